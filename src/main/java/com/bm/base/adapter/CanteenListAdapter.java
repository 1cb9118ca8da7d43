/*
 * Shows restaurants as rows with an image, name, address and distance. Loading the image is left
 * to Util.setRoundedImage, given the restaurant's image value, a drawable resource and the row's
 * ImageView. Row views are reused through the holder kept in the tag.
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

/**
 * Adapter for the canteen list.
 */
public class CanteenListAdapter extends BaseAd<RestaurantEntity> {


    public CanteenListAdapter(Context context,List<RestaurantEntity> list){
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView holder = null;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_canteen_list, null);
            holder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_jl=(TextView) convertView.findViewById(R.id.tv_jl);
            holder.img_icon=(ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        RestaurantEntity entity=mList.get(position);
        // Called on every bind, so a recycled row's ImageView is given the image value of the
        // restaurant now shown.
        Util.setRoundedImage(entity.restaurantImageList, 14,3, R.drawable.defalut_c, holder.img_icon);
        holder.tv_address.setText(getNullData(entity.restaurantAddress));
        holder.tv_title.setText(getNullData(entity.restaurantName));
        // The distance string is shown as received, with no unit added or number formatting.
        holder.tv_jl.setText(getNullData(entity.distance));
        return convertView;
    }

    class ItemView {
        private TextView tv_address;
        private TextView tv_title;
        private TextView tv_jl;
        private ImageView img_icon;
    }
}
