/*
 * Binds after-sales service records to list rows and reuses each row's views through an ItemView
 * holder kept in the row view's tag. setConvertView fills the texts and image from the record,
 * turns the state code into a status label, and decides which of two action buttons show. Taps on
 * those buttons go to the OnSeckillClick listener with the row position and an action code. The
 * click handlers call the listener directly, so setOnSeckillClick has to run before any button is
 * tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDCustomerRecordEntity;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JDCustomerServiceTwoAdapter extends BaseAd<JDCustomerRecordEntity> {
	/**
	 * Receiver of button taps; it stays null until setOnSeckillClick is called.
	 */
	private OnSeckillClick onSeckillClick;

	public JDCustomerServiceTwoAdapter(Context context, List<JDCustomerRecordEntity> list) {
		this.setActivity(context, list);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}
	
	@Override
	protected View setConvertView(View convertView, int position) {
		// Only a freshly inflated row looks up its child views, while a recycled row takes the
		// holder from its tag. Because a recycled row may still show an earlier record, every
		// field below is set again on each call.
		ItemView holder = null;
		if (convertView == null) {
			holder = new ItemView();
			convertView = mInflater.inflate(R.layout.item_jd_customer_service_two, null);
			holder.tv_fwid = (TextView) convertView.findViewById(R.id.tv_fwid);
			holder.tv_states = (TextView) convertView.findViewById(R.id.tv_states);
			holder.tv_fk = (TextView) convertView.findViewById(R.id.tv_fk);
			holder.tv_ms = (TextView) convertView.findViewById(R.id.tv_ms);
			holder.tv_next_states = (TextView) convertView.findViewById(R.id.tv_next_states);
			holder.tv_qxsq = (TextView) convertView.findViewById(R.id.tv_qxsq);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_shzt = (TextView) convertView.findViewById(R.id.tv_shzt);
			holder.tv_wswl = (TextView) convertView.findViewById(R.id.tv_wswl);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			convertView.setTag(holder);
		} else {
			holder = (ItemView) convertView.getTag();
		}
		JDCustomerRecordEntity entity = mList.get(position);
		holder.tv_name.setText(getNullData(entity.skuName));
		holder.tv_fwid.setText("服务单号："+getNullData(entity.afsServiceId));
		holder.tv_states.setText(Util.isCustomerExpect(getNullData(entity.customerExpect)));
		holder.tv_fk.setText(getNullData(entity.afsServiceStep));
		holder.tv_ms.setText(getNullData(entity.afsServiceStepName));
		ImageLoader.getInstance().displayImage(entity.skuImagePath, holder.img_pic, App.getInstance().getListViewDisplayImageOptions());

		// State "01" to "04" map to in progress, completed, cancelled and rejected. Any other
		// value, including null, shows unknown, because equals is called on the literal.
		if("01".equals(entity.state)){
			holder. tv_shzt.setText("售后状态：售后中");
		}else if("02".equals(entity.state)){
			holder. tv_shzt.setText("售后状态：已完成");
		}else if("03".equals(entity.state)){
			holder. tv_shzt.setText("售后状态：已取消");
		}else if("04".equals(entity.state)){
			holder. tv_shzt.setText("售后状态：不通过");
		}else{
			holder. tv_shzt.setText("售后状态：未知");
		}
		// When approvedResult is "33", tv_wswl shows and tv_qxsq hides. The canCancel check below
		// then overrides tv_qxsq either way, so its final visibility depends only on canCancel.
		if("33".equals(entity.approvedResult)){
			holder.tv_qxsq.setVisibility(View.GONE);
			holder.tv_wswl.setVisibility(View.VISIBLE);
		}else{
			holder.tv_qxsq.setVisibility(View.VISIBLE);
			holder.tv_wswl.setVisibility(View.GONE);
		}
		// With canCancel "1" tv_qxsq shows, e.g. beside tv_wswl for approvedResult "33". Otherwise
		// INVISIBLE keeps its space in the layout, unlike GONE.
		if("1".equals(entity.canCancel)){
			holder.tv_qxsq.setVisibility(View.VISIBLE);
		}else{
			holder.tv_qxsq.setVisibility(View.INVISIBLE);
		}
		// The position is copied to a final local so the anonymous listeners can capture it. Each
		// bind installs new listeners, so a recycled row reports its current position.
		final int position2=position;
		holder.tv_qxsq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClick(position2,"1");
			}
		});
		holder.tv_wswl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSeckillClick.onSeckillClick(position2,"2");
			}
		});
		return convertView;
	}

	/**
	 * type carries the action code: "1" comes from tv_qxsq and "2" from tv_wswl.
	 */
	public interface OnSeckillClick {
		void onSeckillClick(int position,String type);
	}

	/**
	 * Holds the looked-up child views of one row so recycled rows skip findViewById.
	 */
	class ItemView {
		private TextView tv_fwid,tv_states,tv_fk,tv_ms,tv_next_states,tv_qxsq,tv_name,tv_shzt,tv_wswl;
		private ImageView img_pic;
	}
}
