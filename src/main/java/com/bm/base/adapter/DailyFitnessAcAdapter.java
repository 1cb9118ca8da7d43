/*
 * Turns daily fitness plan records into table-like rows showing user name, employee number,
 * consumed calories, target calories and today's completion. A new row is inflated only when none
 * is recycled, and its five text views are kept in a holder stored as the tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.DayFitnessPlanEntity;

import java.util.List;

public class DailyFitnessAcAdapter extends BaseAd<DayFitnessPlanEntity> {


    public interface OnSeckillClick {
        public void onSeckillClick(int id);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public DailyFitnessAcAdapter(Context ac, List<DayFitnessPlanEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        // Inflate and look up the five text views only for a fresh row; a recycled row takes the
        // holder from its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_daily_fitness, null);
            itemView = new ItemView();
            itemView.tvMz = (TextView) view.findViewById(R.id.tv_mz);
            itemView.tvGh = (TextView) view.findViewById(R.id.tv_gh);
            itemView.tvSjxhl = (TextView) view.findViewById(R.id.tv_sjxhl);
            itemView.tvMbxhl = (TextView) view.findViewById(R.id.tv_mbxhl);
            itemView.tvWcqk = (TextView) view.findViewById(R.id.tv_wcqk);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        DayFitnessPlanEntity model = mList.get(position);
        // Every field goes through getNullData, so null values show whatever that BaseAd helper
        // substitutes rather than failing in setText.
        itemView.tvMz.setText(getNullData(model.userName));
        itemView.tvGh.setText(getNullData(model.employeeNum));
        itemView.tvSjxhl.setText(getNullData(model.consumeCalories));
        itemView.tvMbxhl.setText(getNullData(model.targetCalories));
        itemView.tvWcqk.setText(getNullData(model.todayCompletePer));
        return view;
    }

    /**
     * Holder for the five columns, kept in the row's tag.
     */
    class ItemView {
        private TextView tvMz;
        private TextView tvGh;
        private TextView tvSjxhl;
        private TextView tvMbxhl;
        private TextView tvWcqk;

    }
}
