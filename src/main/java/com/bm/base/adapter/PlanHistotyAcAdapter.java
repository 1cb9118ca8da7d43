/*
 * Lists past fitness cycles one row each: the logged-in user's nickname, the cycle's date range, a
 * state label and six per-cycle figures. Rows are recycled through the holder kept in the view
 * tag. Each bind rewrites all texts and reattaches the report click, which passes the row position
 * to the listener set through setOnSeckillClick. That listener must be registered before a report
 * link is tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.HistoryFitnessEntity;

import java.util.List;

public class PlanHistotyAcAdapter extends BaseAd<HistoryFitnessEntity> {

    private OnSeckillClick onSeckillClick;

    /**
     * 点击view的回调.
     */
    public interface OnSeckillClick {
        /**
         * position is the index, in this adapter's list, of the row whose report link was tapped.
         */
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public PlanHistotyAcAdapter(Context context, List<HistoryFitnessEntity> list) {
        this.setActivity(context, list);
    }

    class ItemView {
        /**
         * tv1 to tv6 hold, in order: completed days, other days, completion percentage, target
         * calories, consumed calories and target percentage.
         */
        private TextView tvName, tvDate, tvCkbg, tv1, tv2, tv3, tv4, tv5, tv6, tv_state;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        // Views are inflated only when none is offered for reuse. Otherwise the holder saved in
        // the tag is used.
        if (null == view) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_plan_histoty, null);
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.tvDate = (TextView) view.findViewById(R.id.tv_date);
            itemView.tvCkbg = (TextView) view.findViewById(R.id.tv_ckbg);

            itemView.tv1 = (TextView) view.findViewById(R.id.tv_1);
            itemView.tv2 = (TextView) view.findViewById(R.id.tv_2);
            itemView.tv3 = (TextView) view.findViewById(R.id.tv_3);
            itemView.tv4 = (TextView) view.findViewById(R.id.tv_4);
            itemView.tv5 = (TextView) view.findViewById(R.id.tv_5);
            itemView.tv6 = (TextView) view.findViewById(R.id.tv_6);
            itemView.tv_state = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        HistoryFitnessEntity item = mList.get(position);

        // The name comes from the user held by App rather than from the entry, so every row shows
        // the same name.
        itemView.tvName.setText(getNullData(App.getInstance().getUser_2().nickName));
        // Start and end are joined with an em dash, so a start of A and an end of B display as
        // "A—B".
        itemView.tvDate.setText(getNullData(item.cycleStartDate) + "—" + getNullData(item.cycleEndDate));

        // cycleFlg "01" shows not started and "02" shows not finished. Any other value falls
        // through to finished.
        if ("01".equals(getNullData(item.cycleFlg))) {
            itemView.tv_state.setText("未开始");
        } else if ("02".equals(getNullData(item.cycleFlg))) {
            itemView.tv_state.setText("未结束");
        } else {
            itemView.tv_state.setText("已结束");
        }
        // Each figure is passed through getNullData and shown as is, with no unit or percent sign
        // added here.
        itemView.tv1.setText(getNullData(item.completeDayCount));
        itemView.tv2.setText(getNullData(item.otherDayCount));
        itemView.tv3.setText(getNullData(item.completeDayPer));
        itemView.tv4.setText(getNullData(item.targetCalorie));
        itemView.tv5.setText(getNullData(item.consumeCalories));
        itemView.tv6.setText(getNullData(item.targetCaloriePer));
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        itemView.tvCkbg.setOnClickListener(new View.OnClickListener() {//查看报告
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position);
            }
        });
        return view;
    }

}
