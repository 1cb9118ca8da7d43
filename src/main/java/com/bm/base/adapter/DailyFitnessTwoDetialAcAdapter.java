/*
 * Lists fitness records as rows showing a time of day and a heart rate value. The constructor
 * passes the list to BaseAd via setActivity, and setConvertView fills each row from mList, reusing
 * recycled rows through an ItemView tag holder.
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

public class DailyFitnessTwoDetialAcAdapter extends BaseAd<DayFitnessPlanEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public DailyFitnessTwoDetialAcAdapter(Context context, List<DayFitnessPlanEntity> list) {
        setActivity(context, list);
    }

    /**
     * ListView加载布局
     */
    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        // Inflates and caches views only for new rows; recycled rows already carry their holder as
        // a tag.
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_daily_fitness_two_detial, null);
            item.tvGh = (TextView) convertView.findViewById(R.id.tv_gh);
            item.tvSjxhl = (TextView) convertView.findViewById(R.id.tv_sjxhl);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        DayFitnessPlanEntity item1 = mList.get(position);

        // createDate is parsed with Long.valueOf, so it must be a numeric timestamp string; only
        // the HH:mm:ss part is shown.
        item.tvGh.setText( Util.timeStamp2Date(Long.valueOf(getNullData(item1.createDate)),"HH:mm:ss"));
        item.tvSjxhl.setText(getNullData(item1.heartRate));
        return convertView;
    }

    class ItemView {
        private TextView tvGh;
        private TextView tvSjxhl;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
