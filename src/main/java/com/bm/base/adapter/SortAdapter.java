package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.PP;

import java.util.List;

/**
 * 品牌按拼音首字母分组的列表（PPDialog）：每组第一行显示字母，选中行变橙色
 */
public class SortAdapter extends BaseAd<PP> {
    private int selectItem = -1;

    public SortAdapter(Context context, List<PP> list) {
        this.setActivity(context, list);
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * 首字母为 section 的第一行的位置，没有时 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            String letters = mList.get(i).sortLetters;
            if (letters != null && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View setConvertView(View convertView, int position) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_sort_pp, null);
            itemView.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        PP pp = mList.get(position);
        if (position == getPositionForSection(pp.sortLetters.charAt(0))) {
            itemView.tv_letter.setVisibility(View.VISIBLE);
            itemView.tv_letter.setText(pp.sortLetters);
        } else {
            itemView.tv_letter.setVisibility(View.GONE);
        }
        itemView.tv_name.setText(getNullData(pp.name));
        itemView.tv_name.setTextColor(context.getResources().getColor(
                position == selectItem ? R.color.text_orange : R.color.consulation_textcolor));
        return convertView;
    }

    class ItemView {
        TextView tv_letter;
        TextView tv_name;
    }
}
