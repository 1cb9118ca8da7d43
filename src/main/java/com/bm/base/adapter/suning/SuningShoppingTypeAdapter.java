/*
 * Binds a list of goods categories, showing each name and highlighting the selected ones with
 * orange text on a white background, while unselected rows get a different text color on the
 * background color. The highlight comes only from each entity's isSelected flag, so a caller
 * changes it by updating those flags and calling notifyDataSetChanged.
 */
package com.bm.base.adapter.suning;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.suning.SNGoodsTypeEntity;

import java.util.List;

public class SuningShoppingTypeAdapter extends BaseAd<SNGoodsTypeEntity> {

    private OnSeckillClick onSeckillClick;

    public SuningShoppingTypeAdapter(Context context, List<SNGoodsTypeEntity> list) {
        setActivity(context, list);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_shopping_type, null);
            item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            item.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(item);

        } else {
            item = (ItemView) convertView.getTag();
        }

        // The category is read from mList by position on every bind, so a recycled view always
        // shows the current entity's name and selection.
        SNGoodsTypeEntity entity = mList.get(position);

        // Both branches set text color and background, because a recycled row may still carry the
        // other style from the category it showed before.
        if (entity.isSelected()){
            item.tv_name.setTextColor(context.getResources().getColor(R.color.text_orange));
            item.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            item.tv_name.setTextColor(context.getResources().getColor(R.color.consulation_textcolor));
            item.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        }

        item.tv_name.setText(getNullData(entity.getName()));
        return convertView;
    }

    /**
     * View holder cached in the row's tag so the two lookups happen once per inflated view.
     */
    class ItemView {
        private TextView tv_name;
        private LinearLayout ll_bg;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }

}
