/*
 * Binds the category list and highlights each entry whose isSelected flag is set. Selection lives
 * in the entities themselves, so a caller changes it by updating the flags and refreshing the
 * list.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.JDGoodsTypeEntity;

import java.util.List;

public class JDShoppingTypeAdapter extends BaseAd<JDGoodsTypeEntity> {

    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public JDShoppingTypeAdapter(Context context, List<JDGoodsTypeEntity> data) {
        setActivity(context, data);
    }

    @Override
    protected View setConvertView(View view, final int position) {
        ItemView item = null;
        if (view == null) {
            item = new ItemView();
            view = mInflater.inflate(R.layout.item_shopping_type, null);
            item.tv_name = (TextView) view.findViewById(R.id.tv_name);
            item.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
            view.setTag(item);
        } else
            item = (ItemView) view.getTag();
        JDGoodsTypeEntity model = mList.get(position);
        // Selected rows get orange text on white, and other rows get the consulation_textcolor
        // text on bg_color. Both branches set both colours, so a recycled row drops a stale
        // highlight.
        if(model.isSelected){
            item.tv_name.setTextColor(context.getResources().getColor(R.color.text_orange));
            item.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            item.tv_name.setTextColor(context.getResources().getColor(R.color.consulation_textcolor));
            item.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        }
        item.tv_name.setText(getNullData(model.name));
        return view;
    }

    class ItemView {
        private TextView tv_name;
        private LinearLayout ll_bg;
    }

    // 事件监听
    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
