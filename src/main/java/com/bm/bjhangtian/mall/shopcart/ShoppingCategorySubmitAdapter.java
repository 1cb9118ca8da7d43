/*
 * Binds each merchant group of a take-out checkout to a row showing the merchant name, a
 * free-shipping threshold note, the nested goods list, the delivery method, a subtotal and an
 * editable message. Each bind recomputes the group's totals from its goods, picks or reapplies a
 * delivery method and fee, and writes both back onto the ShoppingCart model. The same bind copies
 * the order fields into ShopTakeOutPayAc.instance.jsonList at the matching index, so that list
 * must stay index-aligned with the adapter's list. Message edits flow back to the model through a
 * per-row TextWatcher, and taps on the delivery line go to the listener set with
 * setOnSeckillClick.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ziying.ShopTakeOutPayAc;
import com.bm.util.Util;
import com.garteren.widget.FuListView;

import java.util.List;

/**
 * @des 购物车-分类列表Adapter
 */
public class ShoppingCategorySubmitAdapter extends BaseAd<ShoppingCart> {
    private OnSeckillClick onSeckillClick;
    ShoppingGoodSubmitAdapter adapter;
    private Context context;
    private int mTouchItemPosition = -1;

    public ShoppingCategorySubmitAdapter(Context context, List<ShoppingCart> list) {
        super();
        setActivity(context, list);
        this.context = context;
    }

    /**
     * Holder of the row currently being bound, reassigned on every setConvertView call; the
     * listeners below capture the model and position instead of reading this field.
     */
    ItemView itemView = null;

