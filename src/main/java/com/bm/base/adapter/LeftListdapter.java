/*
 * Renders a side list of TakeOutEntity rows in which selected entries stand out. Each row shows
 * dishesName: orange text on white when isSelected is set, and the nickname colour on the
 * background colour otherwise. A row's views are looked up once, when the row is inflated, and
 * kept in an ItemView holder stored as the view's tag. notifi swaps in a new list and redraws
 * every row.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TakeOutEntity;

import java.util.List;

public class LeftListdapter extends BaseAd<TakeOutEntity> {

    public LeftListdapter(Context context, List<TakeOutEntity> list) {
        setActivity(context, list);
    }

    /**
     * Rebinds the adapter to the given list through setActivity with the context already held,
     * then redraws, so a change to any entity's isSelected flag shows on screen.
     */
    public void notifi(List<TakeOutEntity> list) {
        setActivity(context, list);
        this.notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View view, final int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_left_list, null);
            holder.tv_left = (TextView) view.findViewById(R.id.tv_left);
            holder.rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);

            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        // Both colour branches set the text and the background, so a recycled view never keeps the
        // highlight of the row it showed before.
        TakeOutEntity entity = mList.get(position);
        if (entity.isSelected) {
            holder.tv_left.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
            holder.rl_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.tv_left.setTextColor(ContextCompat.getColor(context, R.color.fm_mine_nickname));
            holder.rl_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color));
        }
        holder.tv_left.setText(getNullData(entity.dishesName));
        return view;
    }

    class ItemView {
        private TextView tv_left;
        private RelativeLayout rl_bg;

    }
}
