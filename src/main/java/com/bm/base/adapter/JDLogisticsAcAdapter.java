/*
 * Draws a logistics tracking timeline with one row per tracking entry, using a dot image and
 * connector views. The row's position picks its styling. The first row gets a blue dot and orange
 * text with v1 hidden, the last row gets a grey dot with v3 hidden, and middle rows show both.
 * Rows reuse views through an ItemView holder in the view tag, so every bind resets layout params,
 * colours and visibility.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDLogisticsInfoEntity;
import com.bm.util.Util;

import java.util.List;

public class JDLogisticsAcAdapter extends BaseAd<JDLogisticsInfoEntity> {
    private OnSeckillClick onSeckillClick;

    public JDLogisticsAcAdapter(Context context, List<JDLogisticsInfoEntity> list) {
        this.setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView holder = null;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_jd_logistics, null);
            holder.v1 = convertView.findViewById(R.id.v1);
            holder.iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
            holder.v3 = convertView.findViewById(R.id.v3);
            holder.v5 = convertView.findViewById(R.id.v5);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        JDLogisticsInfoEntity model = mList.get(position);
        // On the first row v3 keeps a 0dp top margin, while other rows pull v3 up by 8dp. With a
        // single entry, position 0 is also the last index, but this branch is checked first, so v3
        // stays visible and v1 hidden.
        if (position == 0) {
            // The connector width is 1dp converted to pixels, and the height wraps its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dp2px(0, context), 0, 0);
            holder.v3.setLayoutParams(params);
            holder.iv2.setBackgroundResource(R.drawable.dot_blue);
            holder.v1.setVisibility(View.INVISIBLE);
            holder.v3.setVisibility(View.VISIBLE);
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
        } else if (mList.size() - 1 == position) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dp2px(-8, context), 0, 0);
            holder.v3.setLayoutParams(params);
            holder.iv2.setBackgroundResource(R.drawable.dot_gray);
            holder.v3.setVisibility(View.INVISIBLE);
            holder.v1.setVisibility(View.VISIBLE);
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            // Middle rows show both v1 and v3, with a grey dot and grey text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dp2px(-8, context), 0, 0);
            holder.v3.setLayoutParams(params);
            holder.iv2.setBackgroundResource(R.drawable.dot_gray);
            holder.v3.setVisibility(View.VISIBLE);
            holder.v1.setVisibility(View.VISIBLE);
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }
        // v5 is hidden when the adapter reports exactly one item. With two or more items it shows
        // on every row.
        if (this.getCount() == 1) {
            holder.v5.setVisibility(View.INVISIBLE);
        } else {
            holder.v5.setVisibility(View.VISIBLE);
        }
        // The operator is wrapped in brackets ahead of the content, e.g. operator "A" and content
        // "B" give "[A]B".
        holder.tvContent.setText("[" + model.operator + "]" + model.content);
        holder.tvDate.setText(getNullData(model.msgTime));
        return convertView;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

    /**
     * Holds the timeline pieces (v1, v3, v5, the dot iv2) and the texts of one row.
     */
    class ItemView {
        View v1, v3, v5;
        ImageView iv2;
        TextView tvContent, tvDate, tv_name;
    }
}
