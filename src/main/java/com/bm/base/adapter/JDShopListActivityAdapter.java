/*
 * Binds JD product results into rows with image, sku, name, price and a cart icon whose look and
 * tap behaviour depend on stock state. Taps on the cart icon go to the OnSeckillClick listener
 * with the row position, so setOnSeckillClick must be called before an in-stock row can be tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

/**
 * 商品列表 Adapter
 */
public class JDShopListActivityAdapter extends BaseAd<ProductListEntity.JDResult> {

    private OnSeckillClick onSeckillClick;

    public JDShopListActivityAdapter(Context context, List<ProductListEntity.JDResult> data) {
        setActivity(context, data);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_first_shop_list, null);
            itemView.ivImg = (RoundImageViewFive) convertView.findViewById(R.id.iv_img);
            itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            itemView.tvBh = (TextView) convertView.findViewById(R.id.tv_bh);
            itemView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.ivGwc = (ImageView) convertView.findViewById(R.id.iv_gwc);
            itemView.tv_cu = (TextView) convertView.findViewById(R.id.tv_cu);

            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        final ProductListEntity.JDResult bean = mList.get(position);

        ImageLoader.getInstance().displayImage(bean.imagePath, itemView.ivImg, App.getInstance().getListViewDisplayImageOptions());
        itemView.tvBh.setText("商品编号:" + getNullData(bean.sku));
        itemView.tvName.setText(getNullData(bean.name));
        // The price shown is zkPrice, formatted by Util.getFloatDotStr behind a full-width yuan
        // sign.
        itemView.tvPrice.setText("￥" + Util.getFloatDotStr(getNullData(bean.zkPrice)));
        // Stock state "34" shows the tv_cu label and the fi_gouwuche1 background. Any other value,
        // null included, takes the else branch. Both branches set both views, so a recycled row
        // never keeps the previous item's look.
        if ("34".equals(bean.stockState)) {
            itemView.tv_cu.setVisibility(View.VISIBLE);
            itemView.ivGwc.setBackground(ContextCompat.getDrawable(context, R.drawable.fi_gouwuche1));
        } else {
            itemView.tv_cu.setVisibility(View.GONE);
            itemView.ivGwc.setBackground(ContextCompat.getDrawable(context, R.drawable.fi_gouwuche2));
        }
        itemView.ivGwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a "34" row are ignored. Other rows report the position captured as final
                // at bind time, and the caller looks the item up in its own list with it.
                if (!"34".equals(bean.stockState)) {
                    onSeckillClick.onSeckillClick(position);
                }
            }
        });
        return convertView;

    }

    class ItemView {
        RoundImageViewFive ivImg;
        TextView tvName;
        TextView tvBh;
        TextView tvPrice;
        ImageView ivGwc;
        TextView tv_cu;
    }

    public interface OnSeckillClick {
        void onSeckillClick(int position);
    }
}
