/*
 * Shows every dish of an order detail as name, unit price and quantity. Row views are reused
 * through the holder kept in the tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.OrderDetial;

import java.util.List;

public class CaiListditailAdapter extends BaseAd<OrderDetial.OrderDishesListBean> {

	public CaiListditailAdapter(Context context,List<OrderDetial.OrderDishesListBean> data) {
		setActivity(context,data);
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView holder = null;
		if (convertView == null) {
			holder = new ItemView();
			convertView = mInflater.inflate(R.layout.item_ac_my_order_ite_detial, null);
			holder.tv7 = (TextView) findBy(convertView, R.id.tv_7);
			holder.tv10 = (TextView) findBy(convertView, R.id.tv_10);
			holder.tv11 = (TextView) findBy(convertView, R.id.tv_11);
			convertView.setTag(holder);
		} else {
			holder = (ItemView) convertView.getTag();
		}
		OrderDetial.OrderDishesListBean bean=mList.get(position);
		holder.tv7.setText(getNullData(bean.dishesName));
		// tv11 holds the quantity, so 2 is shown as "×2".
		holder.tv11.setText("×"+getNullData(bean.dishesNum));
		// tv10 holds the price, shown with a yuan sign, so 12.5 becomes "¥12.5".
		holder.tv10.setText("¥"+getNullData(bean.dishesPrice));

		return convertView;
	}

	class ItemView {
		private TextView tv11;
		private TextView tv10;
		private TextView tv7;
	}
}
