/*
 * Renders rows of an order list. Each row has a header with order code, time, merchant and total,
 * a status label tv3 and up to four action buttons, tv12 to tv15. Which buttons are visible
 * depends on orderState. Below the header, one block per goods item is built in code inside
 * ll_shop. Button taps reach OnSeckillClick as the row position plus a flag code. notif swaps in a
 * new list and redraws.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsOrder;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderListAcAdapter extends BaseAd<GoodsOrder> {
	public OrderListAcAdapter(Context context, List<GoodsOrder> list) {
		setActivity(context, list);
	}

	private OnSeckillClick onSeckillClick;

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	/**
	 * Hands the new context and list to setActivity, then calls notifyDataSetChanged so the
	 * visible rows rebind against the new data.
	 */
	public void notif(Context context, List<GoodsOrder> list) {
		setActivity(context, list);
		notifyDataSetChanged();
	}

	class ItemView {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tvStoreName;
		private LinearLayout ll_shop;
		private TextView tv11;
		private TextView tv12;
		private TextView tv13;
		private TextView tv14;
		private TextView tv15;
		/**
		 * Holds tv3's text colours as inflated from the layout, so a bind can restore them after
		 * the "05" state has turned the label orange.
		 */
		private ColorStateList tv3Color;
	}

	@Override
	protected View setConvertView(View view, final int position) {
		final ItemView itemView;
		if (view == null) {
			itemView = new ItemView();
			view = mInflater.inflate(R.layout.item_ac_order_list, null);
			itemView.tv1 = (TextView) findBy(view, R.id.tv_1);
			itemView.tv2 = (TextView) findBy(view, R.id.tv_2);
			itemView.tv3 = (TextView) findBy(view, R.id.tv_3);
			itemView.tv3Color = itemView.tv3.getTextColors();
			itemView.tv11 = (TextView) findBy(view, R.id.tv_11);
			itemView.tv12 = (TextView) findBy(view, R.id.tv_12);
			itemView.tv13 = (TextView) findBy(view, R.id.tv_13);
			itemView.tv14 = (TextView) findBy(view, R.id.tv_14);
			itemView.tv15 = (TextView) findBy(view, R.id.tv_15);

			itemView.tvStoreName = (TextView) findBy(view, R.id.tv_store_name);
			itemView.ll_shop = (LinearLayout) findBy(view, R.id.ll_shop);

			view.setTag(itemView);
		} else {
			itemView = (ItemView) view.getTag();
		}
		final GoodsOrder entity = mList.get(position);

		int mScreenWidth = Util.getScreenSize(context)[0];
		int mControlWidth = Util.dp2px(50, context);
		int othersWidth = Util.dp2px(10, context);
		// Clears the goods blocks left from the previous bind of a recycled view. Without this,
		// each rebind would append another full set of goods.
		itemView.ll_shop.removeAllViews();
		
		// Each goods entry becomes a RelativeLayout with a 75dp image at 15dp left and 16dp top,
		// and the name at 100dp left and 16dp top. An optional price and quantity line sits at
		// 75dp top, and a 1dp white divider at 106dp top.
		for (int i = 0; i < entity.listGoods.size(); i++) {
			RelativeLayout rl = new RelativeLayout(context);
			rl.setBackgroundColor(context.getResources().getColor(R.color.default_bg));
			rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			ImageView iv = new ImageView(context);
			RelativeLayout.LayoutParams ivLlp = new RelativeLayout.LayoutParams(Helper.dip2px(75), Helper.dip2px(75));
			ivLlp.setMargins(Helper.dip2px(15), Helper.dip2px(16), 0, 0);
			iv.setLayoutParams(ivLlp);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(entity.listGoods.get(i).goodsImageList, iv, App.getInstance().getListViewDisplayImageOptions());

			TextView shopInfo = new TextView(context);
			shopInfo.setTextColor(context.getResources().getColor(R.color.text_mine));
			shopInfo.setTextSize(14);
			RelativeLayout.LayoutParams shopInfoLlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			shopInfoLlp.setMargins(Helper.dip2px(100), Helper.dip2px(16), 30, 0);
			shopInfo.setLayoutParams(shopInfoLlp);
			shopInfo.setText(entity.listGoods.get(i).goodsName);

			// The price line shows payGoodsPrice, but whether the line and the quantity appear at
			// all depends only on marketPrice being non-null.
			if (entity.listGoods.get(i).marketPrice != null) {

				TextView shopPrice = new TextView(context);
				shopPrice.setTextColor(context.getResources().getColor(R.color.text_mine));
				shopPrice.setTextSize(14);
				RelativeLayout.LayoutParams shopPriceLlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				shopPriceLlp.setMargins(Helper.dip2px(100), Helper.dip2px(75), 0, 0);
				shopPrice.setLayoutParams(shopPriceLlp);
				shopPrice.setText("¥" + entity.listGoods.get(i).payGoodsPrice);
				// The id gives the quantity view an anchor for its RIGHT_OF rule. Each goods block
				// has its own RelativeLayout, so the same id appears once per parent.
				shopPrice.setId(R.id.tv_price);

				TextView shopNum = new TextView(context);
				shopNum.setTextColor(context.getResources().getColor(R.color.order3));
				shopNum.setTextSize(14);
				RelativeLayout.LayoutParams shopNumLlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				shopNumLlp.setMargins(Helper.dip2px(10), Helper.dip2px(75), 0, 0);
				shopNum.setLayoutParams(shopNumLlp);
				// The rule is added after setLayoutParams and still applies, because shopNum holds
				// this same params object. The result reads like "¥12.5" followed 10dp to its
				// right by "×2".
				shopNumLlp.addRule(RelativeLayout.RIGHT_OF, shopPrice.getId());
				shopNum.setText("×" + entity.listGoods.get(i).goodsNum);

				rl.addView(shopPrice);
				rl.addView(shopNum);
			}

			View view1 = new View(context);
			view1.setBackgroundColor(context.getResources().getColor(R.color.white));
			RelativeLayout.LayoutParams ivllp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Helper.dip2px(1));
			ivllp1.setMargins(0, Helper.dip2px(106), 0, 0);
			view1.setLayoutParams(ivllp1);

			rl.addView(iv);
			rl.addView(shopInfo);

			rl.addView(view1);
			
			itemView.ll_shop.addView(rl);
			

		}

		itemView.tv1.setText("订单号：" + getNullData(entity.orderCode));
		// addTime is parsed as a long and formatted with the year/month/day and 24-hour time
		// pattern.
		itemView.tv2.setText(Util.timeStamp2Date(Long.valueOf(entity.addTime), "yyyy/MM/dd HH:mm:ss"));
		itemView.tvStoreName.setText(entity.merchantName);
		// A non-empty serviceFee is added to orderAmount before formatting. For example, "100" and
		// "5.5" give a sum of 105.5, which is passed to Util.getFloatDotStr. Otherwise orderAmount
		// is shown alone.
		if (entity.serviceFee != null && !entity.serviceFee.equals("")) {
			itemView.tv11.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(entity.orderAmount) + Float.valueOf(entity.serviceFee))));
		} else {
			itemView.tv11.setText("¥" + Util.getFloatDotStr(getNullData(entity.orderAmount)));
		}
		// Restores the default colour on every bind. Only state "05" sets its own colour, and a
		// recycled row would otherwise stay orange.
		itemView.tv3.setTextColor(itemView.tv3Color);
		// State mapping: "01" cancelled shows only delete (tv13). "02" awaiting payment shows
		// cancel (tv13) and pay (tv14). "03" awaiting shipment shows no buttons. "04" awaiting
		// receipt shows confirm (tv14). "05" awaiting review shows review (tv12). Any other value
		// is completed and shows delete. In "04" and "05", logistics (tv15) appears only when
		// shippingName is "03". Each branch sets all four visibilities so recycled rows carry
		// nothing over.
		if ("01".equals(entity.orderState)) {
			itemView.tv3.setText("已取消");
			itemView.tv13.setText("删除订单");
			itemView.tv13.setVisibility(View.VISIBLE);
			itemView.tv14.setVisibility(View.GONE);
			itemView.tv15.setVisibility(View.GONE);
			itemView.tv12.setVisibility(View.GONE);
		} else if ("02".equals(entity.orderState)) {
			itemView.tv13.setText("取消订单");
			itemView.tv14.setText("去付款");
			itemView.tv3.setText("待付款");
			itemView.tv13.setVisibility(View.VISIBLE);
			itemView.tv14.setVisibility(View.VISIBLE);
			itemView.tv15.setVisibility(View.GONE);
			itemView.tv12.setVisibility(View.GONE);
		} else if ("03".equals(entity.orderState)) {
			itemView.tv3.setText("待发货");
			itemView.tv12.setVisibility(View.GONE);
			itemView.tv13.setVisibility(View.GONE);
			itemView.tv14.setVisibility(View.GONE);
			itemView.tv15.setVisibility(View.GONE);
		} else if ("04".equals(entity.orderState)) {
			itemView.tv3.setText("待收货");
			itemView.tv14.setText("确认收货");
			itemView.tv14.setVisibility(View.VISIBLE);
			if ("03".equals(entity.shippingName)) {
				itemView.tv15.setVisibility(View.VISIBLE);
			} else {
				itemView.tv15.setVisibility(View.GONE);
			}
			itemView.tv13.setVisibility(View.GONE);
			itemView.tv12.setVisibility(View.GONE);
		} else if ("05".equals(entity.orderState)) {
			itemView.tv3.setText("待评价");
			itemView.tv3.setTextColor(context.getResources().getColor(R.color.main_color_orange));
			itemView.tv12.setVisibility(View.VISIBLE);
			if ("03".equals(entity.shippingName)) {
				itemView.tv15.setVisibility(View.VISIBLE);
			} else {
				itemView.tv15.setVisibility(View.GONE);
			}
			itemView.tv13.setVisibility(View.GONE);
			itemView.tv14.setVisibility(View.GONE);
		} else {
			itemView.tv13.setText("删除订单");
			itemView.tv13.setVisibility(View.VISIBLE);
			itemView.tv3.setText("已完成");
			itemView.tv12.setVisibility(View.GONE);
			itemView.tv14.setVisibility(View.GONE);
			itemView.tv15.setVisibility(View.GONE);
		}

		// The review button reports flag "5".
		itemView.tv12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClick(position, "5");
			}
		});
		// Chooses the flag from tv13's current label: the delete text sends "1", otherwise state
		// "02" sends "2" (cancel). The label check comes first because states "01" and the
		// completed branch share the delete text.
		itemView.tv13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除订单
				if (itemView.tv13.getText().toString().equals("删除订单")) {
					onSeckillClick.onSeckillClick(position, "1");
				} else if (entity.orderState.equals("02")) {
					onSeckillClick.onSeckillClick(position, "2");
				}
			}
		});
		// The same button means pay in state "02" (flag "3") and confirm receipt in state "04"
		// (flag "4"). Other states send nothing.
		itemView.tv14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity.orderState.equals("02")) {
					onSeckillClick.onSeckillClick(position, "3");
				} else if (entity.orderState.equals("04")) {
					onSeckillClick.onSeckillClick(position, "4");
				}
			}
		});
		// The logistics button reports flag "6".
		itemView.tv15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClick(position, "6");
			}
		});

		return view;
	}

	public interface OnSeckillClick {
		/**
		 * @param position
		 *            当前item索引
		 * @param flag
		 *            1 ---删除订单 2 ---取消代付款的订单 3 ---去付款 4 ---确认收货 5 ---去评价 6---物流信息
		 */
		public void onSeckillClick(int position, String flag);
	}
}
