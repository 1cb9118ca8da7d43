/*
 * Lists the dishes of a takeout order on the payment screen: name, quantity, discounted price and
 * the original price struck through. Rows only display data; nothing in setConvertView reacts to
 * taps. The original price is hidden when it matches the discounted one.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TakeOutEntity;

import java.util.List;

public class TakeOutPayAdapter extends BaseAd<TakeOutEntity.DishesBean>{
	private OnSeckillClick onSeckillClick;

	public TakeOutPayAdapter(Context context,List<TakeOutEntity.DishesBean> mYHQList) {
		this.setActivity(context, mYHQList);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public interface OnSeckillClick {
		void onSeckillClick(int position);
	}
	@Override
	protected View setConvertView(View convertView, final int positiont) {
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_takeoutpay_list, null);

			// Child views are looked up through BaseAd's findBy helper and cached in the holder.
			itemView.tv_name = (TextView) findBy(convertView, R.id.tv_name);
			itemView.tv_count = (TextView) findBy(convertView, R.id.tv_count);
			itemView.tv_money = (TextView) findBy(convertView, R.id.tv_money);
			itemView.tv_price = (TextView) findBy(convertView, R.id.tv_price);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		TakeOutEntity.DishesBean dishesBean = mList.get(positiont);

		itemView.tv_name.setText(getNullData(dishesBean.dishesFoodName)); //商品名称
		// Quantity is shown with a leading '*', e.g. "*2".
		itemView.tv_count.setText("*"+getNullData(dishesBean.dishesNum));//商品数量
		itemView.tv_money.setText("¥"+getNullData(dishesBean.couponPrice));// 优惠后价格
		itemView.tv_price.setText("¥"+getNullData(dishesBean.dishesPrice));// 原始价格
		// Strike-through is added to the paint's existing flags.
		itemView.tv_price.getPaint().setFlags(itemView.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置划线效果
		// Prices are compared as strings, so the original price is hidden only when both texts
		// match exactly: "10" and "10" hide it, while "10" and "10.0" do not. INVISIBLE keeps the
		// view's space so the row layout stays in place. Both branches set visibility because rows
		// are recycled.
		if (dishesBean.couponPrice.equals(dishesBean.dishesPrice)){
			itemView.tv_price.setVisibility(View.INVISIBLE);
		}else {
			itemView.tv_price.setVisibility(View.VISIBLE);
		}


		return convertView;
	}

	class ItemView {
		private TextView tv_name;//商品名称
		private TextView tv_count;//商品数量
		private TextView tv_money;//商品的优惠后价格
		private TextView tv_price;//商品原始价格
	}
}
