/*
 * Fills a grid of recommended-goods cards. Each cell shows an image with rounded top corners
 * loaded by Glide, the name, a rating percentage, a struck-through sale price, the coupon price
 * and an order button. When a cell is first inflated it is sized to half of the screen width minus
 * 42 dp, and its image is made square; every call then binds the entity at that position. If a
 * listener has been set, taps on the order button go to onSeckillClick and taps on the card go to
 * onSeckillClick1, both with the position.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.RecommendGoodsEntity;
import com.bm.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallGridAdapter extends BaseAd<RecommendGoodsEntity> {
    GridView gv;
    private OnSeckillClick onSeckillClick;

    /**
     * onSeckillClick is fired by the order button (tvDg), and onSeckillClick1 by the whole card
     * (llItem).
     */
    public interface OnSeckillClick {
        public void onSeckillClick(int position);

        void onSeckillClick1(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public MallGridAdapter(Context context, List<RecommendGoodsEntity> list, GridView gv) {
        setActivity(context, list);
        this.gv = gv;
    }

    @Override
    protected View setConvertView(View view, final int position) {
        final ItemView holder;
        if (view == null) {
            holder = new ItemView();
            view = mInflater.inflate(R.layout.item_gride_mall_list, null);
            holder.tvName = findBy(view, R.id.tv_name);
            holder.ivImage = (ImageView) view.findViewById(R.id.iv_image);
            holder.tvPl = (TextView) view.findViewById(R.id.tv_pl);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_couponPrice = (TextView) view.findViewById(R.id.tv_couponPrice);
            holder.tvDg = (TextView) view.findViewById(R.id.tv_dg);
            holder.llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            //初始化每个视图的宽度
            int itemWidth=(Util.getScreenSize(context)[0]-Util.dp2px(42,context))/2;
            //利用LayoutParams设置给每个视图
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
            // The image's params are cast to LinearLayout.LayoutParams, so iv_image must sit
            // directly inside a LinearLayout or the cast throws ClassCastException. The width uses
            // the same formula as the cell, and the height copies it to make the image square. For
            // example, if dp2px gives 126 px for 42 dp on a 1080 px wide screen, both the cell and
            // the image are (1080 - 126) / 2 = 477 px wide.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivImage.getLayoutParams();
            layoutParams.width = (Util.getScreenSize(context)[0] - Util.dp2px(42, context)) / 2;
            layoutParams.height = layoutParams.width;
            holder.ivImage.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        RecommendGoodsEntity entity = mList.get(position);
        // Glide falls back to defalut_c on error, rounds the top corners with radius 10, first
        // shows a thumbnail at 10% of full size, caches the transformed result on disk, and
        // decodes at 150 by 150 pixels.
        Glide.with(context).load(entity.goodsImageList).error(R.drawable.defalut_c).bitmapTransform(new RoundedCornersTransformation(context, 10, 0, RoundedCornersTransformation.CornerType.TOP)).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.RESULT).override(150, 150).into(holder.ivImage);
        // If any of these four fields is null, the texts below are cleared so a recycled cell
        // does not show the previous item's values.
        if (entity.goodsName != null && entity.evalScores != null && entity.salePrice != null && entity.couponPrice != null) {
            holder.tvName.setText(getNullData(entity.goodsName));
            if (!entity.evalScores.equals("")) {
                // An evalScores of "0.98" becomes 98.0, goes to getIntDotStr as "98.0" and is
                // shown with %. Non-numeric text throws NumberFormatException; empty text clears
                // the label.
                holder.tvPl.setText("好评" + Util.getIntDotStr(Float.valueOf(getNullData(entity.evalScores)) * 100 + "") + "%");
            } else {
                holder.tvPl.setText("");
            }
            // salePrice is formatted through Util.getFloatDotStr, while couponPrice is shown as
            // given.
            holder.tvPrice.setText("¥" + Util.getFloatDotStr(entity.salePrice));
            // Strike-through is added to the paint's existing flags.
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_couponPrice.setText("¥" + getNullData(entity.couponPrice));
            // When the two price strings are equal, the struck-out price is hidden with INVISIBLE
            // and keeps its space. The comparison is on text, so "10" and "10.00" count as
            // different.
            if (entity.couponPrice.equals(entity.salePrice)) {
                holder.tvPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.tvPrice.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvName.setText("");
            holder.tvPl.setText("");
            holder.tvPrice.setText("");
            holder.tv_couponPrice.setText("");
        }
        // The listeners are replaced on every bind, so a recycled cell reports the position it now
        // shows rather than the one it was created for.
        holder.tvDg.setText("订购");

        holder.tvDg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSeckillClick != null)
                    onSeckillClick.onSeckillClick(position);
            }
        });
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSeckillClick != null)
                    onSeckillClick.onSeckillClick1(position);
            }
        });
        return view;
    }

    class ItemView {
        TextView tvName, tvPl, tvPrice, tv_couponPrice, tvDg;
        ImageView ivImage;
        LinearLayout llItem;
    }
}
