/*
 * Turns a list of CouponDetailEntity.OrderListBean records into list rows that show date, title
 * and amount spent. The constructor hands the context and list to BaseAd.setActivity.
 * setConvertView inflates consume_item only when no recycled row is offered, and caches the three
 * TextViews in an ItemView holder kept as the row's tag, so later binds only reset the text.
 */
package com.bm.bjhangtian.mine.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.CouponDetailEntity;

import java.util.List;

public class ConsumeAdapter extends BaseAd<CouponDetailEntity.OrderListBean> {

    public ConsumeAdapter(Context context, List<CouponDetailEntity.OrderListBean> list) {
        setActivity(context, list);
    }

    /**
     * Holds the row's TextViews so that a recycled row reuses them instead of calling findViewById
     * again.
     */
    class ItemView {
        TextView tvDate;
        TextView tvTitle;
        TextView tvMoney;
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView holder;
        if(convertView == null) {
            holder = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.consume_item, null);
            holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
            holder.tvMoney = (TextView)convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        CouponDetailEntity.OrderListBean entity = mList.get(position);
        // Appending an empty string turns the amount into a String whatever its type, so setText
        // always gets a CharSequence.
        holder.tvMoney.setText(entity.getConsumeMoney() + "");
        holder.tvTitle.setText(entity.getConsumeItem());
        holder.tvDate.setText(entity.getCreateDate());
        return convertView;
    }
}
