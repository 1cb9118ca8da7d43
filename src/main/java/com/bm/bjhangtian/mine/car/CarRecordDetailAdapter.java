/*
 * Binds the label/value rows of CarRecordDetailActivity to list items, putting each row's k into
 * tv_key and its v into tv_value.
 */
package com.bm.bjhangtian.mine.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.util.Util;

import java.util.List;

public class CarRecordDetailAdapter extends BaseAd<CarRecordDetailActivity.ItemEntity>
{
	public CarRecordDetailAdapter(Context activity, List<CarRecordDetailActivity.ItemEntity> mList)
	{
		// Gives the context and list to BaseAd, whose context and mList fields setConvertView
		// reads later.
		this.setActivity(activity, mList);
	}
	@Override
	protected View setConvertView(View convertView, int position)
	{
		final View nConvertView;
		final ItemView itemView;
		// A new view is inflated and its two TextViews are cached in an ItemView tag, while a
		// recycled view reuses that tag, so both branches must use the same tag type.
		if (convertView == null)
		{
			itemView = new ItemView();
			nConvertView = LayoutInflater.from(this.context).inflate(R.layout.item_car_record_detail, null);
			itemView.tvKey = findBy(nConvertView, R.id.tv_key);
			itemView.tvValue = findBy(nConvertView, R.id.tv_value);
			nConvertView.setTag(itemView);
		} else
		{
			nConvertView = convertView;
			itemView = (ItemView) convertView.getTag();
		}
		CarRecordDetailActivity.ItemEntity one = this.mList.get(position);
		itemView.tvKey.setText(Util.notNull(one.getK()));
		itemView.tvValue.setText(Util.notNull(one.getV()));
		return nConvertView;
	}
	class ItemView
	{
		public TextView tvKey;
		public TextView tvValue;
	}
}
