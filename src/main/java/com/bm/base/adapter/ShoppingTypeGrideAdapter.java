/*
 * Fills one grid cell per third-level goods category with its name and image.
 * ShoppingTypeRightAdapter creates one per second-level row and passes that row's listThridClass
 * as the data.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsTypeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingTypeGrideAdapter extends BaseAd<GoodsTypeEntity> {
	private OnSeckillClick onSeckillClick;

	public ShoppingTypeGrideAdapter(Context context, List<GoodsTypeEntity> mNWList) {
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
		// Inflates and caches the cell's views only when no recycled view is offered; otherwise
		// the holder is read back from the tag.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_shopping_type_gride, null);
			itemView.img_a = (ImageView)convertView.findViewById(R.id.img_a);
			itemView.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		GoodsTypeEntity entity  = mList.get(positiont);
		itemView.tv_type.setText(getNullData(entity.classNameThird));
		
		// The image URL passes through getNullData before ImageLoader loads it with the app's list
		// display options, the same options the evaluation list uses.
		ImageLoader.getInstance().displayImage( getNullData(entity.classImage), itemView.img_a,
				App.getInstance().getListViewDisplayImageOptions());

		return convertView;
	}

	class ItemView {
		private ImageView img_a;
		private TextView tv_type;
	}
}
