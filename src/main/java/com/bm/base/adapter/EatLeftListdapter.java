/*
 * Shows the left-hand column of dish categories, highlighting whichever entries have isSelected
 * set. The list is handed to BaseAd through setActivity. notifi swaps in a new list and redraws,
 * so the caller sets the isSelected flags before calling it.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.NextWeekEntity;

import java.util.List;

public class EatLeftListdapter extends BaseAd<NextWeekEntity> {

    public EatLeftListdapter(Context context, List<NextWeekEntity> resList) {
        setActivity(context, resList);
    }

    /**
     * Replaces the backing list with resList, keeping the existing context, then tells the list
     * view to redraw every row.
     */
    public void notifi(List<NextWeekEntity> resList) {
        setActivity(context, resList);
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_left_list, null);
            item.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            item.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        NextWeekEntity itemData = mList.get(position);

        // Both branches set the background and the text colour because rows are recycled. Without
        // the else branch, a reused row would keep the white and orange highlight of an earlier
        // selected item.
        if (itemData.isSelected) {

            item.rl_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            item.tv_left.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
        } else {
            item.rl_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color));
            item.tv_left.setTextColor(ContextCompat.getColor(context, R.color.fm_mine_nickname));
        }

        item.tv_left.setText(getNullData(itemData.dishesName));

        return convertView;
    }

    /**
     * Caches a row's text view and its background layout, so recycled rows skip lookups.
     */
    class ItemView {
        private TextView tv_left;
        private RelativeLayout rl_bg;
    }

}
