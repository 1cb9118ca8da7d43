/*
 * Builds the right-hand category panel: each row shows a second-level category name above a grid
 * of its third-level categories. Taps on the name or on a grid cell go to the OnSeckillClick
 * listener with the ids needed to open that category. setOnSeckillClick must therefore be called
 * before the user can tap.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsTypeEntity;

import java.util.List;

public class ShoppingTypeRightAdapter extends BaseAd<GoodsTypeEntity> {
	private OnSeckillClick onSeckillClick;
	/**
	 * Holds only the grid adapter of the most recently bound row; each row's GridView keeps its
	 * own.
	 */
	private ShoppingTypeGrideAdapter adapter = null;
	public ShoppingTypeRightAdapter(Context context, List<GoodsTypeEntity> mNWList) {
		this.setActivity(context, mNWList);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public interface OnSeckillClick {
		/**
		 * Receives the second-level id when a row's title is tapped.
		 */
		void onSeckillClickName(String classTwoId);
		/**
		 * 
		 * @param classTwoId
		 * @param calssThId
		 * @param classThirdName
		 * @param position 行position
		 */
		void onSeckillClick(String classTwoId,String calssThId,String classThirdName,int position);
	}

	@Override
	protected View setConvertView(View convertView, final int positiont) {

		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_shopping_type_right, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.gv_item = (GridView) convertView.findViewById(R.id.gv_item);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// Declared final so the click listeners below capture this row's entity.
		final GoodsTypeEntity entity  = mList.get(positiont);
		itemView.tv_name.setText(getNullData(entity.classNameSecond));
		
		// A new grid adapter is made on every bind, so a recycled row always shows the current
		// entity's third-level list.
		adapter = new ShoppingTypeGrideAdapter(context, entity.listThridClass);
		itemView.gv_item.setAdapter(adapter);
		itemView.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClickName(entity.classTwoId);
			}
		});
		
		// Listeners are replaced on each bind, so a recycled row reports its new entity. Here
		// position is the cell's index in the grid and picks the third-level id and name from the
		// same listThridClass that fed the grid adapter.
		itemView.gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				onSeckillClick.onSeckillClick(entity.classTwoId, entity.listThridClass.get(position).classThridId,entity.listThridClass.get(position).classNameThird,position);
			}
		});
		return convertView;
	}

	class ItemView {
		private TextView tv_name;
		private GridView gv_item;
	}
}
