/*
 * Shows the sports entries of a fitness plan, each with its name, a duration in minutes, a calorie
 * line and a delete icon. A tap on the icon hands the row position to the listener registered
 * through setOnSeckillClick. notif swaps in a new list and redraws. Rows are recycled through the
 * holder stored in the view tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanEntity;
import com.bm.util.AppUtils;

import java.util.List;

public class PlanListdapter extends BaseAd<FitnessPlanEntity.SportsPlanListBean> {

    private OnSeckillClick onSeckillClick;

    /**
     * 点击view的回调.
     */
    public interface OnSeckillClick {

        /**
         * position indexes the list the adapter holds at the moment of the tap, which notif may
         * have replaced.
         */
        public void onSeckillClick(int position);

    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public PlanListdapter(Context context, List<FitnessPlanEntity.SportsPlanListBean> list) {
        this.setActivity(context, list);
    }

    /**
     * The list is replaced through setActivity, and then notifyDataSetChanged makes the attached
     * view request its rows again.
     */
    public void notif(List<FitnessPlanEntity.SportsPlanListBean> list) {
        this.setActivity(context, list);
        this.notifyDataSetChanged();
    }

    class ItemView {
        private TextView tvJhname, tvJhtime, tvJhlr;
        private ImageView ivDel;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        // Inflation and lookups happen only for a null view. Recycled views return their holder
        // from the tag.
        if (null == view) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_fitness_program_plan, null);
            itemView.tvJhname = (TextView) view.findViewById(R.id.tv_jhname);
            itemView.tvJhtime = (TextView) view.findViewById(R.id.tv_jhtime);
            itemView.tvJhlr = (TextView) view.findViewById(R.id.tv_jhlr);
            itemView.ivDel = (ImageView) view.findViewById(R.id.iv_del);

            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        FitnessPlanEntity.SportsPlanListBean item = mList.get(position);
        // The sports name goes through getNullData and then AppUtils.getNameB before it is shown.
        itemView.tvJhname.setText(AppUtils.getNameB(getNullData(item.sportsName)));
        // sportsTime "30" displays as "30分钟", and sportsCalorie "200" on the next line gives
        // "可消耗卡路里200千卡".
        itemView.tvJhtime.setText(getNullData(item.sportsTime) + "分钟");
        itemView.tvJhlr.setText("可消耗卡路里" + getNullData(item.sportsCalorie) + "千卡");
        // The click handler is replaced on each bind so that a recycled row deletes by its current
        // position.
        itemView.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position);
            }
        });
        return view;
    }

}
