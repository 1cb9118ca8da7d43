/*
 * Binds read-only order-submission rows showing product name, image, quantity as "×n", a
 * struck-through sale price and a coupon price. Tapping a row opens ZYShopDetailAc with the item's
 * goodsId as the extra "id".
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingGoodSubmitAdapter extends BaseAd<ShoppingCart> {

    private Context context;

    public ShoppingGoodSubmitAdapter(Context context, List<ShoppingCart> list){
        setActivity(context, list);
        this.context = context;
    }

    @Override
    protected View setConvertView(View view, int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_list_shopping_good_submit, null);
            holder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_couponPrice = (TextView) view.findViewById(R.id.tv_couponPrice);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        // model is final so the click listener below can capture it.
        final ShoppingCart model = mList.get(position);
        holder.tv_name.setText(getNullData(model.goodsName));
        holder.tv_price.setText("￥" + Util.getFloatDotStr(getNullData(model.salePrice)));
        // A missing coupon price leaves that field blank rather than showing a currency sign.
        if(!TextUtils.isEmpty(model.couponPrice)) {
            holder.tv_couponPrice.setText("¥" + Util.getFloatDotStr(model.couponPrice));
        } else {
            holder.tv_couponPrice.setText("");
        }
        // The strike-through flag is ORed into the existing paint flags, so other flags are kept;
        // it is applied on every binding, new or recycled.
        holder.tv_price.getPaint().setFlags(holder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_price.setText("¥" + Util.getFloatDotStr(getNullData(model.salePrice)));
        // The struck price is hidden only when both prices are present and equal as strings, and
        // INVISIBLE keeps its space. Text is compared, not numbers, so "9.90" against "9.9" still
        // shows both.
        if(!TextUtils.isEmpty(model.salePrice) && !TextUtils.isEmpty(model.couponPrice)){
            if(model.couponPrice.equals(model.salePrice)){
                holder.tv_price.setVisibility(View.INVISIBLE);
            } else{
                holder.tv_price.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_price.setVisibility(View.VISIBLE);
        }
        holder.tv_count.setText("×" + model.goodsNum);
        ImageLoader.getInstance().displayImage(model.goodsImageList, holder.img_pic,
                App.getInstance().getListViewDisplayImageOptions());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMine = new Intent(context, ZYShopDetailAc.class);
                intentMine.putExtra("id",model.goodsId);
                context.startActivity(intentMine);
            }
        });
        return view;
    }

    private class ItemView {
        ImageView img_pic;
        TextView tv_name;
        TextView tv_count;
        TextView tv_price;
        TextView tv_couponPrice;
    }
}
