/*
 * Shows the weekly menu as cells with a dish image, name and score. Each bind also sizes the image
 * as a square of about half the screen width.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.WeeklyMenuEntity;
import com.bm.util.Util;

import java.util.List;

public class WeeklyMenudapter extends BaseAd<WeeklyMenuEntity> {
	public WeeklyMenudapter(Context context,List<WeeklyMenuEntity> mWEList) {
		this.setActivity(context, mWEList);
	}

	@Override
	protected View setConvertView(View convertView, final int positiont) {
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = mInflater.inflate(R.layout.item_weekly_menu, null);
			itemView.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
			itemView.tv_jl = (TextView)convertView.findViewById(R.id.tv_jl);
			itemView.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
			convertView.setTag(itemView);
		} else {// 将mViewHolder中封装的View取出
			itemView = (ItemView) convertView.getTag();
		}
		WeeklyMenuEntity entity  =mList.get(positiont);
		// Util.setRoundedImage loads the image from dishesImageList into img_icon.
		Util.setRoundedImage(entity.dishesImageList,10,3,R.drawable.defalut_c,itemView.img_icon);
		itemView.tv_address.setText(getNullData(entity.dishesName));
		// Score is shown with the 分 suffix, e.g. "4分".
		itemView.tv_jl.setText(getNullData(entity.evalScores)+"分");
		// Width is half the screen minus 15dp, and height equals it. On a 1080px screen where
		// dp2px(15) returns 45, the image is 495 by 495 pixels.
		int imageWidth =App.getInstance().getScreenWidth() /2;
		imageWidth -= Util.dp2px(15,context);
		int imageHeight = imageWidth *1/1;
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(imageWidth,imageHeight);
		// New layout params are created on every bind, so recycled cells pick up the current size.
		itemView.img_icon.setLayoutParams(linearParams);
		return convertView;
	}

	class ItemView {
		private TextView tv_address;
		private TextView tv_jl;
		private ImageView img_icon;
	}
}
