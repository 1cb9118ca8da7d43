/*
 * Static helpers that build request parameters for shopping-cart calls and pass them to
 * UserManager with the caller's callback; user id and name come from
 * App.getInstance().getUser_2().
 */
package com.bm.bjhangtian.mall;

import android.content.Context;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

/**
 * 描述:通用接口
 */
public class CommonInterfaceRequest {
    //添加商品购物车
    public static void addGoodsCart(Context mContext, String goodsId, String merchantId, String goodsNum, String cartType, String productType, ServiceCallback<StringResult> callback) {
        HashMap<String, String> params = new HashMap<>();
        // With no user the call returns silently: no dialog is shown and the callback is never
        // invoked.
        if (App.getInstance().getUser_2() == null) {
            return;
        }
        ((BaseActivity) mContext).showProgressDialog();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("goodsId", goodsId);
        params.put("merchantId", merchantId);
        params.put("goodsNum", goodsNum);
        params.put("cartType", cartType);
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("productType", productType);
        UserManager.getInstance().addGoodsCart(mContext, params, callback);
    }

    //购物车显示数量
    public static void getGoodsCartNum(Context mContext, ServiceCallback<StringResult> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike addGoodsCart, this reads the user without a null check, so a user must be set
        // before calling.
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getGoodsCartNum(mContext, params, callBack);
    }
}
