/*
 * Binds each SKU of an order being submitted to a row showing its image, name, discounted price
 * and quantity, reusing rows through an ItemView holder stored as the view's tag. Row layout
 * depends on position: the header shows only on the first row and the divider on every row but the
 * last. Tapping a row opens the product detail screen for that SKU.
 */
package com.bm.bjhangtian.mall.suning;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SkuBean;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingGoodSubmitSuningAdapter extends BaseAd<SkuBean> {
	private Context context;

	public ShoppingGoodSubmitSuningAdapter(Context context,
			List<SkuBean> list) {
		setActivity(context, list);
		this.context = context;
	}

	private class ItemView {
		ImageView img_pic;
		ImageView ivDivider;
		LinearLayout llHead;
		TextView tv_name;
		TextView tv_count;
		TextView tv_price;
		TextView tv_couponPrice;
	}

	/**
	 * Inflates the row and looks up its child views the first time, otherwise takes them from the
	 * tag, then fills them from the mList entry at position.
	 */
	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView itemView;
		if (null == convertView) {
			itemView = new ItemView();
			convertView = mInflater.inflate(
					R.layout.item_list_shopping_good_suning_submit, null);
			itemView.img_pic = (ImageView) convertView
					.findViewById(R.id.img_pic);
			itemView.ivDivider = (ImageView) convertView
					.findViewById(R.id.iv_divider);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			itemView.llHead = (LinearLayout) convertView
					.findViewById(R.id.ll_header);
			itemView.tv_couponPrice = (TextView) convertView
					.findViewById(R.id.tv_couponPrice);


			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		final SkuBean model = mList.get(position);
		// With three items, rows 0 and 1 show a divider and row 2 hides it; a single item shows
		// none.
		if (mList.size() > 1 && position != mList.size() - 1) {
			itemView.ivDivider.setVisibility(View.VISIBLE);
		} else {
			itemView.ivDivider.setVisibility(View.GONE);
		}

		if (position > 0) {
			itemView.llHead.setVisibility(View.GONE);
		} else {
			itemView.llHead.setVisibility(View.VISIBLE);
		}



		itemView.tv_name.setText(getNullData(model.getName()));
		// The price is ￥ followed by zk_price formatted by Util.getFloatDotStr, with getNullData
		// applied first.
		itemView.tv_price.setText("￥"
				+ (Util.getFloatDotStr(getNullData(model.getZk_price()))));

		itemView.tv_count.setText("×"
				+  (model.getStockNum()));

		ImageLoader.getInstance().displayImage(model.getImage(),
				itemView.img_pic,
				App.getInstance().getListViewDisplayImageOptions());

		// The listener is set on every bind, so a recycled row opens the SKU it currently shows,
		// not the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SuningShopDetailAc.class);
				intent.putExtra("id", model.getSkuId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
