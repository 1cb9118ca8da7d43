/*
 * Shows named Model choices as chips and marks the selected ones. Each bind sets the name and then
 * uses isSelected to pick one of two looks: a filled background with white text, or a grey rounded
 * background with the normal text colour. Row views are reused through an ItemView holder kept in
 * the view tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class JDInvoiceInfoAdapter extends BaseAd<Model> {
	private OnSeckillClick onSeckillClick;
	/**
	 * Kept for resource lookups of drawables and colours while binding.
	 */
	private Context context;
	
	public JDInvoiceInfoAdapter(Context context, List<Model> list) {
		this.setActivity(context, list);
		this.context=context;
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}
	
	@Override
	protected View setConvertView(View convertView, int position) {
		ItemView holder = null;
		if (convertView == null) {
			holder = new ItemView();
			convertView = mInflater.inflate(R.layout.ac_jd_invoiceinfo_content, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemView) convertView.getTag();
		}
		Model app = mList.get(position);
		holder.tv_name.setText(getNullData(app.name));
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// look of its previous item.
		if(app.isSelected){
			holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.add_address_bg));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.grey_corner_bg));
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_mine));
		}
		return convertView;
	}

	public interface OnSeckillClick {
		void onSeckillClick(int position);
		
		void onSeckillClickDel(int position);
	}

	/**
	 * Holds the single name view of a row.
	 */
	class ItemView {
		TextView tv_name;
	}
	
}
