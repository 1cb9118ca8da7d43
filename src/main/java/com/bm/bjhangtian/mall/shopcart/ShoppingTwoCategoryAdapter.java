/*
 * Renders one cart row per merchant group, showing the merchant name, a subtotal, a hidden
 * minimum-delivery note and a group checkbox. Each row's goods go into a nested
 * ShoppingTwoGoodAdapter bound to that row's FuListView. Taps on the group checkbox, and goods
 * changes reported by the nested adapter, reach the single OnSeckillClick listener together with
 * the group position. That listener must be set before any tap, because both handlers call it
 * directly.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.util.Util;
import com.garteren.widget.FuListView;

import java.util.List;

public class ShoppingTwoCategoryAdapter extends BaseAd<ShoppingCart> {
    private Context context;
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int possition, ImageView iv_select);
        void onSeckillClick2(int pos, List<ShoppingCart> list);
    }
    private boolean flag = false;
    /**
     * Replaced on every setConvertView call, so it holds the goods adapter of the row bound last.
     */
    ShoppingTwoGoodAdapter adapter;

    public ShoppingTwoCategoryAdapter(Context context, List<ShoppingCart> list) {
        // mList and mInflater used below are not declared here and come from the base class after
        // this call.
        setActivity(context, list);
        this.context = context;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_list_shopping_category, null);
            itemView.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            itemView.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.lv_good = (FuListView) convertView.findViewById(R.id.lv_good);
            itemView.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        ShoppingCart model = mList.get(position);
        itemView.tv_category.setText(model.merchantName);
        // goodsAmount goes through Float.valueOf, so a null or non-numeric amount throws while the
        // row is bound.
        itemView.tv_price.setText("小计：" + Util.toNumber("0.00",Float.valueOf(model.goodsAmount))+"元");
        itemView.tv_free.setVisibility(View.GONE);

        itemView.tv_free.setText("(满" + Util.getFloatDotStr(getNullDataInt(model.startSendMoney)) + "元配送)");
        if (model.perIsSelectd) {
            itemView.iv_select.setImageResource(R.drawable.cart_checked);
        } else {
            itemView.iv_select.setImageResource(R.drawable.cart_unchecked);
        }
        // The nested adapter gets the whole group list and this row's position so it can write
        // goods changes back into the group's data.
        adapter = new ShoppingTwoGoodAdapter(context, model.listGoods, mList, position);
        itemView.lv_good.setAdapter(adapter);
        adapter.setOnSeckillClick(new ShoppingTwoGoodAdapter.OnSeckillClick() {

            @Override
            public void onSeckillClick(List<ShoppingCart> model) {
                // The group position is captured from this bind and attached to the goods list the
                // nested adapter reports.
                onSeckillClick.onSeckillClick2(position, model);
            }

        });

        itemView.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed on so the listener can change the checkbox image
                // itself.
                onSeckillClick.onSeckillClick(position, (ImageView) v);
            }
        });
        return convertView;
    }

    public void getRefuse() {
        // Affects only the adapter from the most recent bind; before any row is bound, adapter is
        // null.
        adapter.notifyDataSetInvalidated();
    }

    ItemView itemView = null;

    private class ItemView {
        TextView tv_category;//标题
        TextView tv_free;
        TextView tv_price;//价格
        ImageView iv_select;
        private FuListView lv_good;
    }
}
