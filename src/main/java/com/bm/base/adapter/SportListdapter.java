/*
 * Lists the exercises in a custom fitness plan with name, duration, calories and a delete icon.
 * The caller owns the list: a delete tap reports the position through OnSeckillClick. The caller
 * then passes the updated list to notif.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FitnessPlanEntity;
import com.bm.util.Util;

import java.util.List;

public class SportListdapter extends BaseAd<FitnessPlanEntity.CustomSportsPlanListBean> {
	private  OnSeckillClick onSeckillClick;
	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public SportListdapter(Context context, List<FitnessPlanEntity.CustomSportsPlanListBean> mList) {
		this.setActivity(context, mList);
	}
	/**
	 * Swaps in a new list through setActivity and redraws.
	 */
	public void notif(List<FitnessPlanEntity.CustomSportsPlanListBean> mList){
		this.setActivity(context, mList);
		notifyDataSetChanged();
	}
	@Override
	protected View setConvertView(View convertView, final int position) {
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_ac_fitness_program_plan, null);
			itemView.tvJhname = (TextView) convertView.findViewById(R.id.tv_jhname);
			itemView.tvJhtime = (TextView) convertView.findViewById(R.id.tv_jhtime);
			itemView.tvJhlr = (TextView) convertView.findViewById(R.id.tv_jhlr);
			itemView.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		FitnessPlanEntity.CustomSportsPlanListBean plan=mList.get(position);
		// sportsName holds a code that Util.getYDNameByCode turns into the label shown.
		itemView.tvJhname.setText(Util.getYDNameByCode(getNullData(plan.sportsName)));
		// Duration is shown in minutes (分钟) and calories in kilocalories (千卡) exactly as stored,
		// with no conversion.
		itemView.tvJhtime.setText(getNullData(plan.sportsTime)+"分钟");
		itemView.tvJhlr.setText("已消耗卡路里"+getNullData(plan.sportsCalorie)+"千卡");

		itemView.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires setOnSeckillClick to have been called first; the position identifies
				// the plan entry to remove.
				onSeckillClick.onSeckillClickT(position);
			}
		});
		return convertView;
	}
	public interface OnSeckillClick {
		void onSeckillClickT(int position);
	}
	class ItemView {
		private TextView tvJhname;
		private TextView tvJhtime;
		private TextView tvJhlr;
		private ImageView ivDel;
	}
}
