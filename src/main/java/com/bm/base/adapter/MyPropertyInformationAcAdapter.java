/*
 * Builds each row of a property address list, showing name, phone, a concatenated address and a
 * "default address" toggle. The toggle's look and enabled state depend on whether the row is the
 * only row or is flagged as default. Tapping an enabled toggle reports the row position through
 * the OnSeckillClick listener given to setOnSeckillClick. Rows reuse the ItemView kept in the
 * view's tag, so every bind rewrites all widget state.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.MypropertyEntity;

import java.util.List;

public class MyPropertyInformationAcAdapter extends BaseAd<MypropertyEntity> {
	public MyPropertyInformationAcAdapter(Context context, List<MypropertyEntity> list) {
		setActivity(context, list);
	}

	private OnSeckillClick onSeckillClick;

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	/**
	 * Caches the four widgets looked up on first inflation, so a recycled row skips the findBy
	 * lookups.
	 */
	class ItemView {
		private TextView tvName;
		private TextView tvPhone;
		private TextView tvAddress;
		private CheckBox rdAgree;
	}

	@Override
	protected View setConvertView(View view, final int position) {
		final ItemView itemView;
		if (view == null) {
			itemView = new ItemView();
			view = mInflater.inflate(R.layout.item_my_property_information, null);
			itemView.tvName = (TextView) findBy(view, R.id.tv_name);
			itemView.tvPhone = (TextView) findBy(view, R.id.tv_phone);
			itemView.tvAddress = (TextView) findBy(view, R.id.tv_address);
			itemView.rdAgree = (CheckBox) findBy(view, R.id.rd_agree);

			view.setTag(itemView);
		} else {
			itemView = (ItemView) view.getTag();
		}
		MypropertyEntity con = mList.get(position);
		// With a single row, that row is always shown as the default and disabled, whatever its
		// isDefault says, so the only address can never be tapped.
		if (getCount() == 1) {
			itemView.rdAgree.setText("默认地址");
			itemView.rdAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_choose, 0, 0, 0);
			itemView.rdAgree.setTextColor(context.getResources().getColor(R.color.text_blue));
			itemView.rdAgree.setEnabled(false);
		} else {
			// Only isDefault "1" counts as default. Any other value gets the enabled "设为默认" (set
			// as default) state.
			if ("1".equals(getNullData(con.isDefault))) {
				itemView.rdAgree.setText("默认地址");
				itemView.rdAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_choose, 0, 0, 0);
				itemView.rdAgree.setTextColor(context.getResources().getColor(R.color.text_blue));
				itemView.rdAgree.setEnabled(false);
			} else {
				// Every branch sets text, icon, colour and enabled state, because a recycled view
				// still carries the previous row's values.
				itemView.rdAgree.setText("设为默认");
				itemView.rdAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cart_checked, 0, 0, 0);
				itemView.rdAgree.setTextColor(context.getResources().getColor(R.color.fm_mine_nickname));
				itemView.rdAgree.setEnabled(true);
			}
		}

		itemView.tvName.setText(getNullData(con.userName));
		itemView.tvPhone.setText(getNullData(con.mobileNum));
		// Joins province, city, county, district address, district name, building plus "号" and
		// room plus "室". For example, building "3" and room "201" end the text with "3号201室".
		itemView.tvAddress.setText(getNullData(con.provinceName) + getNullData(con.cityName) + getNullData(con.countyName) + getNullData(con.districtAddress) + getNullData(con.districtName) + getNullData(con.buildingNum) + "号" + getNullData(con.roomNum) + "室");
		// A new listener is attached on each bind so it captures this row's position rather than
		// the one the recycled view last showed.
		itemView.rdAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A disabled toggle never reaches the listener. setOnSeckillClick must be called
				// before any enabled row's toggle is tapped.
				if (itemView.rdAgree.isEnabled())
					onSeckillClick.onSeckillClick(position);
			}
		});
		return view;
	}

	public interface OnSeckillClick {
		public void onSeckillClick(int position);
	}
}
