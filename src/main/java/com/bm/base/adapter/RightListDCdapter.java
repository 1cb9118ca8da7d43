package com.bm.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseAd;
import com.bm.bjhangtian.R;
import com.bm.entity.TakeOutEntity;
import com.garteren.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订餐（DCAc）右边的菜品列表：显示 hashMap 里左边当前分类的菜，每行有减、数量、加。
 * 加减交给 OnShopCartGoodsChangeListener（1 加，2 减），购物车角标显示 buyNum（DCAc 合计后设好），加减时跟着变。
 */
public class RightListDCdapter extends BaseAd<TakeOutEntity.DishesBean> {

    private List<TakeOutEntity.DishesBean> goodsitems = new ArrayList<>();
    private int leftPosition = 0;
    private HashMap<Integer, List<TakeOutEntity.DishesBean>> hashMap;
    private TextView shopCartNum;
    private OnShopCartGoodsChangeListener mOnGoodsNunChangeListener = null;

    public RightListDCdapter(Context context, HashMap<Integer, List<TakeOutEntity.DishesBean>> hashMap, TextView shopCartNum) {
        setActivity(context, goodsitems);
        this.hashMap = hashMap;
        this.shopCartNum = shopCartNum;
    }

    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
        goodsitems.clear();
        if (hashMap.get(leftPosition) != null) {
            goodsitems.addAll(hashMap.get(leftPosition));
        }
        notifyDataSetChanged();
    }

    /**
     * 购物车里的总份数
     */
    public int buyNum = 0;

    private void showBuyNum() {
        shopCartNum.setText(buyNum + "");
        shopCartNum.setVisibility(buyNum > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected View setConvertView(View convertView, final int position) {
        ItemView item;
        if (convertView == null) {
            item = new ItemView();
            convertView = mInflater.inflate(R.layout.item_right_list, null);
            item.ivImage = (RoundImageViewFive) convertView.findViewById(R.id.iv_image);
            item.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            item.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            item.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
            item.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            item.tvRight = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(item);
        } else {
            item = (ItemView) convertView.getTag();
        }
        final TakeOutEntity.DishesBean itemData = mList.get(position);
        ImageLoader.getInstance().displayImage(itemData.dishesImageList, item.ivImage, App.getInstance().getListViewDisplayImageOptions());
        item.tvName.setText(getNullData(itemData.dishesFoodName));
        item.tvPrice.setText("¥" + getNullData(itemData.couponPrice));
        item.tvNum.setText(getNullDataInt(itemData.dishesNum));
        // 数量为 0 时不显示减号和数量
        int shown = "0".equals(getNullDataInt(itemData.dishesNum)) ? View.INVISIBLE : View.VISIBLE;
        item.tvLeft.setVisibility(shown);
        item.tvNum.setVisibility(shown);
        item.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsNunChangeListener != null) {
                    mOnGoodsNunChangeListener.onImageClick(position);
                }
            }
        });
        item.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsNunChangeListener != null) {
                    mOnGoodsNunChangeListener.onNumChange(position, leftPosition, 1);
                    buyNum++;
                }
                showBuyNum();
                notifyDataSetChanged();
            }
        });
        item.tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoodsNunChangeListener != null && !"0".equals(getNullDataInt(itemData.dishesNum))) {
                    mOnGoodsNunChangeListener.onNumChange(position, leftPosition, 2);
                    buyNum--;
                }
                showBuyNum();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setOnShopCartGoodsChangeListener(OnShopCartGoodsChangeListener mOnGoodsNunChangeListener) {
        this.mOnGoodsNunChangeListener = mOnGoodsNunChangeListener;
    }

    /**
     * 右边列表的加减和图片点击
     */
    public interface OnShopCartGoodsChangeListener {
        /**
         * @param position     右边列表中的位置
         * @param leftPosition 左边分类的位置
         * @param number       1 加一份，其他减一份
         */
        void onNumChange(int position, int leftPosition, int number);

        void onImageClick(int position);
    }

    class ItemView {
        RoundImageViewFive ivImage;
        TextView tvName;
        TextView tvPrice;
        TextView tvLeft;
        TextView tvNum;
        TextView tvRight;
    }
}
