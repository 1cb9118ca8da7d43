/*
 * Shows at most the first two dishes of an order, as name and quantity. Row views are reused
 * through the holder kept in the tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.MyOrderEntity;

import java.util.List;

public class CaiListAdapter extends BaseAd<MyOrderEntity.OrderDishesListBean> {

	public CaiListAdapter(Context context,List<MyOrderEntity.OrderDishesListBean> data) {
		setActivity(context,data);
	}

	@Override
	public int getCount() {
		// Caps the row count at two: five dishes show 2 rows, one dish shows 1 and an empty list
		// shows 0.
		return mList.size()<=2?mList.size():2;
	}

	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView holder = null;
		if (convertView == null) {
			holder = new ItemView();
			convertView = mInflater.inflate(R.layout.item_ac_my_order_ite, null);
			holder.tv9 = (TextView) findBy(convertView, R.id.tv_9);
			holder.tv10 = (TextView) findBy(convertView, R.id.tv_10);
			convertView.setTag(holder);
		} else {
			holder = (ItemView) convertView.getTag();
		}
		MyOrderEntity.OrderDishesListBean bean=mList.get(position);
		holder.tv9.setText(getNullData(bean.dishesName));
		// A quantity of 3 is shown as "×3".
		holder.tv10.setText("×"+getNullData(bean.dishesNum));

		return convertView;
	}

	class ItemView {
		private TextView tv9;
		private TextView tv10;
	}
}
