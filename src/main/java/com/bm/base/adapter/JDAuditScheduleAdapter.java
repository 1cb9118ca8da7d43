/*
 * Draws a vertical timeline of LogisticsListBean steps in the item_jd_auditschedule layout, one
 * row per step, with a dot between the connector views v1 and v3. setConvertView recycles rows
 * through the ItemView holder in the view tag. The holder also keeps the layout's original text
 * colours so a recycled row can get them back. Position picks the look: the first row has a blue
 * dot, original colours and hidden v1; every later row has a gray dot and gray text, and the last
 * row hides v3.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.LogisticsEntity;
import com.bm.util.Util;

import java.util.List;

/**
 * @Description: 审核进度
 */
public class JDAuditScheduleAdapter extends BaseAd<LogisticsEntity.LogisticsListBean> {

    private OnSeckillClick onSeckillClick;

    public JDAuditScheduleAdapter(Context context, List<LogisticsEntity.LogisticsListBean> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View view, final int position) {

        final ItemView itemView;

        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_jd_auditschedule, null);

            itemView.v1 = view.findViewById(R.id.v1);
            itemView.iv2 = (ImageView) view.findViewById(R.id.iv_2);
            itemView.v3 = view.findViewById(R.id.v3);

            itemView.tvContent = (TextView) view.findViewById(R.id.tv_content);
            itemView.tvDate = (TextView) view.findViewById(R.id.tv_date);
            itemView.tv_name = (TextView) view.findViewById(R.id.tv_name);
            // The colours are captured right after inflation, before any branch below changes
            // them, so they hold the layout's defaults. Reading them later from a recycled row
            // could return the gray set left by another position.
            itemView.contentColors = itemView.tvContent.getTextColors();
            itemView.dateColors = itemView.tvDate.getTextColors();
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        LogisticsEntity.LogisticsListBean logisticsListBean = mList.get(position);

        // Every branch sets the dot, both connector visibilities, v3's params and both text
        // colours, since a recycled row carries values from whatever position it last showed. A
        // one-item list takes this first branch, not the last-item branch.
        if (position == 0) {
            // v3 is 1 dp wide with wrap-content height. The first row keeps a zero top margin,
            // while the other branches pull v3 up by 8 dp with a negative margin.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((Util.dp2px(1, context)), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(0, Util.dp2px(0, context), 0, 0);
            itemView.v3.setLayoutParams(lp2);

            itemView.iv2.setBackgroundResource(R.drawable.dot_blue);
            itemView.v1.setVisibility(View.INVISIBLE);
            itemView.v3.setVisibility(View.VISIBLE);
            itemView.tvContent.setTextColor(itemView.contentColors);
            itemView.tvDate.setTextColor(itemView.dateColors);

        } else if (mList.size() - 1 == position) {
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((Util.dp2px(1, context)), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(0, Util.dp2px(-8, context), 0, 0);
            itemView.v3.setLayoutParams(lp2);

            itemView.iv2.setBackgroundResource(R.drawable.dot_gray);
            itemView.v3.setVisibility(View.INVISIBLE);
            itemView.v1.setVisibility(View.VISIBLE);
            itemView.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            itemView.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((Util.dp2px(1, context)), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(0, Util.dp2px(-8, context), 0, 0);
            itemView.v3.setLayoutParams(lp2);

            itemView.iv2.setBackgroundResource(R.drawable.dot_gray);
            itemView.v3.setVisibility(View.VISIBLE);
            itemView.v1.setVisibility(View.VISIBLE);
            itemView.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            itemView.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }
        // Text is set after styling, and both fields go through getNullData.
        itemView.tvContent.setText(getNullData(logisticsListBean.content));
        itemView.tvDate.setText(getNullData(logisticsListBean.time));

        return view;
    }

    class ItemView {
        View v1, v3;
        ImageView iv2;
        TextView tvContent, tvDate, tv_name;
        ColorStateList contentColors, dateColors;

    }

    public interface OnSeckillClick {

        void onSeckillClick(int position);
    }
}
