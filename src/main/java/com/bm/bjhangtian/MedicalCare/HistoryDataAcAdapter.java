/*
 * Binds each FitnessPlanDetailEntity to a row showing the date, the calories consumed with a
 * kilocalorie unit appended, and todayCompletePer. Recycled rows are reused through an ItemView
 * holder kept in the view tag, and every value passes through getNullData before display.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanDetailEntity;

import java.util.List;

public class HistoryDataAcAdapter extends BaseAd<FitnessPlanDetailEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int pos);
    }

    public HistoryDataAcAdapter(Context activity, List<FitnessPlanDetailEntity> list) {
		setActivity(activity, list);
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView item;
        // New rows are inflated and their three text views cached once; recycled rows take the
        // cached holder from the tag instead.
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_history_data, null);
            item.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            item.tvXhl = (TextView) convertView.findViewById(R.id.tv_xhl);
            item.tvPer = (TextView) convertView.findViewById(R.id.tv_per);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        final FitnessPlanDetailEntity entity = mList.get(position);
        item.tvDate.setText(getNullData(entity.fitnessDate));
        // The unit is concatenated after getNullData, so it appears even when consumeCalories is
        // missing.
        item.tvXhl.setText(getNullData(entity.consumeCalories) + "千卡");
        item.tvPer.setText(getNullData(entity.todayCompletePer));
        return convertView;
    }

    /**
     * Holder for one row's three text views, stored as that row's tag.
     */
    class ItemView {
        TextView tvDate, tvXhl, tvPer;
    }


}
