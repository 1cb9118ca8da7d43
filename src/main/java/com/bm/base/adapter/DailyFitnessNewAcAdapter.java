/*
 * Turns daily fitness plan records into three-column rows of user name, employee number and step
 * count. It uses the same inflate-once, holder-in-tag pattern with a smaller layout.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.DayFitnessPlanEntity;

import java.util.List;

public class DailyFitnessNewAcAdapter extends BaseAd<DayFitnessPlanEntity> {


    public interface OnSeckillClick {
        public void onSeckillClick(int id);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public DailyFitnessNewAcAdapter(Context ac, List<DayFitnessPlanEntity> list) {
        setActivity(ac, list);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView itemView;
        // Only a fresh row inflates the layout and looks up its three text views.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_daily_fitness_new, null);
            itemView = new ItemView();
            itemView.tvMz = (TextView) view.findViewById(R.id.tv_mz);
            itemView.tvGh = (TextView) view.findViewById(R.id.tv_gh);
            itemView.tvSjxhl = (TextView) view.findViewById(R.id.tv_sjxhl);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        DayFitnessPlanEntity model = mList.get(position);
        itemView.tvMz.setText(getNullData(model.userName));
        itemView.tvGh.setText(getNullData(model.employeeNum));
        // The third column shows stepNum, where the five-column adapter shows consumed calories.
        itemView.tvSjxhl.setText(getNullData(model.stepNum));
        return view;
    }

    /**
     * Holder for the three columns, kept in the row's tag.
     */
    class ItemView {
        private TextView tvMz;
        private TextView tvGh;
        private TextView tvSjxhl;
    }
}
