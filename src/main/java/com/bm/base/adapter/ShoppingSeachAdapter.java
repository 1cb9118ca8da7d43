/*
 * Lists the saved search history for either goods or shops and lets each entry be deleted. History
 * is read from SharedPreferences as one comma-separated string, and each entry carries a '##'
 * category suffix. initSearchHistory filters that string by ShoppingSeachAc.instance.type into
 * mOriginalValues, and mObjects then points at the same list. The clear icon on a row deletes
 * through SaveSearchHistory and calls notifi, which reloads and refreshes the list. Loading also
 * shows or hides the activity's ll_clear and v_ views, so ShoppingSeachAc.instance must exist
 * before the adapter is built.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShoppingSeachAc;
import com.bm.entity.SearchAutoData;
import com.bm.util.SaveSearchHistory;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSeachAdapter extends BaseAdapter {
	private OnSeckillClick onSeckillClick;
	/**
	 * Rows built by the latest initSearchHistory call; mObjects is assigned this same list after
	 * each load.
	 */
	private ArrayList<SearchAutoData> mOriginalValues;
	private int mMaxMatch = 10;
	private final Object mLock = new Object();
	public List<SearchAutoData> mObjects;
	private Context context;

	public ShoppingSeachAdapter(Context context,int num) {
		this.context = context;
		this.mMaxMatch = num;
		// The load has to run before the next line, because it replaces mOriginalValues with a
		// fresh list that mObjects then takes.
		initSearchHistory();
		mObjects = mOriginalValues;
	}

	@Override
	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	/**
	 * 
	 * 
	 * @param position
	 *            The index of the item whose data we want.
	 * 
	 * @return The data at the specified position.
	 */
	@Override
	public SearchAutoData getItem(int position) {
		return mObjects == null ? null : mObjects.get(position);
	}

	public interface OnSeckillClick {
		void onSeckillClick(int position);
	}

	public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
		this.onSeckillClick = onSeckillClick;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_seach, null);
			itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.ivClear = (ImageView) convertView.findViewById(R.id.iv_clear);

			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		SearchAutoData searchAutoData = mObjects.get(position);
		// Only the text before '##' is shown; for "apple##商品" the row reads "apple".
		itemView.tvName.setText(searchAutoData.getContent().split("##")[0]);
		
		itemView.ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the row's position within the filtered goods or shop list. notifi then
				// reloads from storage so the list matches what was saved.
				SaveSearchHistory.delHistory(context,position);
				notifi();
			}
		});
		return convertView;
	}

	public void notifi() {
		// Reloads from storage and repoints mObjects at the new list before notifying, so getCount
		// and getView see the updated rows.
		initSearchHistory();
		mObjects = mOriginalValues;
		notifyDataSetChanged();
	}
	public void initSearchHistory() {
		SharedPreferences sp = context.getSharedPreferences("search_history_goods", Context.MODE_PRIVATE);
		String historyStr = sp.getString("search_history_goods", "");
		// Entries are separated by commas, and each must contain '##' with its category after it.
		// For example, "apple##商品,ShopA##店铺" with type "0" keeps only "apple##商品". An empty stored
		// string splits into one empty entry, which lacks '##' and is dropped.
		String[] codeArray = historyStr.split(",");
		List<String> goodsHistory = new ArrayList<String>();
		List<String> shopHistory = new ArrayList<String>();

		for (int i = 0; i < codeArray.length; i++) {
			// Type "0" keeps goods entries (商品); any other type keeps shop entries (店铺).
			if(ShoppingSeachAc.instance.type.equals("0")){
				if (codeArray[i].contains("##")) {
					if ("商品".equals(codeArray[i].split("##")[1])) {
						goodsHistory.add(codeArray[i]);
					}
				}
			}else{
				if (codeArray[i].contains("##")) {
					if ("店铺".equals(codeArray[i].split("##")[1])) {
						shopHistory.add(codeArray[i]);
					}
				}
			
			}
		}
		mOriginalValues = new ArrayList<SearchAutoData>();
		if(ShoppingSeachAc.instance.type.equals("0")){
			// The clear-history controls are shown only when at least one entry of the current
			// type was found, and hidden otherwise.
			if(goodsHistory.size()>0){
				ShoppingSeachAc.instance.ll_clear.setVisibility(View.VISIBLE);
				ShoppingSeachAc.instance.v_.setVisibility(View.VISIBLE);
			}else{
				ShoppingSeachAc.instance.ll_clear.setVisibility(View.GONE);
				ShoppingSeachAc.instance.v_.setVisibility(View.GONE);
			}
			for (int i = 0; i < goodsHistory.size(); i++) {
				// Empty entries are skipped. The full stored string, suffix included, becomes the
				// item content, and getView trims it for display.
				if (!TextUtils.isEmpty(goodsHistory.get(i))) {
					mOriginalValues.add(new SearchAutoData().setContent(goodsHistory.get(i)));
				}
			}
		
		} else {
			if(shopHistory.size()>0){
				ShoppingSeachAc.instance.ll_clear.setVisibility(View.VISIBLE);
				ShoppingSeachAc.instance.v_.setVisibility(View.VISIBLE);
			}else{
				ShoppingSeachAc.instance.ll_clear.setVisibility(View.GONE);
				ShoppingSeachAc.instance.v_.setVisibility(View.GONE);
			}
			for (int i = 0; i < shopHistory.size(); i++) {
				if (!TextUtils.isEmpty(shopHistory.get(i))) {
					mOriginalValues.add(new SearchAutoData().setContent(shopHistory.get(i)));
				}
			}
		}
		
	}

	class ItemView {
		TextView tvName;
		ImageView ivClear;
	}

}
