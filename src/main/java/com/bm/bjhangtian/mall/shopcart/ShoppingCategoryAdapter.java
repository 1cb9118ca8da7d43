/*
 * List adapter with one row per merchant entry: the row shows the merchant name, its goodsAmount
 * subtotal and a checkbox image chosen from perIsSelectd, and embeds a FuListView of that
 * merchant's goods through a new ShoppingGoodAdapter. Clicks are not handled here but forwarded
 * with the row position to the OnSeckillClick listener, which must be set through
 * setOnSeckillClick before any click because the handlers call it without a null check.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.util.Util;
import com.garteren.widget.FuListView;

import java.util.List;

public class ShoppingCategoryAdapter extends BaseAd<ShoppingCart> {

	private Context context;
	private boolean flag = false;
	ItemView itemView = null;
	private OnSeckillClick onSeckillClick;
	ShoppingGoodAdapter adapter;

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {

		this.onSeckillClick = onSeckillClick;
	}

	public ShoppingCategoryAdapter(Context context, List<ShoppingCart> List) {

		this.setActivity(context, List);
		this.context = context;
	}

	@Override
	protected View setConvertView(View convertView, final int position) {
		// Row views are inflated once and cached in an ItemView tag, then reused on later binds.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(
					R.layout.item_list_shopping_category, null);
			itemView.tv_category = (TextView) convertView
					.findViewById(R.id.tv_category);
			itemView.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			itemView.lv_good = (FuListView) convertView
					.findViewById(R.id.lv_good);
			itemView.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			convertView.setTag(itemView);

		} else {
			itemView = (ItemView) convertView.getTag();
		}
		final ShoppingCart good = mList.get(position);

		itemView.tv_category.setText(good.merchantName);
		itemView.tv_price.setText("小计：" + Util.toNumber("0.00", Float.valueOf(good.goodsAmount))
				+ "元");
		if (good.perIsSelectd) {
			itemView.iv_select.setImageResource(R.drawable.cart_checked);
		} else {
			itemView.iv_select.setImageResource(R.drawable.cart_unchecked);
		}
		// A fresh child adapter is made on every bind and stored in the shared field, so the field
		// points at the last row bound.
		adapter = new ShoppingGoodAdapter(context,
				good.listGoods, mList, position);

		itemView.lv_good.setAdapter(adapter);

		// Changes reported by the child list are passed up as onSeckillClick2 with this row's
		// position.
		adapter.setOnSeckillClick(new ShoppingGoodAdapter.OnSeckillClick() {

			@Override
			public void onSeckillClick(List<ShoppingCart> list) {
				onSeckillClick.onSeckillClick2(position, list);

			}

		});
		itemView.iv_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClick(position, (ImageView) v);

			}
		});

		return convertView;
	}

	/**
	 * onSeckillClick passes the clicked checkbox ImageView; onSeckillClick2 passes the goods list
	 * reported by the child adapter.
	 */
	public interface OnSeckillClick {
		public void onSeckillClick(int position, ImageView status);

		public void onSeckillClick2(int position, List<ShoppingCart> list);
	}

	private class ItemView {
		TextView tv_category;
		TextView tv_price;
		private FuListView lv_good;
		ImageView iv_select;

	}

	/**
	 * Invalidates only the child adapter of the most recently bound row; the field is null until a
	 * row has been bound.
	 */
	public void getRefuse() {
		adapter.notifyDataSetInvalidated();

	}

}
