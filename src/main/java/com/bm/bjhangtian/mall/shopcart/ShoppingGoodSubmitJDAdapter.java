/*
 * Binds JD items in an order-submission list, with a header above the first row and dividers
 * between rows. Each row shows name, market price, quantity as "×n" and image. Tapping a row opens
 * JDShopDetailAc with the item's skuId as the extra "id", where the JD cart adapter sends goodsId.
 */
package com.bm.bjhangtian.mall.shopcart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.jd.JDShopDetailAc;
import com.bm.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShoppingGoodSubmitJDAdapter extends BaseAd<ShoppingCart> {

    private Context context;

    public ShoppingGoodSubmitJDAdapter(Context context, List<ShoppingCart> list){
        setActivity(context, list);
        this.context = context;
    }

    @Override
    protected View setConvertView(View view, int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_list_shopping_good_jd_submit, null);
            holder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            holder.ivDivider = (ImageView) view.findViewById(R.id.iv_divider);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.llHead = (LinearLayout) view.findViewById(R.id.ll_header);
            holder.tv_couponPrice = (TextView) view.findViewById(R.id.tv_couponPrice);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        final ShoppingCart model = mList.get(position);
        // The divider shows under every row but the last: with three items, positions 0 and 1 get
        // one and position 2 does not; a single item gets none.
        if(mList.size() > 1 && position != mList.size() - 1){
            holder.ivDivider.setVisibility(View.VISIBLE);
        }else{
            holder.ivDivider.setVisibility(View.GONE);
        }
        // Only position 0 shows the header; visibility is set both ways because a recycled view
        // may carry the other state.
        if(position > 0){
            holder.llHead.setVisibility(View.GONE);
        } else{
            holder.llHead.setVisibility(View.VISIBLE);
        }
        holder.tv_name.setText(getNullData(model.goodsName));
        holder.tv_price.setText("￥" + Util.getFloatDotStr(getNullData(model.marketPrice)));
        holder.tv_count.setText("×" + model.goodsNum);
        ImageLoader.getInstance().displayImage(model.goodsImageList, holder.img_pic,
                App.getInstance().getListViewDisplayImageOptions());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMine = new Intent(context, JDShopDetailAc.class);
                intentMine.putExtra("id",model.skuId);
                context.startActivity(intentMine);
            }
        });
        return view;
    }

    /**
     * Cached view lookups, stored as the row view's tag.
     */
    private class ItemView {
        ImageView img_pic;
        ImageView ivDivider;
        TextView tv_name;
        TextView tv_count;
        TextView tv_price;
        LinearLayout llHead;
        TextView tv_couponPrice;
    }
}
