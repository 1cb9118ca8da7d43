/*
 * Draws a vertical logistics timeline, one row per tracking step in mList, each with a description
 * and a formatted time. The row's position picks its styling. The first row gets a blue dot, the
 * txt_lanse text colour and a hidden v1. The last row gets a gray dot, gray text and a hidden v3.
 * Rows in between show both views. Because rows are recycled, every branch sets the dot, the
 * visibility of v1 and v3, the v3 layout params and both text colours.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.YhdLogisticsInfoEntity;
import com.bm.util.Util;

import java.util.List;

public class FirstLogisticsAcAdapter extends BaseAd<YhdLogisticsInfoEntity.LogisticsDetailListBean> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public FirstLogisticsAcAdapter(Context context, List<YhdLogisticsInfoEntity.LogisticsDetailListBean> list) {
        setActivity(context, list);
    }

    /**
     * ListView加载布局
     */
    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_logistics, null);
            item.v1 = convertView.findViewById(R.id.v1);
            item.iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
            item.v3 = convertView.findViewById(R.id.v3);
            item.v5 = convertView.findViewById(R.id.v5);
            item.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            item.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        YhdLogisticsInfoEntity.LogisticsDetailListBean item1 = mList.get(position);
        // The first-row test comes before the last-row test. So a one-item list takes this branch,
        // and its only row is styled as the first step.
        if (position == 0) {
            // Gives v3 a width of dp2px(1) and a wrap_content height, with a top margin of zero
            // for the first row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, Util.dp2px(0, context), 0, 0);
            item.v3.setLayoutParams(lp);

            item.iv2.setBackgroundResource(R.drawable.dot_blue);

            item.v1.setVisibility(View.INVISIBLE);
            item.v3.setVisibility(View.VISIBLE);
            item.tvContent.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
            item.tvDate.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
        } else {
            if (mList.size() - 1 == position) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
                // The negative top margin of -8dp pulls v3 up into the row above, where the first
                // row uses 0.
                lp.setMargins(0, Util.dp2px(-8, context), 0, 0);
                item.v3.setLayoutParams(lp);

                item.iv2.setBackgroundResource(R.drawable.dot_gray);

                item.v3.setVisibility(View.INVISIBLE);
                item.v1.setVisibility(View.VISIBLE);
                item.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                item.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            } else {
                // Middle rows use the same 1dp-wide params and -8dp top margin as the last row,
                // but keep both v1 and v3 visible.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, Util.dp2px(-8, context), 0, 0);
                item.v3.setLayoutParams(lp);

                item.iv2.setBackgroundResource(R.drawable.dot_gray);

                item.v3.setVisibility(View.VISIBLE);
                item.v1.setVisibility(View.VISIBLE);
                item.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                item.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            }

        }
        // v5 is hidden only when the whole list has exactly one entry, and shown in every other
        // case.
        if (getCount() == 1) {
            item.v5.setVisibility(View.INVISIBLE);
        } else {
            item.v5.setVisibility(View.VISIBLE);
        }
        // Builds the text as the detail in square brackets followed by the remark. For example, a
        // detail of Sorted and a remark of Hub A give "[Sorted]Hub A".
        item.tvContent.setText("[" + getNullData(item1.operateDetail) + "]" + getNullData(item1.operateRemark));
        // operateTime must be a numeric timestamp string for Long.valueOf, and it is shown with
        // date and seconds.
        item.tvDate.setText(Util.timeStamp2Date(Long.valueOf(getNullData(item1.operateTime)), "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }

    class ItemView {
        View v1;
        ImageView iv2;
        View v3;
        View v5;
        TextView tvContent;
        TextView tvDate;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
