/*
 * Binds restaurant entries to rows of the item_canteen_list layout for a list view. Each row keeps
 * its child views in an ItemView holder stored as the row's tag. setConvertView is the only bind
 * step: it fills the image, name, address and distance of the entity at the given position.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.RestaurantEntity;
import com.bm.util.Util;

import java.util.List;

public class CanteenListdapter extends BaseAd<RestaurantEntity> {

    public CanteenListdapter(Context context, List<RestaurantEntity> lists) {
        setActivity(context, lists);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView iv;

        // A recycled row already carries its holder as a tag, so findViewById runs only when a row
        // is first inflated.
        if (view == null) {
            iv = new ItemView();
            view = mInflater.inflate(R.layout.item_canteen_list, null);
            iv.tv_address = (TextView) view.findViewById(R.id.tv_address);
            iv.tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv.tv_jl = (TextView) view.findViewById(R.id.tv_jl);
            iv.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            view.setTag(iv);
        } else {
            iv = (ItemView) view.getTag();
        }
        // Every field is rewritten on each bind, because a recycled row still shows the values of
        // the entity it held before.
        RestaurantEntity entity = mList.get(position);
        Util.setRoundedImage(entity.restaurantImageList, 14, 3, R.drawable.defalut_c, iv.img_icon);
        iv.tv_address.setText(getNullData(entity.restaurantAddress));
        iv.tv_name.setText(getNullData(entity.restaurantName));
        iv.tv_jl.setText(getNullData(entity.distance));
        return view;
    }

    /**
     * Holds the child views of one row so that later binds can reach them without another lookup.
     */
    class ItemView {
        private TextView tv_address, tv_name, tv_jl;
        private ImageView img_icon;
    }
}
