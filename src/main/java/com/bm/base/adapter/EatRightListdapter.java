/*
 * Shows the dishes of the category picked in a left-hand list, together with each dish's image,
 * name, original and coupon price, a count line and a choose button. All dishes are kept in
 * hashMap, keyed by left-list position. The adapter's own list, goodsitems, starts empty and is
 * only filled when setLeftPosition copies in the chosen category's entries, so setLeftPosition
 * must be called before any rows show. Button taps are passed on, with the row position and the
 * current leftPosition, to a RightListdapter.OnShopCartGoodsChangeListener.
 */
package com.bm.base.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.NextWeekEntity;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EatRightListdapter extends BaseAd<NextWeekEntity.ListMenuBean> {

    /**
     * The same list object is passed to BaseAd and later cleared and refilled, so the base class
     * always reads the current category's dishes.
     */
    private List<NextWeekEntity.ListMenuBean> goodsitems = new ArrayList<>();
    private int leftPosition = 0;

    private HashMap<Integer, List<NextWeekEntity.ListMenuBean>> hashMap = new HashMap<>();

    public EatRightListdapter(Context context, HashMap<Integer, List<NextWeekEntity.ListMenuBean>> hashMap) {
        setActivity(context, goodsitems);

        this.hashMap = hashMap;
    }

    /**
     * Records the chosen category, then replaces goodsitems with hashMap's list for that key and
     * redraws. A key missing from the map returns null, and addAll then throws
     * NullPointerException.
     */
    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
        goodsitems.clear();
        goodsitems.addAll(hashMap.get(leftPosition));
        setActivity(context, goodsitems);
        notifyDataSetChanged();
    }

    /**
     * Returns the map itself, not a copy, so a caller can change dish state (such as isExist) and
     * see it after the next setLeftPosition or refresh.
     */
    public HashMap<Integer, List<NextWeekEntity.ListMenuBean>> getData() {
        return hashMap;
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_eat_right_list, null);
            item.ivImage = (RoundImageViewFive) convertView.findViewById(R.id.iv_image);
            item.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            item.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            item.tv_couponPrice = (TextView) convertView.findViewById(R.id.tv_couponPrice);
            item.tvSc = (TextView) convertView.findViewById(R.id.tv_sc);
            item.tvNumer = (TextView) convertView.findViewById(R.id.tv_numer);


            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }

        final NextWeekEntity.ListMenuBean itemData = mList.get(position);

        ImageLoader.getInstance().displayImage(itemData.dishesImageList, item.ivImage, App.getInstance().getListViewDisplayImageOptions());

        item.tvName.setText(getNullData(itemData.dishesFoodName));

        item.tvPrice.setText("¥" + getNullData(itemData.dishesPrice));
        // Adds the strike-through flag to the paint's existing flags with a bitwise OR, so other
        // paint flags are kept.
        item.tvPrice.getPaint().setFlags(item.tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);               //添加删除线
        item.tv_couponPrice.setText("¥" + getNullData(itemData.couponPrice));

        // When the coupon price equals the original price, the struck-through price is hidden.
        // INVISIBLE keeps its space, so the row layout does not shift. couponPrice must be
        // non-null here, because equals is called on it.
        if(itemData.couponPrice.equals( itemData.dishesPrice)){
            item.tvPrice.setVisibility(View.INVISIBLE);

        }else{

            item.tvPrice.setVisibility(View.VISIBLE);
        }



        item.tvNumer.setText(getNullData(itemData.count) + "人想吃");

        // The "0" isExist value gets the orange-outlined style; any other value, including null,
        // gets the white-text selected style.
        if ("0".equals(itemData.isExist)) {
            //0 未选
            item.tvSc.setTextColor(ContextCompat.getColor(context, R.color.text_orange));
            item.tvSc.setBackgroundResource(R.drawable.orange_cor_2_stroke);
            item.tvSc.setText("想吃");
        } else {
            //已选
            item.tvSc.setTextColor(ContextCompat.getColor(context, R.color.white));
            item.tvSc.setBackgroundResource(R.drawable.xcbtn2);
            item.tvSc.setText("已选");
        }


        item.tvSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsNunChangeListener != null) {
                    // Sends the dish position in this list, the current category key and a fixed
                    // 1. The receiver can then find the dish as hashMap.get(left).get(right).
                    mOnGoodsNunChangeListener.onNumChange(position, leftPosition, 1);
                }
            }
        });

        return convertView;
    }

    public void setOnShopCartGoodsChangeListener(RightListdapter.OnShopCartGoodsChangeListener mOnGoodsNunChangeListener) {
        this.mOnGoodsNunChangeListener = mOnGoodsNunChangeListener;
    }

    private RightListdapter.OnShopCartGoodsChangeListener mOnGoodsNunChangeListener = null;

    public interface OnShopCartGoodsChangeListener {

        void onNumChange(int right, int left);

    }


    /**
     * Caches the views of one dish row so recycled rows skip repeated lookups.
     */
    class ItemView {
        RoundImageViewFive ivImage;
        TextView tvName, tv_couponPrice;
        TextView tvPrice;
        TextView tvSc;
        TextView tvNumer;
    }

}
