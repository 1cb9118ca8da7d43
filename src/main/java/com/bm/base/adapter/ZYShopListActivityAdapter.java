/*
 * Binds shop goods entries to list rows that show an image, name, merchant, current price and a
 * struck-through original price. setConvertView inflates item_ac_zy_shop_list only when no
 * recycled row is given, caches the looked-up views in an ItemView tag, and then rebinds every
 * field from mList on each call. Tapping the cart icon passes the row position to the
 * OnSeckillClick registered through setOnSeckillClick, so the listener must be set before any row
 * is tapped.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.GoodsListEntity;
import com.bm.util.Util;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZYShopListActivityAdapter extends BaseAd<GoodsListEntity> {
    public ZYShopListActivityAdapter(Context c, List<GoodsListEntity> list) {
        setActivity(c, list);
    }
    private OnSeckillClick onSeckillClick;

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }
    @Override
    protected View setConvertView(View convertView, final int position) {
        // Rows handed back by the list are reused through the ItemView tag. Every field below is
        // therefore reset on each call, or a row would show values from another position.
        ItemView itemView = null;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = mInflater.inflate(R.layout.item_ac_zy_shop_list, null);
            itemView.ivImg = (RoundImageViewFive) convertView.findViewById(R.id.iv_img);
            itemView.tvName = (TextView) convertView.findViewById(R.id.tv_name);//标题
            itemView.tvBh = (TextView) convertView.findViewById(R.id.tv_bh);
            itemView.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            itemView.tv_priceo = (TextView) convertView.findViewById(R.id.tv_priceo);
            itemView.ivGwc = (ImageView) convertView.findViewById(R.id.iv_gwc);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        GoodsListEntity entity = mList.get(position);

        ImageLoader.getInstance().displayImage(entity.goodsImageList, itemView.ivImg, App.getInstance().getshopzDisplayImageOptions());
        itemView.tvName.setText(getNullData(entity.goodsName));
        itemView.tv_priceo.setText(  "¥" + Util.getFloatDotStr(getNullData(entity.salePrice)));
        // The strike-through flag is ORed into the existing paint flags, so any other flags are
        // kept. It is applied on every bind, so reused rows keep it.
        itemView.tv_priceo.getPaint().setFlags(itemView.tv_priceo.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        itemView.tvPrice.setText("¥" + Util.getFloatDotStr(getNullData(entity.couponPrice)));
        itemView.tvBh.setText(getNullData(entity.merchantName));
        // The original price stays in place but is invisible when it equals the coupon price, e.g.
        // "12.00" and "12.00" show only one price. The comparison is on the raw strings, so "12"
        // and "12.00" would both be shown.
        if (entity.couponPrice.equals(entity.salePrice)){
            itemView.tv_priceo.setVisibility(View.INVISIBLE);
        }else {
            itemView.tv_priceo.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind, so a recycled row reports its current position
        // rather than the one it was first inflated for.
        itemView.ivGwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeckillClick.onSeckillClick(position);
            }
        });
        return convertView;
    }

    class ItemView {
        RoundImageViewFive ivImg;
        TextView tvName;
        TextView tvBh;
        TextView tvPrice,tv_priceo;
        ImageView ivGwc;
    }

    public interface OnSeckillClick {
        public void onSeckillClick(int position);
    }
}
