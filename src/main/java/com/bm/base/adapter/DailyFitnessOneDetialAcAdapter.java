/*
 * Shows a list of daily fitness plan entries, one row each with a date, consumed and target
 * calorie values and a completion value. The constructor hands the list to BaseAd through
 * setActivity, and setConvertView then builds or reuses each row from mList. Each row's text views
 * are cached in an ItemView holder stored as the view's tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.DayFitnessPlanEntity;
import com.bm.util.Util;

import java.util.List;

public class DailyFitnessOneDetialAcAdapter extends BaseAd<DayFitnessPlanEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public DailyFitnessOneDetialAcAdapter(Context context, List<DayFitnessPlanEntity> list) {
        setActivity(context, list);
    }

    /**
     * ListView加载布局
     */
    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        // A null convertView means the list has no recycled row, so the layout is inflated and its
        // views are looked up once; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_daily_fitness_one_detial, null);
            item.tvGh = (TextView) convertView.findViewById(R.id.tv_gh);
            item.tvSjxhl = (TextView) convertView.findViewById(R.id.tv_sjxhl);
            item.tvMbxhl = (TextView) convertView.findViewById(R.id.tv_mbxhl);
            item.tvWcqk = (TextView) convertView.findViewById(R.id.tv_wcqk);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        DayFitnessPlanEntity item1 = mList.get(position);

        // fitnessDate must hold a numeric timestamp string, because Long.valueOf throws
        // NumberFormatException on anything else; the value is then formatted as a yyyy-MM-dd
        // date.
        item.tvGh.setText( Util.timeStamp2Date(Long.valueOf(getNullData(item1.fitnessDate)),"yyyy-MM-dd"));
        item.tvSjxhl.setText(getNullData(item1.consumeCalories));
        item.tvMbxhl.setText(getNullData(item1.targetCalories));
        item.tvWcqk.setText(getNullData(item1.todayCompletePer));
        return convertView;
    }

    /**
     * Holds the four text views of one row so that recycled rows skip repeated findViewById
     * lookups.
     */
    class ItemView {
        private TextView tvGh;
        private TextView tvSjxhl;
        private TextView tvMbxhl;
        private TextView tvWcqk;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
