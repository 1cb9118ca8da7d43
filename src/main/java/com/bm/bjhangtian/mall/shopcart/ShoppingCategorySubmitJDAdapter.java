/*
 * Binds each JD merchant group to a row with the nested goods list, the delivery fee and the
 * fpName text. Each bind recomputes goodsAmount from goodsNum times marketPrice, normalizes
 * shippingFee and fpName on the model, and asks ShopTakeOutPayJDShopAc.instance to recompute its
 * total. It then copies the order fields into that activity's jsonList at the same index. Taps on
 * the delivery and fpName lines go to the two methods of the listener set with setOnSeckillClick.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.ShopTakeOutPayJDShopAc;
import com.garteren.widget.FuListView;

import java.util.List;

/*
 *  京东自营
 */
public class ShoppingCategorySubmitJDAdapter extends BaseAd<ShoppingCart> {
    private OnSeckillClick onSeckillClick;
    ShoppingGoodSubmitJDAdapter adapter;
    private Context context;

    public ShoppingCategorySubmitJDAdapter(Context context, List<ShoppingCart> list) {
        super();
        setActivity(context, list);
        this.context = context;
    }

    ItemView itemView = null;

    @Override
    protected View setConvertView(View convertView, int position) {
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_jd_list_shopping_category_submit, null);
            itemView.lv_good = (FuListView) convertView.findViewById(R.id.lv_good);
            itemView.tv_psfs = (TextView) convertView.findViewById(R.id.tv_psfs);
            itemView.tv_fp = (TextView) convertView.findViewById(R.id.tv_fp);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final ShoppingCart model = mList.get(position);
        // Reset on each bind so rebinding does not add the goods twice; this row does not display
        // the total itself.
        model.goodsAmount = 0;
        for (int i = 0; i < model.listGoods.size(); i++) {
            model.goodsAmount = model.goodsAmount + Integer.valueOf(model.listGoods.get(i).goodsNum) * Float.valueOf(getNullDataInt(model.listGoods.get(i).marketPrice));
        }
        // An empty or null shippingFee is stored as "0", so both the displayed fee and the value
        // copied to jsonList read "0" rather than being empty.
        if (TextUtils.isEmpty(model.shippingFee)){
            model.shippingFee = "0";
        }
        itemView.tv_psfs.setText("京东配送：配送费" + getNullData(model.shippingFee) + "元");
        // Full-width spaces are removed from fpName, and the cleaned value is kept on the model so
        // later binds see it without them. fpName must be non-null here.
        if (model.fpName.contains("　")){
            model.fpName = model.fpName.replace("　","");
        }
        itemView.tv_fp.setText(getNullData(model.fpName));
        // Called after goodsAmount and shippingFee are updated. Requires the activity instance to
        // be set and its jsonList to hold an entry at this position.
        ShopTakeOutPayJDShopAc.instance.setTotlePrice();
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).merchantId = model.merchantId;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).merchantName = model.merchantName;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).shippingFee = model.shippingFee;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).shippingName = model.shippingName;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).cartId = model.cartId;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).goodsId = model.goodsId;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).goodsName = model.goodsName;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).marketPrice = model.marketPrice;
        ShopTakeOutPayJDShopAc.instance.jsonList.get(position).goodsNum = model.goodsNum;

        adapter = new ShoppingGoodSubmitJDAdapter(context, model.listGoods);
        itemView.lv_good.setAdapter(adapter);
        itemView.tv_psfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position, model);
            }
        });
        itemView.tv_fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClickFP(position, model);
            }
        });
        return convertView;
    }


    private class ItemView {
        private FuListView lv_good;
        TextView tv_psfs,tv_fp;
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    /**
     * onSeckillClick handles taps on the delivery line and onSeckillClickFP handles taps on the
     * fpName line, each receiving the row position and model. The listener must be set before
     * either line is tapped.
     */
    public interface OnSeckillClick {
        void onSeckillClick(int position, ShoppingCart model);
        void onSeckillClickFP(int position, ShoppingCart model);
    }
}
