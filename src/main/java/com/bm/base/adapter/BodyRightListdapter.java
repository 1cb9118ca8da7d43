/*
 * Lists symptom class names, one text row per bean. notifi replaces the list and redraws. Row
 * views are reused through the holder kept in the tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.SymptomsListEntity;

import java.util.List;

public class BodyRightListdapter extends BaseAd<SymptomsListEntity.ListSymptomBean> {
    public BodyRightListdapter(Context context, List<SymptomsListEntity.ListSymptomBean> list) {
        setActivity(context, list);
    }
    /**
     * Swaps in the new list through setActivity with the current context, then refreshes every
     * row.
     */
    public void notifi(List<SymptomsListEntity.ListSymptomBean> list){
        setActivity(context, list);
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView holder = null;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_boby_right_list, null);
            holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        SymptomsListEntity.ListSymptomBean  model = mList.get(position);

        // getNullData keeps the text set even when the name is missing, so recycled rows never
        // keep their old text.
        holder.tv_left.setText(getNullData(model.symptomsClassName));
        return convertView;
    }

    class ItemView {
        private TextView tv_left;

    }

}
