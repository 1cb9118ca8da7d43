/*
 * Binds each FitnessPlanHistoryEntity to a row showing its date and its calories consumed with a
 * kilocalorie unit appended. Recycled rows are reused through an ItemView holder kept in the view
 * tag, and values pass through getNullData first.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanHistoryEntity;

import java.util.List;

public class HistoryDataBangAcAdapter extends BaseAd<FitnessPlanHistoryEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int pos);
    }

    public HistoryDataBangAcAdapter(Context activity, List<FitnessPlanHistoryEntity> list) {
        setActivity(activity, list);
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView item;
        // A row is inflated and its two text views cached only when no recycled view is offered.
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_history_data_bang, null);
            item.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            item.tvXhl = (TextView) convertView.findViewById(R.id.tv_xhl);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        final FitnessPlanHistoryEntity entity = mList.get(position);
        item.tvDate.setText(getNullData(entity.fitnessDate));
        // The unit is concatenated after getNullData, so it shows even without a calorie value.
        item.tvXhl.setText(getNullData(entity.consumeCalories) + "千卡");
        return convertView;
    }

    /**
     * Holder for one row's two text views, stored as that row's tag.
     */
    class ItemView {
        TextView tvDate, tvXhl;
    }


}
