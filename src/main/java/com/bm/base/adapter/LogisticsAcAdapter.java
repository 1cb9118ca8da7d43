/*
 * Draws a logistics tracking timeline from LogisticsListBean entries. Each row has a dot (iv2), a
 * connector line above it (v1), one below it (v3), and the content and time texts. The row's place
 * in the list chooses its look. The first row gets a blue dot and blue text with no line above,
 * the last row gets a gray dot with no line below, and middle rows show both lines. Rows are
 * recycled through an ItemView holder stored as the view's tag.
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
import com.bm.entity.LogisticsEntity;
import com.bm.util.Util;

import java.util.List;

/**
 * 内容摘要：物流
 */

public class LogisticsAcAdapter extends BaseAd<LogisticsEntity.LogisticsListBean> {

    private OnSeckillClick onSeckillClick;

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public LogisticsAcAdapter(Context context, List<LogisticsEntity.LogisticsListBean> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_logistics, null);
            holder.v1 = view.findViewById(R.id.v1);
            holder.iv2 = (ImageView) view.findViewById(R.id.iv_2);
            holder.v3 = view.findViewById(R.id.v3);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.tvDate = (TextView) view.findViewById(R.id.tv_date);

            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        LogisticsEntity.LogisticsListBean bean = mList.get(position);
        // Position 0 is tested first, so a one-item list takes this branch even though that row is
        // also the last: it gets a blue dot, no upper line and the lower line shown.
        if (position == 0) {
            // The lower line is 1 dp wide with a top margin of 0 dp here, while the other two
            // branches use -8 dp and pull it 8 dp upward. Each branch builds fresh LayoutParams,
            // so a recycled row never keeps another branch's margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dp2px(0, context), 0, 0);
            holder.v3.setLayoutParams(params);
            holder.iv2.setBackgroundResource(R.drawable.dot_blue);
            holder.v1.setVisibility(View.INVISIBLE);
            holder.v3.setVisibility(View.VISIBLE);
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
        } else if (mList.size() - 1 == position) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dp2px(-8, context), 0, 0);
            holder.v3.setLayoutParams(params);
            holder.iv2.setBackgroundResource(R.drawable.dot_gray);
            holder.v3.setVisibility(View.INVISIBLE);
            holder.v1.setVisibility(View.VISIBLE);
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(1, context), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Util.dp2px(-8, context), 0, 0);
            holder.v3.setLayoutParams(params);
            holder.iv2.setBackgroundResource(R.drawable.dot_gray);
            holder.v3.setVisibility(View.VISIBLE);
            holder.v1.setVisibility(View.VISIBLE);
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }
        // Full-width brackets 【 and 】 in the content become ASCII [ and ]. replaceAll reads its
        // first argument as a regex, but neither of these characters is special in one.
        holder.tvContent.setText(getNullData(bean.content).replaceAll("【","[").replaceAll("】","]"));
        holder.tvDate.setText(getNullData(bean.time));

        return view;
    }

    class ItemView {
        View v1, v3;
        ImageView iv2;
        TextView tvContent, tvDate;

    }
}
