/*
 * Binds each repair evaluation in the list to a row showing avatar, nickname, time, score and
 * text. The constructor hands the context and list to BaseAd through setActivity. setConvertView
 * then fills one recycled row per position from mList.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.RepairEvaluationEntity;
import com.bm.util.Util;
import com.garteren.pf.MaterialRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看评价
 */
public class SeeEvaluationAdapter extends BaseAd<RepairEvaluationEntity> {
	private OnSeckillClick onSeckillClick;

	public SeeEvaluationAdapter(Context context, List<RepairEvaluationEntity> mlList) {
		this.setActivity(context, mlList);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public interface OnSeckillClick {
		void onSeckillClick(int position);
	}

	@Override
	protected View setConvertView(View convertView, final int positiont) {

		ItemView itemView = null;
		// A row is inflated and its child views are looked up only when no recycled view is
		// offered. The holder is stored as the view's tag, so later binds reuse it instead of
		// calling findViewById again.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_see_evaluation, null);
			itemView.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			itemView.pf = (MaterialRatingBar) convertView.findViewById(R.id.pf);
			itemView.tvPf = (TextView) convertView.findViewById(R.id.tv_pf);
			itemView.tvEvaluation = (TextView) convertView.findViewById(R.id.tv_evaluation);

			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// Every widget is set on each bind, because a recycled row keeps showing the previous
		// entity's values until they are overwritten. The evaluation time goes through
		// getNullDataInt and Long.valueOf before Util.timeStamp2Date formats it to the minute. One
		// score feeds both the label and the rating bar: if getNullDataInt gives 4, the label
		// reads "4分" and the bar is set to 4.0.
		RepairEvaluationEntity entity = mList.get(positiont);
		/** 头像 */
		ImageLoader.getInstance().displayImage(entity.headImage, itemView.ivHead,
				App.getInstance().getListViewDisplayImageOptions());
		/** 昵称 */
		itemView.tvName.setText(getNullData(entity.nickName));
		/** 评价时间 */
		itemView.tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.evalAddtime)), "yyyy-MM-dd HH:mm"));
		/** 评分 */
		itemView.tvPf.setText(getNullDataInt(entity.evalScores)+"分");
		/** 评价内容 */
		itemView.tvEvaluation.setText(getNullData(entity.evalContent));
		/** 评分 */
		itemView.pf.setRating(Float.valueOf(getNullDataInt(entity.evalScores)));

		return convertView;
	}

	/**
	 * Holder kept in each row's tag; its fields are filled once at inflation and reused across
	 * binds.
	 */
	class ItemView {
		private ImageView ivHead;//头像
		private TextView tvName;//名称
		private TextView tvTime;//时间
		private MaterialRatingBar pf;//评价
		private TextView tvPf;//评价文字
		private TextView tvEvaluation;//评价内容
	}
}
