/*
 * Fills a popup list with plain strings and remembers one selected index, which callers set
 * through setSelectItem. Rows are read from msg, the same list handed to setActivity. Views are
 * recycled through the holder tag, and setConvertView reads the selected index on every bind.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;

import java.util.List;

public class PopupAdapter extends BaseAd<String> {

    /**
     * Kept alongside the list passed to setActivity. setConvertView reads rows from here.
     */
    public List<String> msg;
    /**
     * -1 marks no selection, since no row position can equal it.
     */
    private int selectItem = -1;

    public PopupAdapter(Context context, List<String> msg) {
        this.setActivity(context, msg);
        this.msg = msg;
    }

    class ItemView {
        private TextView secName;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        if (null == view) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_list_pop_text, null);
            itemView.secName = (TextView) view.findViewById(R.id.secName);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        String item = msg.get(position);
        itemView.secName.setText(getNullData(item));
        // A background is set in both branches, so a recycled row never keeps the colour from its
        // earlier position.
        if (position == selectItem) {
            view.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        return view;
    }

    /**
     * Only the index is stored. Rows pick it up the next time they are bound, so the caller has to
     * refresh the list to see the change.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}
