/*
 * Shows a history list of PropertyBillRecordEntity payment records in the item_ac_his_payment
 * layout. setConvertView recycles rows through the ItemView holder stored in the view tag. It
 * builds a title from the bill's start and end months plus its type name, then fills in usage,
 * amount, type and payment date. Dates are formatted by Util.timeStamp2Date, and type names come
 * from Util.getJFNameByCode.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.PropertyBillRecordEntity;
import com.bm.util.Util;

import java.util.List;

public class HisPaymentAcAdapter extends BaseAd<PropertyBillRecordEntity> {

    private OnSeckillClick onSeckillClick;

    public HisPaymentAcAdapter(Context context, List<PropertyBillRecordEntity> list) {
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
            view = mInflater.inflate(R.layout.item_ac_his_payment, null);
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.tvNum = (TextView) view.findViewById(R.id.tv_num);
            itemView.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            itemView.tvDate = (TextView) view.findViewById(R.id.tv_date);
            itemView.tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        // The record at this position supplies every text; each field goes through getNullData or
        // getNullDataInt before formatting.
        PropertyBillRecordEntity record = mList.get(position);

        // Both ends are formatted as yyyy.MM, so two timestamps in the same calendar month compare
        // equal even if the days differ. The title shows a range only when the months differ:
        // "begin-end" + type name + 账单, otherwise one month + type name + 账单.
        String beginMonth = Util.timeStamp2Date(Long.valueOf(getNullDataInt(record.billMonth)), "yyyy.MM");
        String endMonth = Util.timeStamp2Date(Long.valueOf(getNullDataInt(record.billEndMonth)), "yyyy.MM");

        if (!beginMonth.equals(endMonth)) {
            itemView.tvName.setText(beginMonth + "-" + endMonth + Util.getJFNameByCode(getNullData(record.billType)) + "账单");
        } else {
            // Same-month case: the start month is formatted again with the same pattern, which
            // gives the same text as beginMonth.
            itemView.tvName.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(record.billMonth)), "yyyy.MM") + Util.getJFNameByCode(getNullData(record.billType)) + "账单");
        }
        itemView.tv_type.setText(Util.getJFNameByCode(getNullData(record.billType)) + "账单");
        // Usage always gets the 吨 suffix and the amount always gets 元, whatever the bill type.
        itemView.tvNum.setText(getNullDataInt(record.useNum) + "吨");
        itemView.tvPrice.setText(getNullDataInt(record.billAmount) + "元");
        // The payment time uses a day-level yyyy/MM/dd pattern, unlike the month-level title.
        itemView.tvDate.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(record.billPayTime)), "yyyy/MM/dd"));
        return view;
    }

    class ItemView {
        TextView tvName, tvNum, tvPrice, tvDate, tv_type;
    }

    public interface OnSeckillClick {

        void onSeckillClick(int position);

    }
}
