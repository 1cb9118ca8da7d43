/*
 * Shows each category Model as a title above a grid of its sub-item Models. The grid gets its own
 * AllTypeGrideAdapter. A tap in a grid is reported to the OnSeckillClick listener as the pair (row
 * position, cell position). The listener must be set before any grid tap.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;
import com.garteren.widget.FuGridView;

import java.util.List;

public class AllTypeAdapter extends BaseAd<Model> {

	private OnSeckillClick onSeckillClick;
	/**
	 * Holds only the grid adapter from the most recent row bind, and each bind replaces it.
	 */
	private AllTypeGrideAdapter adapter;
	public AllTypeAdapter(Context context, List<Model> list) {
		setActivity(context, list);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public interface OnSeckillClick {
		public void onSeckillClick(int parent,int postion);
	}

	@Override
	protected View setConvertView(View convertView, final int position) {
		ItemView holder = null;
		if (convertView == null) {
			holder = new ItemView();
			convertView = mInflater.inflate(R.layout.item_all_type, null);
			holder.tv_type = (TextView) findBy(convertView, R.id.tv_type);
			holder.gv_item = (FuGridView) findBy(convertView, R.id.gv_item);
			convertView.setTag(holder);
		} else {
			holder = (ItemView) convertView.getTag();
		}
		Model model = mList.get(position);
		holder.tv_type.setText(model.name);
		// model.list must not be null. An empty list clears the grid's adapter and click listener.
		if(model.list.size()>0){
			// A new grid adapter is made on every bind, so a recycled row shows the current
			// model's sub-items.
			adapter =new AllTypeGrideAdapter(context,model.list);
			holder.gv_item.setAdapter(adapter);
			holder.gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int acposition, long id) {
					// Tapping the third cell in the second row calls onSeckillClick(1, 2).
					onSeckillClick.onSeckillClick(position,acposition);
				}
			});
		} else {
			holder.gv_item.setAdapter(null);
			holder.gv_item.setOnItemClickListener(null);
		}

		return convertView;
	}

	class ItemView {
		private TextView tv_type;
		private FuGridView gv_item;
	}

}
