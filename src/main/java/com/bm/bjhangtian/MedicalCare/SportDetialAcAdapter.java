/*
 * Binds each CustomSportsPlanListBean of a plan to a list row showing its name, duration in
 * minutes and calories in kilocalories. Rows are reused through a holder stored in the view's tag.
 * The row data and inflater come from BaseAd via setActivity.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanEntity;
import com.bm.util.AppUtils;

import java.util.List;

public class SportDetialAcAdapter extends BaseAd<FitnessPlanEntity.CustomSportsPlanListBean> {

    public SportDetialAcAdapter(Context activity, List<FitnessPlanEntity.CustomSportsPlanListBean> data) {
        setActivity(activity, data);
    }

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView holder = null;
        View view = null;
        // New rows are inflated once and their holder is stored in the tag; recycled rows only
        // read the tag back, skipping the findViewById calls.
        if (convertView == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_sport_detial, null);
            holder.tvJhname = view.findViewById(R.id.tv_jhname);
            holder.tvJhtime = view.findViewById(R.id.tv_jhtime);
            holder.tvJhlr = view.findViewById(R.id.tv_jhlr);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemView) view.getTag();
        }
        // The bean is taken from mList at this position.
        FitnessPlanEntity.CustomSportsPlanListBean data = mList.get(position);

        // Each field goes through getNullData before display; the name is then passed through
        // AppUtils.getNameB.
        holder.tvJhname.setText(AppUtils.getNameB(getNullData(data.sportsName)));
        // A sportsTime of "30" shows as "30分钟"; calories get the suffix "千卡" the same way.
        holder.tvJhtime.setText(getNullData(data.sportsTime) + "分钟");
        holder.tvJhlr.setText(getNullData(data.sportsCalorie) + "千卡");


        return view;

    }

    class ItemView {
        private TextView tvJhname;
        private TextView tvJhtime;
        private TextView tvJhlr;
    }

}
