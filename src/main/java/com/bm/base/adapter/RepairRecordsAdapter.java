/*
 * Shows a user's repair requests. Each RepairRecordEntity row gets its content, a "yyyy/MM/dd"
 * date, a state label and colors chosen from repairState, and one inflated sub-row per assigned
 * worker in listDesignat. In states "02" and "03" an action button appears, and its click is
 * reported through OnSeckillClick with a type code and the row position. Each worker's "view
 * comments" link opens SeeEvaluationAc with the whole record and that worker's index. Click
 * listeners are set again on every bind, so a recycled view reports the position it currently
 * shows.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.property.SeeEvaluationAc;
import com.bm.entity.RepairRecordEntity;
import com.bm.util.Util;
import com.garteren.pf.MaterialRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RepairRecordsAdapter extends BaseAd<RepairRecordEntity> {

    private OnSeckillClick onSeckillClick;
    private  int index=-1;

    public RepairRecordsAdapter(Context context, List<RepairRecordEntity> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(
                    R.layout.item_repair_records, null);
            itemView.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            itemView.tvStatic = (TextView) convertView.findViewById(R.id.tv_static);
            itemView.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            itemView.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            itemView.tv_cz = (TextView) convertView.findViewById(R.id.tv_cz);
            itemView.view_line = convertView.findViewById(R.id.view_line);
            itemView.ll_persons = (LinearLayout) convertView.findViewById(R.id.ll_persons);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final RepairRecordEntity entity = mList.get(position);

        // The constant is on the left of equals, so a null state can never throw here. Each state
        // check re-reads repairState through getNullData.
        if ("01".equals(getNullData(entity.repairState))) {//01处理中  02已分派   03待评价
            itemView.llContent.setVisibility(View.GONE);
            itemView.tvStatic.setText("处理中");
            itemView.tvStatic.setTextColor(context.getResources().getColor(R.color.ac_repairrecord_txt));
        } else if ("02".equals(getNullData(entity.repairState))) {
            itemView.llContent.setVisibility(View.VISIBLE);

            itemView.tvStatic.setText("已分派");
            itemView.tvStatic.setTextColor(context.getResources().getColor(R.color.records_money));
            // In state 02 the button reads "确认完成" and the divider line is hidden; a click on it
            // reports type 1.
            itemView.tv_cz.setText("确认完成");
            itemView.tv_cz.setBackground(context.getResources().getDrawable(R.drawable.cp_btn));

            itemView.view_line.setVisibility(View.GONE);
            itemView.tv_cz.setVisibility(View.VISIBLE);
        } else if ("03".equals(getNullData(entity.repairState))) {//待评价
            itemView.llContent.setVisibility(View.VISIBLE);

            itemView.tvStatic.setText("待评价");
            itemView.tvStatic.setTextColor(context.getResources().getColor(R.color.ac_repairrecord_item));
            // In state 03 the button becomes "去评价" and the divider is shown; a click on it reports
            // type 2.
            itemView.tv_cz.setText("去评价");
            itemView.tv_cz.setBackground(context.getResources().getDrawable(R.drawable.pingjia_bg));

            itemView.view_line.setVisibility(View.VISIBLE);
            itemView.tv_cz.setVisibility(View.VISIBLE);
        } else if ("04".equals(getNullData(entity.repairState))) {//已评价
            // State 04 hides the button and divider and sets only the label color; the label text
            // comes from the lookup below.
            itemView.view_line.setVisibility(View.GONE);
            itemView.tv_cz.setVisibility(View.GONE);
            itemView.tvStatic.setTextColor(context.getResources().getColor(R.color.txthit_comm_color));

        } else {//异常
            itemView.llContent.setVisibility(View.GONE);
            itemView.tvStatic.setText("处理中");
            itemView.tvStatic.setTextColor(context.getResources().getColor(R.color.ac_repairrecord_txt));
        }
        itemView.tvContent.setText(getNullData(entity.repairContent));
        // repairTime must be a digits-only string, because Long.valueOf throws
        // NumberFormatException otherwise. Only the date part is shown.
        itemView.tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullData(entity.repairTime)),
                "yyyy/MM/dd"));
        // Overwrites any text set in the branches above, so the label text always comes from
        // Util.getBXSattaeNameByCode. The branches still decide colors and visibility.
        itemView.tvStatic.setText(Util.getBXSattaeNameByCode(getNullData(entity.repairState)));

        //展示多个工人
        itemView.ll_persons.removeAllViews();
        // The container was emptied just above, so a recycled row does not keep workers from the
        // record it showed before. One item_repair_records_item view is then inflated for each
        // entry in listDesignat.
        for (int i = 0; i < entity.listDesignat.size(); i++) {
            index = i;
            View view = View.inflate(context, R.layout.item_repair_records_item, null);
            ImageView iv_head = view.findViewById(R.id.iv_head);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_phone = view.findViewById(R.id.tv_phone);
            MaterialRatingBar mpf = view.findViewById(R.id.pf);
            TextView tv_pf = view.findViewById(R.id.tv_pf);
            TextView tv_ckpl = view.findViewById(R.id.tv_ckpl);
            LinearLayout ll_pf = view.findViewById(R.id.ll_pf);

            // The score area shows only once the record is in state 04. INVISIBLE in other states
            // keeps its space, so the sub-row layout does not shift between states.
            if("04".equals(getNullData(entity.repairState))){
                ll_pf.setVisibility(View.VISIBLE);
            }else {
                ll_pf.setVisibility(View.INVISIBLE);
            }
            ImageLoader.getInstance().displayImage(entity.listDesignat.get(i).employeeHeadImage, iv_head, App.getInstance().getHListViewDisplayImageOptions());
            tv_name.setText(getNullData(entity.listDesignat.get(i).userName));
            tv_phone.setText(getNullData(entity.listDesignat.get(i).propertyMobileNum));
            // The same getNullDataInt value feeds both the "分" text and, through Float.valueOf,
            // the rating bar.
            tv_pf.setText(getNullDataInt(entity.listDesignat.get(i).evalScores)+"分");
            mpf.setRating(Float.valueOf(getNullDataInt(entity.listDesignat.get(i).evalScores)));

            // The loop variable i changes on each pass and cannot be captured by the anonymous
            // listener. So the worker index travels in the view's tag and is read back with
            // v.getTag().
            tv_ckpl.setTag(i);//查看评论  tag记录的是安排人员的角标
            tv_ckpl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeeEvaluationAc.class);
                    // putExtra with a whole entity needs RepairRecordEntity to be Serializable or
                    // Parcelable. SeeEvaluationAc receives the full record plus "pos" to pick the
                    // worker.
                    intent.putExtra("data", entity);
                    intent.putExtra("pos", (int) v.getTag());//点击查看评论是哪一个人
                    context.startActivity(intent);
                }
            });
            itemView.ll_persons.addView(view);
        }

        itemView.tv_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read at click time. Type 1 is sent for state 02 and type 2 for
                // state 03; in any other state the click does nothing.
                if ("02".equals(getNullData(entity.repairState))) {
                    onSeckillClick.onSeckillClick(1, position);
                } else if ("03".equals(getNullData(entity.repairState))) {
                    onSeckillClick.onSeckillClick(2, position);
                }
            }
        });
        return convertView;
    }

    class ItemView {
        private TextView tvContent;
        private TextView tvStatic;
        private TextView tvTime;
        private LinearLayout llContent;
        private TextView tv_cz;
        private View view_line;
        private LinearLayout ll_persons;
    }

    public interface OnSeckillClick {
        /**
         * type is 1 for confirming completion and 2 for evaluating; pos is the list position of
         * the record.
         */
        void onSeckillClick(int type, int pos);
    }
}
