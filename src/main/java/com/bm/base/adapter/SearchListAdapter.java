package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;

import java.util.List;

/**
 * 搜索联想词列表（ShopSearchActivity）
 */
public class SearchListAdapter extends BaseAd<String> {

    public SearchListAdapter(Context context, List<String> list) {
        this.setActivity(context, list);
    }

    public void setData(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_list, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getNullData(mList.get(position)));
        return convertView;
    }
}
