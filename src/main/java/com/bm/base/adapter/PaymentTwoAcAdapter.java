/*
 * Shows name and value pairs taken from Model.name and Model.propertyOne. A divider view is hidden
 * on the last row. An OnSeckillClick listener can be stored, but nothing in this adapter invokes
 * it.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class PaymentTwoAcAdapter extends BaseAd<Model> {
	private OnSeckillClick onSeckillClick;

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public PaymentTwoAcAdapter(Context context, List<Model> list) {
		setActivity(context, list);
	}

	class ItemView {
		TextView tvName;
		View view;
		TextView tvContent;
	}

	@Override
	protected View setConvertView(View view, final int position) {
		final ItemView itemView;
		if (view == null) {
			itemView = new ItemView();
			view = mInflater.inflate(R.layout.item_ac_payment_two, null);
			itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
			itemView.view = view.findViewById(R.id.view);
			itemView.tvContent = (TextView) view.findViewById(R.id.tv_content);
			// Divider visibility is decided only when a row is first inflated. A recycled view
			// keeps the visibility chosen for the position it was created for. For example, with 3
			// rows the view created for position 2 has its divider hidden.
			if(position == getCount()-1){
				itemView.view.setVisibility(View.GONE);
			}else{
				itemView.view.setVisibility(View.VISIBLE);
			}
			view.setTag(itemView);
		} else {
			itemView = (ItemView) view.getTag();
		}
		Model item = mList.get(position);
		
		itemView.tvName.setText(getNullData(item.name));
		itemView.tvContent.setText(getNullData(item.propertyOne));
		
		return view;
	}

	public interface OnSeckillClick {
		public void onSeckillClick(int position);
	}
}
