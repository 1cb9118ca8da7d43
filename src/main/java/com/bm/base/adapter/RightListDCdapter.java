package com.bm.base.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bm.entity.TakeOutEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 订餐（DCAc）右边的菜品列表：与外卖的 RightListdapter 相同（每行减、数量、加，购物车角标显示 buyNum）。
 */
public class RightListDCdapter extends RightListdapter {

    public RightListDCdapter(Context context, HashMap<Integer, List<TakeOutEntity.DishesBean>> hashMap, TextView shopCartNum) {
        super(context, hashMap, shopCartNum);
    }
}