    @Override
    protected View setConvertView(View convertView, int position) {
        // A new row inflates the layout once and caches its view lookups in the tag, and recycled
        // rows reuse that holder.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_list_shopping_category_submit, null);
            itemView.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            itemView.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
            itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.lv_good = (FuListView) convertView.findViewById(R.id.lv_good);
            itemView.tv_psfs = (TextView) convertView.findViewById(R.id.tv_psfs);
            itemView.et_ly = (EditText) convertView.findViewById(R.id.et_ly);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final ShoppingCart model = mList.get(position);
        if (TextUtils.equals("1", model.freeSendFlg)) {
            itemView.tv_free.setVisibility(View.VISIBLE);
            itemView.tv_free.setText("(满" + Util.getFloatDotStr(getNullDataInt(model.freeSendMoney)) + "元免运费)");
        } else {
            itemView.tv_free.setVisibility(View.GONE);
        }
        itemView.tv_category.setText(model.merchantName);
        // Both totals are reset because the same model is rebound on every scroll, and without the
        // reset the goods would be summed again on each bind. goodsAmountShop keeps the goods-only
        // sum, while goodsAmount also receives the delivery fee below.
        model.goodsAmount = 0;
        model.goodsAmountShop = 0;
        for (int i = 0; i < model.listGoods.size(); i++) {
            // Each line adds goodsNum times couponPrice, e.g. "2" and "9.9" add 19.8. A null or
            // empty couponPrice counts as 0; any other non-numeric string throws
            // NumberFormatException.
            model.goodsAmount = model.goodsAmount + Integer.valueOf(model.listGoods.get(i).goodsNum) * Float.valueOf(getNullDataInt(model.listGoods.get(i).couponPrice));
            model.goodsAmountShop = model.goodsAmountShop + Integer.valueOf(model.listGoods.get(i).goodsNum) * Float.valueOf(getNullDataInt(model.listGoods.get(i).couponPrice));
        }

        // shippingName: "01" 自提, "02" 商家配送, "03" 快递配送
        if (TextUtils.isEmpty(model.shippingName)) {
            // With no method stored yet, merchant delivery is chosen first, then express, then
            // self-pickup. The chosen code is saved on the model, along with the fee for the first
            // two, so later binds take the matching branch further down.
            if ("1".equals(model.merchantDeliveryFlg)) {
                if (TextUtils.equals("1", model.freeSendFlg)) {
                    // The fee is added only when free shipping is off or the goods total is under
                    // freeSendMoney. With goods of 19.8, a threshold of 30 and a fee of 5, the
                    // subtotal becomes 24.8, while goods of 32 show 免配送费 and stay at 32.
                    if (model.goodsAmount < Float.valueOf(getNullDataInt(model.freeSendMoney))) {
                        itemView.tv_psfs.setText("商家配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.merchantDeliveryFee)) + "元");
                        // The fee is parsed back from the same Util.getFloatDotStr string that is
                        // displayed, so the added amount and the shown fee come from one value.
                        model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.merchantDeliveryFee)));
                    } else {
                        itemView.tv_psfs.setText("免配送费");
                    }
                } else {
                    itemView.tv_psfs.setText("商家配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.merchantDeliveryFee)) + "元");
                    model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.merchantDeliveryFee)));
                }
                model.shippingName = "02";
                model.shippingFee = model.merchantDeliveryFee;
            } else if ("1".equals(model.expressDeliveryFlg)) {
                if (TextUtils.equals("1", model.freeSendFlg)) {
                    if (model.goodsAmount < Float.valueOf(getNullDataInt(model.freeSendMoney))) {
                        model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.expressDeliveryFee)));
                        itemView.tv_psfs.setText("快递配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.expressDeliveryFee)) + "元");
                    } else {
                        itemView.tv_psfs.setText("快递配送：免运费");
                    }
                } else {
                    model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.expressDeliveryFee)));
                    itemView.tv_psfs.setText("快递配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.expressDeliveryFee)) + "元");
                }
                model.shippingName = "03";
                model.shippingFee = model.expressDeliveryFee;
            } else if ("1".equals(model.selfDeliveryFlg)) {
                itemView.tv_psfs.setText("自提地址：" + getNullData(model.ownDeliveryAddress));
                // Self-pickup adds no fee and leaves shippingFee as it was.
                model.shippingName = "01";
            }
        } else if ("02".equals(model.shippingName)) {
            if (TextUtils.equals("1", model.freeSendFlg)) {
                if (model.goodsAmount < Float.valueOf(getNullDataInt(model.freeSendMoney))) {
                    model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.shippingFee)));
                    itemView.tv_psfs.setText("商家配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.shippingFee)) + "元");
                } else {
                    itemView.tv_psfs.setText("免配送费");
                }
            } else {
                model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.shippingFee)));
                itemView.tv_psfs.setText("商家配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.shippingFee)) + "元");
            }
        } else if ("03".equals(model.shippingName)) {
            if (TextUtils.equals("1", model.freeSendFlg)) {
                if (model.goodsAmount < Float.valueOf(getNullDataInt(model.freeSendMoney))) {
                    model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.shippingFee)));
                    itemView.tv_psfs.setText("快递配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.shippingFee)) + "元");
                } else {
                    itemView.tv_psfs.setText("快递配送：免运费");
                }
            } else {
                model.goodsAmount = model.goodsAmount + Float.valueOf(Util.getFloatDotStr(getNullDataInt(model.shippingFee)));
                itemView.tv_psfs.setText("快递配送：配送费" + Util.getFloatDotStr(getNullDataInt(model.shippingFee)) + "元");
            }
        } else if ("01".equals(model.shippingName)) {
            itemView.tv_psfs.setText("自提地址：" + getNullData(model.ownDeliveryAddress));
        }
        // The subtotal is formatted with the pattern "0.00" and includes any delivery fee added
        // above.
        itemView.tv_price.setText("小计：" + Util.toNumber("0.00", model.goodsAmount) + "元");
        // Requires ShopTakeOutPayAc.instance to be set and its jsonList to have an entry at this
        // position. The copied shippingName and shippingFee are the ones chosen above, and
        // leaveMessage is the value held at bind time.
        ShopTakeOutPayAc.instance.jsonList.get(position).merchantId = model.merchantId;
        ShopTakeOutPayAc.instance.jsonList.get(position).merchantName = model.merchantName;
        ShopTakeOutPayAc.instance.jsonList.get(position).shippingFee = model.shippingFee;
        ShopTakeOutPayAc.instance.jsonList.get(position).shippingName = model.shippingName;
        ShopTakeOutPayAc.instance.jsonList.get(position).leaveMessage = model.leaveMessage;
        ShopTakeOutPayAc.instance.jsonList.get(position).cartId = model.cartId;
        ShopTakeOutPayAc.instance.jsonList.get(position).goodsId = model.goodsId;
        ShopTakeOutPayAc.instance.jsonList.get(position).goodsName = model.goodsName;
        ShopTakeOutPayAc.instance.jsonList.get(position).couponPrice = model.couponPrice;
        ShopTakeOutPayAc.instance.jsonList.get(position).goodsNum = model.goodsNum;

        // A new goods adapter is built on each bind, so a recycled row never shows the previous
        // group's goods.
        adapter = new ShoppingGoodSubmitAdapter(context, model.listGoods);
        itemView.lv_good.setAdapter(adapter);
        // The old watcher must come off before setText. Otherwise filling a recycled row would
        // fire the previous row's watcher and overwrite that row's model with this row's message.
        itemView.et_ly.removeTextChangedListener(itemView.lyWatcher);
        itemView.et_ly.setText(model.leaveMessage);
        // The watcher captures this row's model, so typing updates leaveMessage on the matching
        // ShoppingCart. It is stored in the holder so the next bind can remove it.
        itemView.lyWatcher = new TextWatcher() {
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
        itemView.et_ly.addTextChangedListener(itemView.lyWatcher);

        // setOnSeckillClick must be called before a row is tapped; the tap passes this row's
        // position and model to the listener.
        itemView.tv_psfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, model);
            }
        });
        return convertView;
    }

    /**
     * Writes each edit into the list entry at mPosition, so updatePosition must be called with the
     * row's position before the text changes.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;

        public void updatePosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mList.get(mPosition).leaveMessage = s.toString();
        }
    }

    /**
     * Cached per row in the view tag; lyWatcher is kept so the watcher from the previous bind can
     * be detached.
     */
    private class ItemView {
        TextView tv_category, tv_price, tv_free;
        private FuListView lv_good;
        TextView tv_psfs;
        EditText et_ly;
        TextWatcher lyWatcher;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position, ShoppingCart model);
    }

    /**
     * Compares the text layout height with the visible height, which is the view height less top
     * and bottom compound padding. Equal heights return false. With content 300 high and a visible
     * height of 200, the difference is 100, so scrollY 0 gives true through 0 < 99 and scrollY 99
     * gives true through 99 > 0. getLayout() must be non-null, so the view must already be laid
     * out.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDiffRange = scrollRange - scrollExtent;
        if(scrollDiffRange == 0) {
            return false;
        }
        return (scrollY > 0 || scrollY < scrollDiffRange - 1);
    }
}
