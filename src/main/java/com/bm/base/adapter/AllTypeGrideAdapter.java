/*
 * Renders each grid cell as a name plus an icon. The icon comes from the model's imgPic, used as a
 * drawable resource id. Cell views are reused through the holder kept in the view's tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class AllTypeGrideAdapter extends BaseAd<Model> {

	private OnSeckillClick onSeckillClick;

	public AllTypeGrideAdapter(Context context, List<Model> list) {
		setActivity(context, list);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	public interface OnSeckillClick {
		public void onSeckillClick(int position);
	}

	@Override
	protected View setConvertView(View convertView, final int position) {
		ItemView holder = null;
		if (convertView == null) {
			holder = new ItemView();
			convertView = mInflater.inflate(R.layout.item_all_type_gride, null);
			holder.tv_name = (TextView) findBy(convertView, R.id.tv_name);
			holder.img_a = (ImageView) findBy(convertView, R.id.img_a);
			convertView.setTag(holder);
		} else {
			holder = (ItemView) convertView.getTag();
		}
		Model model = mList.get(position);
		holder.tv_name.setText(getNullData(model.name));
		// imgPic must be a drawable resource id, because it is passed straight to
		// setImageResource.
		holder.img_a.setImageResource(model.imgPic);

		return convertView;
	}

	class ItemView {
		private TextView tv_name;
		private ImageView img_a;
	}

}
