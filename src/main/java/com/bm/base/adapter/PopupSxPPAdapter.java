/*
 * Backs a filter popup of brands, showing each entity's brandName and styling one chosen row with
 * shape_grayl and white text against shape_grayr and txt_way_color for the rest. notifi swaps in a
 * new brand list and redraws. selectItem is left unchanged by notifi, so a chosen position stays
 * highlighted in the new list. Rows are recycled through the holder tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.BrandListEntity;

import java.util.List;

public class PopupSxPPAdapter extends BaseAd<BrandListEntity> {

    /**
     * Kept in step with the list given to setActivity by both the constructor and notifi. Rows are
     * read from here.
     */
    public List<BrandListEntity> msg;
    /**
     * -1 leaves every row in the unselected style.
     */
    private int selectItem = -1;

    public PopupSxPPAdapter(Context context, List<BrandListEntity> msg) {
        this.setActivity(context, msg);
        this.msg = msg;
    }

    /**
     * Both the base list and msg are replaced before notifyDataSetChanged, so redrawn rows read
     * the new brands.
     */
    public void notifi(List<BrandListEntity> msg) {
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
        // Inflates only when no view is offered for reuse. Otherwise it takes the holder stored in
        // the tag.
        if (null == view) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_list_pop_sx, null);
            itemView.secName = (TextView) view.findViewById(R.id.secName);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        BrandListEntity entity = msg.get(position);
        itemView.secName.setText(getNullData(entity.brandName));
        // Both branches reset background and text colour, so a recycled row shows only its own
        // state. A row whose position equals selectItem gets the highlighted style.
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
     * Only records the index. It takes effect when rows are next bound.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}
