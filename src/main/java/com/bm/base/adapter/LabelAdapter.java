/*
 * Shows label strings in checkable cells, where the first label is always drawn checked with white
 * text and the rest use the cell's original text colours. setData must be called before the
 * adapter is attached, because getCount reads list.size(). When there are exactly two labels, each
 * is pushed toward the other.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.bm.bjhangtian.R;
import com.bm.util.Helper;

import java.util.List;

public class LabelAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public LabelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    public boolean first = true;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lable_grid_item, null);
            holder.tvLabel = (CheckedTextView) view.findViewById(R.id.tv_label);
            // The layout's own text colours are saved once per new cell. A recycled cell that was
            // drawn white can then be restored in the else branch.
            holder.defaultColors = holder.tvLabel.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.tvLabel.setText(list.get(position));
        // The checked state follows position alone, not any stored selection, so position 0 is
        // checked on every bind.
        if (position == 0) {
            holder.tvLabel.setChecked(true);
            holder.tvLabel.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvLabel.setChecked(false);
            holder.tvLabel.setTextColor(holder.defaultColors);
        }
        // The cast requires tv_label's parent to be a FrameLayout. With two labels, label 0 gets a
        // 10dp right margin and right gravity, and label 1 gets a 10dp left margin and left
        // gravity, so each sits against the side facing the other.
        if (list.size() == 2) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.tvLabel.getLayoutParams();
            if (position == 0) {
                layoutParams.rightMargin = Helper.dip2px(10);
                layoutParams.gravity = Gravity.RIGHT;
            } else {
                layoutParams.leftMargin = Helper.dip2px(10);
                layoutParams.gravity = Gravity.LEFT;
            }
        }
        return view;
    }

    class ViewHolder {

        CheckedTextView tvLabel;
        ColorStateList defaultColors;
    }
}
