/*
 * Shows first-level goods categories as a selectable list and highlights every entry whose
 * isSelected flag is set. Selection state lives in each GoodsTypeEntity, so a caller changes the
 * flags and refreshes the adapter to move the highlight.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsTypeEntity;

import java.util.List;

public class ShoppingTypeAdapter extends BaseAd<GoodsTypeEntity> {
	private OnSeckillClick onSeckillClick;

	public ShoppingTypeAdapter(Context context,List<GoodsTypeEntity> mNWList) {
		this.setActivity(context, mNWList);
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
			convertView = mInflater.inflate(R.layout.item_shopping_type, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		GoodsTypeEntity entity  = mList.get(positiont);
		// Both branches set the text colour and the background. Otherwise a recycled row would
		// keep the highlight of the item it last showed.
		if(entity.isSelected){
			itemView.tv_name.setTextColor(context.getResources().getColor(R.color.text_orange));
			itemView.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			itemView.tv_name.setTextColor(context.getResources().getColor(R.color.consulation_textcolor));
			itemView.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		}
		// Label is the first-level category name.
		itemView.tv_name.setText(getNullData(entity.classNameFirst));
		return convertView;
	}

	class ItemView {
		private TextView tv_name;
		private LinearLayout ll_bg;

	}
}
