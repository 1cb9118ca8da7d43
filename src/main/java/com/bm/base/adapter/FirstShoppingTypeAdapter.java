/*
 * Renders first-level category names in a list. The entity flagged isSelected is drawn with blue
 * text on white, and the rest with the normal text colour on the page background. Selection is
 * held in the entities themselves, so moving the highlight means changing isSelected and
 * refreshing the adapter.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.FirstGoodsTypeEntity;

import java.util.List;

/**
 * 商品分类 一级
 */
public class FirstShoppingTypeAdapter extends BaseAd<FirstGoodsTypeEntity> {
	
	private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int i);
    }
    
	/**
	 * Passes the context and list to the base adapter; items are read back from mList by position.
	 */
	public FirstShoppingTypeAdapter(Context context,List<FirstGoodsTypeEntity> list) {
		setActivity(context, list);
	}

	@Override
	protected View setConvertView(View paramView, final int position) {
		ItemView holder = null;  
		View item = paramView;  
		// Inflation and lookups happen only for new rows; recycled rows reuse the ItemView stored
		// in the tag.
		if (item == null) {  
			holder = new ItemView();  
  
			item = mInflater.inflate(R.layout.item_shopping_type, null);
			holder.tv_name = (TextView) item.findViewById(R.id.tv_name);
			holder.ll_bg = (LinearLayout) item.findViewById(R.id.ll_bg);

			item.setTag(holder);  
		} else {  
			holder = (ItemView) item.getTag();  
		}  
		final FirstGoodsTypeEntity entity = mList.get(position);

		// Both branches set both the text and background colours. A recycled row that was
		// highlighted therefore loses the highlight when bound to an unselected item.
		if(entity.isSelected){
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_blue));
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.consulation_textcolor));
			holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		}
		holder.tv_name.setText(getNullData(entity.categoryNameFirst));
		return item;  
	}
	
    class ItemView {
    	private LinearLayout ll_bg;
    	private TextView tv_name;
    }

}
