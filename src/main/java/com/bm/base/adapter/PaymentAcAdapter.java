/*
 * Lists property bills, each with a check image reflecting isCheck, the amount in yuan, and a
 * label built from the bill's month range plus its bill-type name. Taps on the check image forward
 * the position to OnSeckillClick. Nothing here changes isCheck, so the listener must update the
 * entry and refresh the list for the image to change.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.PropertyBillEntity;
import com.bm.util.Util;

import java.util.List;

public class PaymentAcAdapter extends BaseAd<PropertyBillEntity> {
	private OnSeckillClick onSeckillClick;

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public PaymentAcAdapter(Context context, List<PropertyBillEntity> list) {
		setActivity(context, list);
	}

	class ItemView {
		TextView tvContent;
		TextView tvPrice;
		ImageView iv_check;
		
	}

	@Override
	protected View setConvertView(View view, final int position) {
		final ItemView itemView;
		if (view == null) {
			itemView = new ItemView();
			view = mInflater.inflate(R.layout.item_ac_payment, null);
			itemView.tvContent = (TextView) view.findViewById(R.id.tv_content);
			itemView.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			itemView.iv_check = (ImageView)view.findViewById(R.id.iv_check);
			view.setTag(itemView);
		} else {
			itemView = (ItemView) view.getTag();
		}
		PropertyBillEntity item = mList.get(position);
		// The image is set in both branches, because a recycled row would otherwise keep the
		// previous bill's check state.
		if(item.isCheck){
			itemView.iv_check.setImageResource(R.drawable.fu_choose);
		}else{
			itemView.iv_check.setImageResource(R.drawable.fu_choose_no);
		}
		itemView.tvPrice.setText(getNullDataInt(item.billAmount)+"元");
		// billMonth and billEndMonth are parsed as longs and formatted to year.month for
		// comparison.
		String beginMonth = Util.timeStamp2Date(Long.valueOf(getNullDataInt(item.billMonth)), "yyyy.MM");
		String endMonth = Util.timeStamp2Date(Long.valueOf(getNullDataInt(item.billEndMonth)), "yyyy.MM");
		// When the start and end months differ, the label reads start, "—", end, then the
		// bill-type name from Util.getJFNameByCode, then "账单" (bill). When they match, only one
		// month is shown.
		if(!beginMonth.equals(endMonth)){
			itemView.tvContent.setText(beginMonth+"—"+endMonth+Util.getJFNameByCode(getNullData(item.billType))+"账单");
		}else{
			itemView.tvContent.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(item.billMonth)), "yyyy.MM")+ Util.getJFNameByCode(getNullData(item.billType))+"账单");
		}
		// A fresh listener per bind keeps the captured position matched to the row now displayed.
		itemView.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSeckillClick.onSeckillClick(position);
			}
		});
		return view;
	}

	public interface OnSeckillClick {
		public void onSeckillClick(int position);
	}
}
