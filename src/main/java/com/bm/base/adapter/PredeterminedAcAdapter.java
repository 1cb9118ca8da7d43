/*
 * Lists dishes, each with an image, a name, the dish price struck through, the coupon price and a
 * quantity. Rows are recycled through the holder kept in the view tag, and each bind rewrites
 * every field. When the coupon and dish prices are equal strings, the struck-through price is
 * hidden so only one price shows.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TakeOutEntity;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PredeterminedAcAdapter extends BaseAd<TakeOutEntity.DishesBean> {

    private OnSeckillClick onSeckillClick;

    /**
     * 点击view的回调.
     */
    public interface OnSeckillClick {
        /**
         * position is the dish row's index in this adapter's list.
         */
        public void onSeckillClick(int position);
    }

    public void setOnSeckillClick(OnSeckillClick onSeckillClick) {
        this.onSeckillClick = onSeckillClick;
    }

    public PredeterminedAcAdapter(Context context, List<TakeOutEntity.DishesBean> list) {
        this.setActivity(context, list);
    }

    class ItemView {
        RoundImageViewFive ivImage;
        TextView tvName, tvPrice, tvNum, tv_couponPrice;
    }

    @Override
    protected View setConvertView(View view, int position) {
        ItemView itemView;
        // Views are inflated and looked up only for a null view. Otherwise the holder stored in
        // the tag is used.
        if (null == view) {
            itemView = new ItemView();
            view = mInflater.inflate(R.layout.item_ac_predetermined, null);
            itemView.ivImage = (RoundImageViewFive) view.findViewById(R.id.iv_image);
            itemView.tvName = (TextView) view.findViewById(R.id.tv_name);
            itemView.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            itemView.tv_couponPrice = (TextView) view.findViewById(R.id.tv_couponPrice);
            itemView.tvNum = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }

        TakeOutEntity.DishesBean item = mList.get(position);
        // dishesImageList is passed to the image loader as the image URI, using the app's list
        // display options.
        ImageLoader.getInstance().displayImage(item.dishesImageList, itemView.ivImage, App.getInstance().getListViewDisplayImageOptions());
        itemView.tvName.setText(getNullData(item.dishesFoodName));
        itemView.tvPrice.setText("¥" + getNullData(item.dishesPrice));
        // The strike flag is OR-ed into the existing paint flags, so other flags stay set, and
        // repeating this on a recycled row changes nothing.
        itemView.tvPrice.getPaint().setFlags(itemView.tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
        itemView.tv_couponPrice.setText("¥" + getNullData(item.couponPrice));
        // Prices are compared as strings. "20" and "20" hide the dish price, while "20" and "15"
        // show both. INVISIBLE keeps the hidden price's space in the layout, and the else branch
        // restores visibility for recycled rows.
        if (item.couponPrice.equals(item.dishesPrice)) {
            itemView.tvPrice.setVisibility(View.INVISIBLE);
        } else {
            itemView.tvPrice.setVisibility(View.VISIBLE);
        }
        // The quantity follows a × sign, using the value returned by getNullDataInt for dishesNum.
        itemView.tvNum.setText("×" + getNullDataInt(item.dishesNum));

        return view;
    }

}
