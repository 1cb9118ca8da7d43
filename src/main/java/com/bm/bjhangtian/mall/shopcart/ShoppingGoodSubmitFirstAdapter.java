/*
 * Binds plain display rows showing name, market price, quantity as "×n" and the image, loaded by
 * the shared image loader with the app's list options. Rows have no click handlers and write
 * nothing back to the items.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingGoodSubmitFirstAdapter extends BaseAd<ShoppingCart> {

    private Context context;

    public ShoppingGoodSubmitFirstAdapter(Context context, List<ShoppingCart> list){
        setActivity(context, list);
        this.context = context;
    }

    @Override
    protected View setConvertView(View view, int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_list_shopping_good_first_submit, null);
            holder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_couponPrice = (TextView) view.findViewById(R.id.tv_couponPrice);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        ShoppingCart model = mList.get(position);
        holder.tv_name.setText(getNullData(model.goodsName));
        holder.tv_price.setText("￥" + Util.getFloatDotStr(getNullData(model.marketPrice)));
        // goodsNum is concatenated as it is, so the row shows whatever text the item holds.
        holder.tv_count.setText("×" + model.goodsNum);
        ImageLoader.getInstance().displayImage(model.goodsImageList, holder.img_pic,
                App.getInstance().getListViewDisplayImageOptions());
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
