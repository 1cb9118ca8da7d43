/*
 * Shows each delivery address as a row with name, phone, a combined address line, a
 * default-address checkbox, and edit and delete buttons. Taps on these controls are passed to the
 * OnSeckillClick listener with the row position. The checkbox calls onSeckillClick, edit calls
 * onSeckillClick2 and delete calls onSeckillClick3. setOnSeckillClick must be called before any
 * tap, or the listener call throws a NullPointerException.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.AddressEntity;

import java.util.List;

public class AddressListAdapter extends BaseAd<AddressEntity> {

	private OnSeckillClick onSeckillClick;

	public AddressListAdapter(Context context, List<AddressEntity> list) {
		setActivity(context, list);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	/**
	 * Each row control maps to one method, all keyed by the list position: set as default, edit,
	 * delete.
	 */
	public interface OnSeckillClick {
		void onSeckillClick(int position);
		void onSeckillClick2(int position);
		void onSeckillClick3(int position);
	}

	@Override
	protected View setConvertView(View convertView, final int position) {
		ItemView holder = null;
		// A new row view is inflated on every call and the recycled convertView is ignored, so
		// each row's state is fresh.
		holder = new ItemView();
		convertView = mInflater.inflate(R.layout.item_list_address_list, null);

		holder.tvName = (TextView) findBy(convertView, R.id.tv_name);
		holder.tvPhone = (TextView) findBy(convertView, R.id.tv_phone);
		holder.tvAddress = (TextView) findBy(convertView, R.id.tv_address);
		holder.rdAgree = (CheckBox) findBy(convertView, R.id.rd_agree);
		holder.tvEdit = (TextView) findBy(convertView, R.id.tv_edit);
		holder.tvDelete =(TextView) findBy(convertView,R.id.tv_delete);

		convertView.setTag(holder);
		final AddressEntity entity = mList.get(position);

		// Only an isDefault of "1" counts as the default address. That row's checkbox is disabled,
		// so it cannot be tapped again. Every other value gives an enabled "设为默认" box.
		if ("1".equals(getNullData(entity.isDefault))) {
			holder.rdAgree.setText("默认地址");
			holder.rdAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_choose, 0, 0, 0);
			holder.rdAgree.setTextColor(context.getResources().getColor(R.color.text_orange));
			holder.rdAgree.setEnabled(false);
		} else {
			holder.rdAgree.setText("设为默认");
			holder.rdAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_addr_selector, 0, 0, 0);
			holder.rdAgree.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
			holder.rdAgree.setEnabled(true);
		}

		holder.tvName.setText(getNullData(entity.receiveName));
		holder.tvPhone.setText(getNullData(entity.receivePhone));
		// Province, city and county are separated by spaces, but areaInfo and detailedAddress are
		// joined directly. For example, "P","C","D","X","Y" gives "P C D XY".
		holder.tvAddress.setText(getNullData(entity.province) + " " + getNullData(entity.city) + " " + getNullData(entity.county)
				+ " " + getNullData(entity.areaInfo) + getNullData(entity.detailedAddress));

		holder.rdAgree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured as final, so each listener reports the row it was bound to.
				onSeckillClick.onSeckillClick(position);
			}
		});

		holder.tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClick2(position);
			}
		});

		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClick3(position);
			}
		});

		return convertView;
	}

	class ItemView {
		private TextView tvName;
		private TextView tvPhone;
		private TextView tvAddress;
		private CheckBox rdAgree;
		private TextView tvEdit;
		private TextView tvDelete;
	}

}
