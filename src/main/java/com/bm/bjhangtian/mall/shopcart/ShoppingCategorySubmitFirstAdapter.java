/*
 * Binds each merchant group of a checkout to a row with the merchant name, the nested goods list,
 * the delivery fee, a subtotal and an editable message. Each bind recomputes goodsAmount from
 * goodsNum times marketPrice and shows that amount plus shippingFee. It then asks
 * ShopTakeOutPayFirstShopAc.instance to recompute its total before copying the order fields into
 * that activity's jsonlist at the same index. Message edits flow back to the model through a
 * per-row TextWatcher, and taps on the delivery line go to the listener set with
 * setOnSeckillClick.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopTakeOutPayFirstShopAc;
import com.bm.util.Util;
import com.garteren.widget.FuListView;

import java.util.List;

public class ShoppingCategorySubmitFirstAdapter extends BaseAd<ShoppingCart> {
    private OnSeckillClick onSeckillClick;
    ShoppingGoodSubmitFirstAdapter adapter;
    private Context context;

    public ShoppingCategorySubmitFirstAdapter(Context context, List<ShoppingCart> list) {
        super();
        setActivity(context, list);
        this.context = context;
    }

    ItemView itemView = null;

    @Override
    protected View setConvertView(View convertView, int position) {
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_first_list_shopping_category_submit, null);
            itemView.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.lv_good = (FuListView) convertView.findViewById(R.id.lv_good);
            itemView.tv_psfs = (TextView) convertView.findViewById(R.id.tv_psfs);
            itemView.et_ly = (EditText) convertView.findViewById(R.id.et_ly);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final ShoppingCart model = mList.get(position);
        itemView.tv_category.setText(model.merchantName);
        // Reset before summing because the model is rebound on every scroll; for example, goodsNum
        // "3" at marketPrice "4.5" contributes 13.5.
        model.goodsAmount = 0;
        for (int i = 0; i < model.listGoods.size(); i++) {
            model.goodsAmount = model.goodsAmount + Integer.valueOf(model.listGoods.get(i).goodsNum) * Float.valueOf(getNullDataInt(model.listGoods.get(i).marketPrice));
        }
        // shippingFee is added only for display, and goodsAmount itself stays goods-only. A
        // non-numeric shippingFee string makes Float.valueOf throw NumberFormatException.
        itemView.tv_price.setText("小计：" + Util.toNumber("0.00", model.goodsAmount + Float.valueOf(getNullData(model.shippingFee))) + "元");
        itemView.tv_psfs.setText("配送费：" + getNullData(model.shippingFee) + "元");
        // Called on every bind, after this row's goodsAmount is refreshed. Requires the activity
        // instance to be set and its jsonlist to have an entry at this position.
        ShopTakeOutPayFirstShopAc.instance.setTotlePrice();
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).merchantId = model.merchantId;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).merchantName = model.merchantName;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).shippingFee = model.shippingFee;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).shippingName = model.shippingName;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).leaveMessage = model.leaveMessage;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).cartId = model.cartId;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).goodsId = model.goodsId;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).goodsName = model.goodsName;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).marketPrice = model.marketPrice;
        ShopTakeOutPayFirstShopAc.instance.jsonlist.get(position).goodsNum = model.goodsNum;

        adapter = new ShoppingGoodSubmitFirstAdapter(context, model.listGoods);
        itemView.lv_good.setAdapter(adapter);
        // The previous watcher is detached first, so setText on a recycled row cannot write this
        // row's message into the earlier row's model. The null check covers a freshly inflated
        // row, which has no watcher yet.
        if (itemView.watcher != null) {
            itemView.et_ly.removeTextChangedListener(itemView.watcher);
        }
        itemView.et_ly.setText(model.leaveMessage);
        itemView.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                model.leaveMessage = s.toString();
            }
        };
        itemView.et_ly.addTextChangedListener(itemView.watcher);
        // setOnSeckillClick must be called before a row is tapped; the tap passes this row's
        // position and model.
        itemView.tv_psfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, model);
            }
        });
        return convertView;
    }


    private class ItemView {
        TextView tv_category, tv_price;
        private FuListView lv_good;
        TextView tv_psfs;
        EditText et_ly;
        TextWatcher watcher;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position, ShoppingCart model);
    }
}
