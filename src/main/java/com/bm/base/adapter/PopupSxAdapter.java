/*
 * Backs a filter popup of strings in which one chosen row is drawn with shape_grayl and white text
 * and every other row with shape_grayr and txt_way_color text. The chosen index is stored by
 * setSelectItem and read on every bind. Rows are recycled through the holder tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;

import java.util.List;

public class PopupSxAdapter extends BaseAd<String> {

    /**
     * The same list given to setActivity. setConvertView reads each row's text from it.
     */
    public List<String> msg;
    /**
     * Starts at -1, so no row is styled as selected until setSelectItem is called.
     */
    private int selectItem = -1;

    public PopupSxAdapter(Context context, List<String> msg) {
        this.setActivity(context, msg);
        this.msg = msg;
    }

    class ItemView {
        private TextView secName;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        // A new row is inflated only for a null view. Otherwise the tagged holder is reused.
        if (null == view) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_list_pop_sx, null);
            itemView.secName = (TextView) view.findViewById(R.id.secName);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        String item = msg.get(position);
        itemView.secName.setText(getNullData(item));
        // Background and text colour are set in both branches so that a recycled row drops its old
        // style. With selectItem 2, only position 2 gets shape_grayl and white text.
        if (position == selectItem) {
            itemView.secName.setBackgroundResource(R.drawable.shape_grayl);
            itemView.secName.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            itemView.secName.setBackgroundResource(R.drawable.shape_grayr);
            itemView.secName.setTextColor(ContextCompat.getColor(context, R.color.txt_way_color));
        }

        return view;
    }

    /**
     * Stores the index only. It shows once the rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
