/*
 * Renders each Model row as its name, drawn in one color when isSelected is true and another
 * otherwise. Rows reuse an inflated view through the holder stored in the view's tag. Callers
 * change isSelected on the list and then call notifyDataSetChanged, as IPAddressAc does, to
 * recolor the rows.
 */
package com.bm.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.entity.Model;

import java.util.List;

public class IPAddressAcAdapter extends BaseAd<Model> {

    private OnSeckillClick onSeckillClick;

    public IPAddressAcAdapter(Context context, List<Model> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        // A recycled row already carries its holder in the tag, so the view is inflated and looked
        // up only once per row view.
        ItemView holder = null;
        if (convertView == null) {
            holder = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_ipaddress, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        final Model model = mList.get(position);

        holder.tv_name.setText(getNullData(model.name));
        // Both branches set a color, so a recycled view never keeps the color of the row it showed
        // before.
        if (model.isSelected) {
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.txt_lanse));
        } else {
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.txt_way_color));
        }
        return convertView;
    }

    class ItemView {
        private TextView tv_name;

    }

}
