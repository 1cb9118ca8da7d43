/*
 * Renders the left menu of Models. The selected row gets highlight text, a white background and
 * its selected icon; other rows get plain colors, a background color and their normal icon. notifi
 * swaps in a new list and redraws. Row views are reused through the holder kept in the tag.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class BodyLeftListdapter extends BaseAd<Model> {
    public BodyLeftListdapter(Context context, List<Model> list) {
        setActivity(context, list);
    }
    /**
     * Replaces the backing list through setActivity with the existing context, then triggers a
     * redraw.
     */
    public void notifi(List<Model> list){
        setActivity(context, list);
        notifyDataSetChanged();
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView holder = null;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_boby_left_list, null);
            holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
            holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        final Model model = mList.get(position);

        // Every branch sets the text color, the background and the icon, so a recycled view keeps
        // no styling from its earlier row.
        if (model.isSelected) {
            holder.tv_left.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
            holder.ll_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // mGravity holds the selected icon's resource id. With 0, the item's normal icon
            // is shown.
            if(model.mGravity!=0){
                holder.iv_left.setImageResource(model.mGravity);
            } else {
                holder.iv_left.setImageResource(model.imgPic);
            }
        } else {
            // Unselected rows always show imgPic, whatever mGravity holds.
            holder.tv_left.setTextColor(ContextCompat.getColor(context, R.color.fm_mine_nickname));
            holder.ll_bg.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_color));
            holder.iv_left.setImageResource(model.imgPic);
        }
        holder.tv_left.setText(getNullData(model.name));
        return convertView;
    }

    class ItemView {
        private TextView tv_left;
        private ImageView iv_left;
        private LinearLayout ll_bg;

    }

}
