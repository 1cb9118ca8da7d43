/*
 * Binds ProductListEntity items to product rows showing image, name, product code and price.
 * isStock switches each row between a cart icon and the tv_cu label. Taps on the cart icon are
 * forwarded by row position to the OnSeckillClick set through setOnSeckillClick.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.ProductListEntity;
import com.bm.util.Util;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FirstShopListActivityAdapter extends BaseAd<ProductListEntity> {

    /**
     * Receives cart-icon taps. It must be set before any in-stock row's icon is tapped.
     */
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int i);
    }

    public FirstShopListActivityAdapter(Context context, List<ProductListEntity> list) {
        setActivity(context, list);
    }

    @Override
    protected View setConvertView(View paramView, final int position) {
        ItemView holder = null;
        View item = paramView;
        // Views are looked up once per new row and then kept in the tag for recycled rows. Both
        // visibilities are set below on every bind, so a reused row never keeps the previous
        // item's state.
        if (item == null) {
            holder = new ItemView();

            item = mInflater.inflate(R.layout.item_ac_first_shop_list, null);
            holder.ivImg = (RoundImageViewFive) item.findViewById(R.id.iv_img);
            holder.tvName = (TextView) item.findViewById(R.id.tv_name);
            holder.tvBh = (TextView) item.findViewById(R.id.tv_bh);
            holder.tvPrice = (TextView) item.findViewById(R.id.tv_price);
            holder.ivGwc = (ImageView) item.findViewById(R.id.iv_gwc);
            holder.tv_cu = (TextView) item.findViewById(R.id.tv_cu);

            item.setTag(holder);
        } else {
            holder = (ItemView) item.getTag();
        }

        final ProductListEntity entity = mList.get(position);
        ImageLoader.getInstance().displayImage(entity.defaultImage, holder.ivImg, App.getInstance().getListViewDisplayImageOptions());
        // The product code is shown after the fixed "商品编号:" prefix.
        holder.tvBh.setText("商品编号:" + getNullData(entity.productCode));
        holder.tvName.setText(getNullData(entity.productCname));
        holder.tvPrice.setText("¥" + Util.getFloatDotStr(getNullData(entity.price)));
        // Only the exact value "1" counts as in stock. Null or any other value hides the cart icon
        // and shows tv_cu, so such a row offers nothing to tap.
        if ("1".equals(entity.isStock)) {//有货
            holder.tv_cu.setVisibility(View.GONE);
            holder.ivGwc.setVisibility(View.VISIBLE);
        } else {
            holder.tv_cu.setVisibility(View.VISIBLE);
            holder.ivGwc.setVisibility(View.GONE);
        }
        // Set again on each bind so that the captured position matches the item now shown in this
        // view.
        holder.ivGwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onSeckillClick.onSeckillClick(position);
            }
        });
        return item;
    }

    class ItemView {
        RoundImageViewFive ivImg;
        TextView tvName, tvBh, tvPrice, tv_cu;
        ImageView ivGwc;
    }

}
