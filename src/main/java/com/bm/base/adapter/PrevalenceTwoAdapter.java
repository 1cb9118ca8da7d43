/*
 * Binds whole SickenListEntity objects to the item_prevalence_two layout, showing each entry's
 * user name and employee number. A holder cached in the view tag lets recycled rows skip the
 * findViewById lookups.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.SickenListEntity;

import java.util.List;

/**
 * 流行病
 */
public class PrevalenceTwoAdapter extends BaseAd<SickenListEntity> {

    private OnSeckillClick onSeckillClick;

    public PrevalenceTwoAdapter(Context context, List<SickenListEntity> list, String type) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView itemView;
        // Inflation and view lookup happen only for new rows; recycled rows get their holder back
        // from the tag set below.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(
                    R.layout.item_prevalence_two, null);
            itemView.tv_prevalenceNumber = (TextView) convertView.findViewById(R.id.tv_prevalenceNumber);
            itemView.tv_prevalenceName = (TextView) convertView.findViewById(R.id.tv_prevalenceName);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        SickenListEntity entity = mList.get(position);
        // Both fields go through getNullData before display. Both are rewritten on every bind, so
        // a recycled row shows only the current entry.
        itemView.tv_prevalenceName.setText(getNullData(entity.userName));
        itemView.tv_prevalenceNumber.setText(getNullData(entity.employeeNum));

        return convertView;
    }

    class ItemView {
        private TextView tv_prevalenceName;
        private TextView tv_prevalenceNumber;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int pos);
    }
}
