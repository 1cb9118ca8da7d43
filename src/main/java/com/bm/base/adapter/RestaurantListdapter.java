/*
 * Fills list rows with restaurant entries: each row shows an image loaded through the shared image
 * loader, a name, an address, a price and a distance. Rows are recycled through a holder kept in
 * the view's tag, and the entries come from the list the constructor hands to the base class
 * through setActivity.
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

public class RestaurantListdapter extends BaseAd<RestaurantEntity> {

	public RestaurantListdapter(Context context, List<RestaurantEntity> lists) {
		super();
		this.setActivity(context, lists);
	}

	/**
	 * Holds one row's child views so a recycled row skips the findViewById lookups.
	 */
	class ItemView {
		ImageView imgIcon;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvAddress;
		TextView tvJl;

	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView = null;
		// A new row is inflated and its holder stored as the tag; a recycled row reads the holder
		// back from that tag.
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

		RestaurantEntity medel = mList.get(position);
		

		ImageLoader.getInstance().displayImage(medel.restaurantImageList, itemView.imgIcon, App.getInstance().getListViewDisplayImageOptions());
		
		// Every text goes through getNullData before display, and the price gets the currency sign
		// U+FFE5 in front.
		itemView.tvTitle.setText(getNullData(medel.restaurantName));
		itemView.tvAddress.setText(getNullData(medel.restaurantAddress));
		itemView.tvPrice.setText("\uffe5"+getNullData(medel.perConsume));
		itemView.tvJl.setText(getNullData(medel.distance));

		return convertView;
	}

}
