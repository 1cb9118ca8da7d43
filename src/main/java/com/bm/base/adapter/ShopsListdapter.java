/*
 * Shows the dishes in a takeout cart with quantity, line price, and minus, plus and delete
 * controls. The adapter only reports taps: each control calls OnNumChangeListener with the row
 * position. The caller changes the data and hands the new list back through notifi.
 * setOnNumChangeListener must be called before any row is tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TakeOutEntity;
import com.bm.util.Util;

import java.util.List;

public class ShopsListdapter extends BaseAd<TakeOutEntity.DishesBean>  {
	private OnNumChangeListener onNumChangeListener=null;
	public ShopsListdapter(Context context, List<TakeOutEntity.DishesBean> mList) {
		this.setActivity(context, mList);
	}
	/**
	 * Replaces the backing list through setActivity, then redraws every row.
	 */
	public void notifi(List<TakeOutEntity.DishesBean> mList){
		this.setActivity(context, mList);
		notifyDataSetChanged();
	}
	@Override
	protected View setConvertView(View convertView,final int position) {
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_shops_list, null);
			itemView.rlBg = (LinearLayout) convertView.findViewById(R.id.rl_bg);
			itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			itemView.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
			itemView.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			itemView.tvRight = (TextView) convertView.findViewById(R.id.tv_right);
			itemView.iv_del=(ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		TakeOutEntity.DishesBean dishesBean=mList.get(position);
		itemView.tvName.setText(getNullData(dishesBean.dishesFoodName));
		itemView.tvNum.setText(getNullData(dishesBean.dishesNum));
		// Line price is quantity times discounted price, so dishesNum must parse as an integer and
		// couponPrice as a float. For "3" and "2.5" the product 7.5 becomes the string "7.5".
		// Util.getFloatDotStr formats that string before the ¥ sign is added.
		itemView.tvPrice.setText("¥"+Util.getFloatDotStr(""+(Integer.valueOf(getNullData(dishesBean.dishesNum))*Float.valueOf(getNullData(dishesBean.couponPrice)))));

		// Listeners are set again on each bind so that a recycled row reports its current
		// position.
		itemView.iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNumChangeListener.onBottomDel(position);
			}
		});

		itemView.tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false marks a decrease; the plus control below passes true.
				onNumChangeListener.onBottomNumChange(position,false);
			}
		});

		itemView.tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNumChangeListener.onBottomNumChange(position,true);
			}
		});

		return convertView;
	}

	class ItemView {
		private LinearLayout rlBg;

		private TextView tvName;//商品名称
		private TextView tvPrice;//商品价格
		private TextView tvNum;//商品数量
		private TextView tvLeft;//商品减
		private TextView tvRight;//商品加
		private ImageView iv_del;//删除商品

	}
	public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
		this.onNumChangeListener = onNumChangeListener;
	}
	public  interface OnNumChangeListener{
		void onBottomDel(int position);
		void onBottomNumChange(int position,boolean isAdd);
	};
}
