/*
 * Supplies rows of the reservation layout for a list of Model items, inflating the layout once per
 * row and keeping title, time and icon view references in a holder stored as the tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class ConfirmReservationdapter extends BaseAd<Model> {

    public ConfirmReservationdapter(Context act, List<Model> listData) {
        setActivity(act, listData);
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        // A null view means a fresh row, so the layout is inflated and the holder filled;
        // otherwise the holder comes from the tag.
        if (view == null) {
            itemView = new ItemView();
            view = mInflater.inflate(
                    R.layout.item_confirm_reservation, null);
            itemView.tvTitle = (TextView) view
                    .findViewById(R.id.tv_title);
            itemView.tvTime = (TextView) view
                    .findViewById(R.id.tv_time);
            itemView.img_icon = (ImageView) view
                    .findViewById(R.id.img_icon);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        Model model = mList.get(position);

        return view;
    }

    /**
     * Holder kept in the row's tag to avoid repeated findViewById calls.
     */
    class ItemView {
        private TextView tvTitle;
        private TextView tvTime;
        private ImageView img_icon;
    }

}
