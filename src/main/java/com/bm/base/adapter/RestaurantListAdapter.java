/*
 * Fills restaurant list rows from RestaurantEntity. Each row gets a cover image loaded by
 * Universal Image Loader with the app's list display options. The name, the address, the
 * per-person spending prefixed with "￥" and the distance are shown as text. The row views are
 * looked up once and kept in an ItemView holder stored as the view's tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.RestaurantEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 餐厅
 */
public class RestaurantListAdapter extends BaseAd<RestaurantEntity> {
    public RestaurantListAdapter(Context context, List<RestaurantEntity> list) {
        setActivity(context, list);
    }
    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_restaurant_list, null);
            itemView.imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            itemView.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            itemView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            itemView.tvJl = (TextView) convertView.findViewById(R.id.tv_jl);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        RestaurantEntity entity = mList.get(position);
        // restaurantImageList is passed straight through as the image URI. displayImage loads it
        // in the background and sets it on the row's ImageView when ready.
        ImageLoader.getInstance().displayImage(entity.restaurantImageList, itemView.imgIcon, App.getInstance().getListViewDisplayImageOptions());
        itemView.tvTitle.setText(getNullData(entity.restaurantName));
        itemView.tvAddress.setText(getNullData(entity.restaurantAddress));
        // A per-person spend of "58" appears as "￥58"; the distance on the next line is shown
        // without any formatting.
        itemView.tvPrice.setText("￥"+getNullData(entity.perConsume));
        itemView.tvJl.setText(getNullData(entity.distance));

        return convertView;
    }

    class ItemView {
        private ImageView imgIcon;
        private TextView tvTitle;
        private TextView tvAddress;
        private TextView tvPrice;
        private TextView tvJl;
    }
}
