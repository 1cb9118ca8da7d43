/*
 * Backs a filter popup of plain strings in which one chosen row is drawn with shape_grayl and
 * white text and the others with shape_grayr and txt_way_color text. notifi replaces the list and
 * redraws, while the chosen index set by setSelectItem carries over unchanged. Rows are recycled
 * through the holder tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;

import java.util.List;

public class PopupSxPPJDAdapter extends BaseAd<String> {

    /**
     * The list rows are read from. The constructor and notifi assign it together with the base
     * list.
     */
    public List<String> msg;
    /**
     * -1 means nothing is highlighted, because no position matches it.
     */
    private int selectItem = -1;

    public PopupSxPPJDAdapter(Context context, List<String> msg) {
        this.setActivity(context, msg);
        this.msg = msg;
    }

    /**
     * Updates the base list and msg first, then calls notifyDataSetChanged so every row is rebound
     * from the new strings.
     */
    public void notifi(List<String> msg) {
        this.setActivity(context, msg);
        this.msg = msg;
        this.notifyDataSetChanged();
    }

    class ItemView {
        private TextView secName;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        // New rows are inflated only for a null view. Recycled ones supply their holder from the
        // tag.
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
        // Each branch sets both drawable and text colour, which keeps a recycled row from carrying
        // over the highlight of the row it last showed.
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
     * Stores the index. Visible rows change only after they are bound again.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}
