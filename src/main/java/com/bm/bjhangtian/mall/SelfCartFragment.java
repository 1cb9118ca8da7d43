/*
 * Shows the signed-in user's cart of type "01" as a list of shops, each holding a listGoods of
 * items, and lets the user select, delete and check out items. getCartListData fills the shared
 * list that the adapter also renders. Selection changes flow from showAllBtn, onSeckillClick and
 * onSeckillClick2 into setSelcetAll and setPrices, which rewrite each shop's goodsAmount and the
 * total in tv_price. Only items with status "1" are priced and toggled by the select-all and shop
 * switches. The view vi is visible while the total reads "0.00", and checkout only starts while vi
 * is hidden; deletions go to the server first, and on success reLoadLocaData edits the local list
 * instead of refetching.
 */
package com.bm.bjhangtian.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingTwoCategoryAdapter;
import com.bm.bjhangtian.mall.ziying.ShopTakeOutPayAc;
import com.bm.dialog.UtilDialog;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialogs, toasts and the progress spinner all go through the static ShopCartsAc.intance, so these
 * methods rely on it being non-null whenever they run.
 */
@SuppressLint("ValidFragment")
public class SelfCartFragment extends LazyLoadFragment implements View.OnClickListener, ShoppingTwoCategoryAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ImageView iv_del, iv_select,img_none;
    private TextView tv_cart, tv_price;
    private ListView lv_shopping;
    /**
     * Visible whenever the displayed total is "0.00" and gone otherwise; onClick reads its
     * visibility to decide whether checkout may start.
     */
    private View vi;
    private ShoppingTwoCategoryAdapter adapter;
    private ProgressFrameLayout progressFrameLayout;
    private Context context;
    /**
     * Rebuilt by each goSettlement call: one map per shop with chosen items, holding merchantId
     * and a classInfo list.
     */
    List<HashMap<String, Object>> merchantInfo;
    BGARefreshLayout mRefreshLayout;

    /**
     * Shop-level entries. The same list object is handed to the adapter, so it is only cleared and
     * refilled in place, and every change needs notifyDataSetChanged to appear.
     */
    private List<ShoppingCart> list = new ArrayList<>();
    /**
     * Scratch alias that methods repoint at some shop's listGoods. It is not an independent copy,
     * so clearing or removing through it changes that shop's items.
     */
    private List<ShoppingCart> childList = new ArrayList<>();
    Pager pager = new Pager(10);
    private boolean flag = false;// false代表复选框是未选中状态，true代表选中

    /**
     * Retry action for the error page; it reloads the whole cart.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getCartListData();
        }
    };

    /**
     * The title argument is not read; each call returns a fresh fragment.
     */
    public static SelfCartFragment getInstance(String title) {
        return new SelfCartFragment();
    }


    @Override
    protected void initMView(View view) {
        // Set before initView because the adapter and the refresh header are built with this
        // context.
        context = getActivity();
        initView(view);
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad(View view) {
        Log.d("LazyLoadFragment", "Fragment3已经对用户可见，可以加载数据");
        // Starts visible because every load resets the total to "0.00".
        vi.setVisibility(View.VISIBLE);
        getCartListData();
    }

    @Override
    protected void stopLoad() {
        // Only logs; a cart request already in flight is not cancelled.
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view) {
        vi = (View) view.findViewById(R.id.vi);
        iv_del = (ImageView) view.findViewById(R.id.iv_del); //删除按钮
        img_none = (ImageView) view.findViewById(R.id.img_none); //购物车没有商品的图片,默认去除,如果没有商品则出现
        tv_cart = (TextView) view.findViewById(R.id.tv_cart); //去结算
        tv_price = (TextView) view.findViewById(R.id.tv_price); // 总价
        iv_select = (ImageView) view.findViewById(R.id.iv_select); // 所有商品全选按钮
        lv_shopping = (ListView) view.findViewById(R.id.lv_shopping);

        progressFrameLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);

        // The adapter keeps this list reference, which is why list is never reassigned.
        adapter = new ShoppingTwoCategoryAdapter(context, list);
        lv_shopping.setAdapter(adapter);

        adapter.setOnSeckillClick(this);

        iv_select.setOnClickListener(this);
        tv_cart.setOnClickListener(this);
        iv_del.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Load-more is switched off here and again by passing false to the view holder, so only
        // pull-down refresh reloads.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);

        // 为BGARefreshLayout设置自定义的下拉刷新、上拉加载更多的头部View
        // 参数1：上下文
        // 参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        // 设置刷新头部的背景颜色
        normalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
    }

    /**
     * 获取购物车信息
     */
    public void getCartListData() {

        // Every load resets selection state: total to "0.00", select-all icon off and flag false,
        // since totals for fresh server data start from zero.
        vi.setVisibility(View.VISIBLE);
        iv_select.setImageResource(R.drawable.cart_unchecked);
        tv_price.setText("0.00");

        flag = false;

        list.clear();
        // childList may still point at a shop's listGoods from an earlier pass, so this clears
        // that old item list too.
        childList.clear();
        HashMap<String, String> params = new HashMap<>();

        // No request is sent without a user; the lists just cleared stay empty.
        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
            return;
        }
        params.put("userId", App.getInstance().getUser_2().userId);


        params.put("cartType", "01"); //购物车类型


        ShopCartsAc.intance.showProgressDialog();
        UserManager.getInstance().getGoodsCartList(context, params, new ServiceCallback<CommonListResult<ShoppingCart>>() {
            @Override
            public void done(int code, CommonListResult<ShoppingCart> result) {

                // An empty data list shows the empty page instead of the list.
                if (result.data.size() > 0) {
                    list.addAll(result.data);
                    // Only the first shop's deleteGoods is read for the notice about items the
                    // server dropped.
                    String deleteGoods = result.data.get(0).deleteGoods;
                    if (!TextUtils.isEmpty(deleteGoods)) {
                        UtilDialog.dialogDetele(context, "以下商品由于库存不足或已下架，已被删除："+ deleteGoods);
                    }
                    setData();
                    progressFrameLayout.showContent();
                } else {
                    progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                }
                ShopCartsAc.intance.hideProgressDialog();
            }

            @Override
            public void error(String errorEvent) {
                ShopCartsAc.intance.hideProgressDialog();
                ShopCartsAc.intance.dialogToast(errorEvent);
                // The button on the error page reruns this method through errorClickListener.
                progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    private void setData() {
        if (list.size() == 0) {
            img_none.setVisibility(View.VISIBLE);
        } else {
            img_none.setVisibility(View.GONE);
            lv_shopping.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击全选按钮，购物车全部商品选中或未选中
     */
    public void showAllBtn() {
        // flag true means everything selectable was selected, so this pass clears it all;
        // otherwise it selects all. Shop switches and status "1" items follow, while other items
        // keep their isSelected. With an empty cart neither loop body runs, so flag and the icon
        // stay as they were.
        if (flag) {

            for (int i = 0; i < list.size(); i++) {
                childList = list.get(i).listGoods;
                list.get(i).perIsSelectd = false;
                iv_select.setImageResource(R.drawable.cart_unchecked);
                flag = false;
                for (int j = 0; j < childList.size(); j++) {
                    if (childList.get(j).status.equals("1")) {
                        childList.get(j).isSelected = false;
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                childList = list.get(i).listGoods;
                list.get(i).perIsSelectd = true;
                iv_select.setImageResource(R.drawable.cart_checked);
                flag = true;
                for (int j = 0; j < childList.size(); j++) {
                    if (childList.get(j).status.equals("1")) {
                        childList.get(j).isSelected = true;
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
            }
        }
        // Totals are recomputed once, after the whole pass.
        getAllFxTotalPrice();
    }

    /***
     * 获取总价
     * @param pos
     * @param num
     * @param price
     */
    public void getTotalPrice(int pos, int num, float price) {
        // Works incrementally from the shown text rather than recomputing. pos 1 subtracts num ×
        // price and any other pos adds it. Example: shown "5.00", pos 0, num 2, price 1.5 adds 3,
        // leaving 8.00. A total already at zero is not reduced further.
        float total_price = Float.parseFloat(tv_price.getText().toString());

        if (pos == 1) {
            if (total_price == 0.00) {
            } else {
                total_price -= Float.parseFloat(Util.toNumber("0.00", num * price));
            }
        } else {
            total_price += Float.parseFloat(Util.toNumber("0.00", num * price));
        }
        tv_price.setText("" + Util.toNumber("0.00", total_price));
        // Keeps vi in step with the total, so checkout stays blocked at zero.
        if (!tv_price.getText().toString().equals("0.00")) {
            vi.setVisibility(View.GONE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first loop adds every status "1" item, selected or not. setPrices at the end then
     * rewrites tv_price and every goodsAmount from selected items only, so the selected-only total
     * is what stays on screen.
     */
    public void getAllFxTotalPrice() {  //改变全局的价格
        float fxPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            childList = list.get(i).listGoods;
            for (int j = 0; j < childList.size(); j++) {
                if ("1".equals(childList.get(j).status)) {
                    fxPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum) * Float.valueOf(getNullIntData(childList.get(j).couponPrice))));
                }
            }
            for (int m = 0; m < list.size(); m++) {
                childList = list.get(i).listGoods;
                float fxPri = 0;
                for (int n = 0; n < childList.size(); n++) {
                    if ("1".equals(childList.get(n).status)) {
                        if (childList.get(n).isSelected) {
                            fxPri += Float.parseFloat(Util.toNumber("0.00", (Integer.valueOf(childList.get(n).goodsNum) * Float.valueOf(getNullIntData(childList.get(n).couponPrice)))));
                        }
                    }
                    list.get(m).goodsAmount = fxPri;
                }
            }
        }
        tv_price.setText("" + Util.toNumber("0.00", fxPrice));
        setPrices();
    }

    /**
     * The arguments are not read; callers get a full recomputation through setPrices.
     */
    public void getTotalPrice(String goodsId, float price, ShoppingCart entity) {

        setPrices();
    }

    /**
     * Like the String overload, ignores its arguments and recomputes everything.
     */
    public void etTotalPrice(int num, float price, ShoppingCart entity) {

        setPrices();
    }

    /**
     * Sends the new quantity for one cartId. On an error the user is told and the cart is reloaded.
     */
    public void updateShoppingCartCount(String itemId, String num) {
        // 更新商品购物车数量
        HashMap<String, String> params = new HashMap<>();

        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
            return;
        }
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("goodsNum",num);
        params.put("cartId",itemId);

        // Success leaves local data as it is. Only on error is the cart refetched, which replaces
        // any local count with the server's.
        UserManager.getInstance().updateGoodsCart(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {

            }

            @Override
            public void error(String errorEvent) {
                ShopCartsAc.intance.dialogToast(errorEvent);
                getCartListData();
            }
        });
    }

    /**
     * 删除购物车选中的商品
     *
     * @param mCartId
     */
    public void deleteData(String mCartId) {
        // 删除商品
        HashMap<String, String> params = new HashMap<>();

        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
            return;
        }
        params.put("userId", App.getInstance().getUser_2().userId);

        // An empty mCartId means delete every selected item. Their cartIds are joined with commas,
        // for example "A,B" for selected items A and B. Only isSelected decides here, whatever the
        // item's status.
        if (TextUtils.isEmpty(mCartId)) {
            String ids = "";
            for (int i = 0; i < list.size(); i++) {
                childList = list.get(i).listGoods;
                for (int j = 0; j < childList.size(); j++) {
                    if (childList.get(j).isSelected) {
                        if (ids.length() == 0) {
                            ids += childList.get(j).cartId;
                        } else {
                            ids += "," + childList.get(j).cartId;
                        }
                    }
                }
            }
            // With nothing selected, the method stops before the progress dialog or any request.
            if (ids.length() <= 0) {
                ShopCartsAc.intance.dialogToast("您还未选中删除商品！请选中后再删除。");
                return;
            }
            params.put("cartId", ids);
        } else {
            params.put("cartId", mCartId);
        }

        ShopCartsAc.intance.showProgressDialog();
        UserManager.getInstance().delGoodsCart(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {
                // Passes the same argument on, so the local removal follows the same rule as the
                // request: one cartId, or all selected items.
                reLoadLocaData(mCartId);
                ShopCartsAc.intance.hideProgressDialog();
            }

            @Override
            public void error(String errorEvent) {
                ShopCartsAc.intance.hideProgressDialog();
                ShopCartsAc.intance.dialogToast(errorEvent);
            }
        });
    }

    /**
     * 重新加载本地数据
     *
     * @param id 选中的id,否则为空
     */
    private void reLoadLocaData(String id) {
        // Holds the items to remove from the current shop; it is cleared at the start of each
        // shop.
        List<ShoppingCart> cartList = new ArrayList<>();
        if (TextUtils.isEmpty(id)) {
            // flag false means only part of the cart was selected. Selected items are removed shop
            // by shop, and their prices are subtracted from the shown total.
            if (flag == false) {
                float fxTotalPrice = 0;
                for (int i = 0; i < list.size(); i++) {
                    childList = list.get(i).listGoods;
                    cartList.clear();
                    list.get(i).goodsAmount = 0;
                    // A shop with several items collects its selected ones into cartList. A shop
                    // with one selected item loses both the item and the shop entry at once, and
                    // i-- keeps the next shop from being skipped after the shift.
                    if (childList.size() > 1) { // 大于一代表不是最后一条
                        for (int j = 0; j < childList.size(); j++) {
                            if (childList.get(j).isSelected) {
                                cartList.add(childList.get(j));
                                // The price is added for every selected item, whatever its status.
                                fxTotalPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum) * Float.valueOf(getNullIntData(childList.get(j).couponPrice))));
                            }
                        }

                    } else {
                        if (childList.get(0).isSelected) {
                            fxTotalPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(0).goodsNum) * Float.valueOf(getNullIntData(childList.get(0).couponPrice))));
                            childList.remove(0);
                            list.remove(i);  //减到最后一个就删除掉大的item
                            i--;
                            adapter.notifyDataSetChanged();
                            adapter.getRefuse();
                        }
                    }
                    if (cartList.size() > 0) {
                        // If every item of the shop was selected, the shop entry goes too, with
                        // i-- for the shift; removeAll still runs on the detached listGoods.
                        if (childList.size() == cartList.size()) {
                            list.remove(list.get(i));
                            i--;
                        }
                        childList.removeAll(cartList);
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
                // Subtracts the removed sum from the shown total instead of summing what is left.
                // Example: shown "10.00", removed items 2 × 3.00 and 1 × 4.00 sum to 10, so the
                // total falls to zero.
                tv_price.setText(Util.getFloatDotStr(Float.valueOf(tv_price.getText().toString().trim()) - fxTotalPrice + ""));
                if (!tv_price.getText().toString().equals("0.00")) {
                    vi.setVisibility(View.GONE);
                } else {
                    vi.setVisibility(View.VISIBLE);
                }
                flag = false;
                iv_select.setImageResource(R.drawable.choose_off);
            } else {
                // Every status "1" item was selected, so the selected items are removed and shops
                // left without items are dropped.
                for (int i = 0; i < list.size(); i++) {
                    childList = list.get(i).listGoods;
                    // Walks items from the end so that removing one does not shift items not yet
                    // visited.
                    for (int j = childList.size() - 1; j >= 0; j--) {
                        if (childList.get(j).isSelected) {
                            childList.remove(j);
                        }
                    }
                    if (childList.size() == 0) {
                        list.remove(i);
                        i--;
                    }
                }
                adapter.notifyDataSetChanged();
                adapter.getRefuse();
                flag = false;
                iv_select.setImageResource(R.drawable.choose_off);
                // Every priced item was selected and has been removed, so the total is zeroed
                // directly.
                tv_price.setText("0.00");
            }
        } else {
            // isDeleted records whether the removed item was selected. Only then was its price
            // part of the shown total, so only then is it subtracted.
            boolean isDeleted = false;
            float fxTotalPrice = 0;
            for (int i = 0; i < list.size(); i++) {
                childList = list.get(i).listGoods;
                cartList.clear();
                if (childList.size() > 1) { // 大于一代表不是最后一条
                    for (int j = 0; j < childList.size(); j++) {
                        if (childList.get(j).cartId.equals(id)) {
                            // 记录被删除的一条是否处于选中状态
                            isDeleted = childList.get(j).isSelected;
                            cartList.add(childList.get(j));
                            fxTotalPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(j).goodsNum) * Float.valueOf(getNullIntData(childList.get(j).couponPrice))));
                        }
                    }

                } else {
                    // A single-item shop whose item matches is removed together with that item.
                    if (childList.get(0).cartId.equals(id)) {
                        // 记录被删除的一条是否处于选中状态
                        isDeleted = childList.get(0).isSelected;
                        fxTotalPrice += Float.parseFloat(Util.toNumber("0.00", Integer.valueOf(childList.get(0).goodsNum) * Float.valueOf(getNullIntData(childList.get(0).couponPrice))));
                        childList.remove(0);
                        list.remove(i);  //减到最后一个就删除掉大的item
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
                // In a shop with several items, the matched item is taken out of its listGoods.
                if (cartList.size() > 0) {
                    if (childList.size() == cartList.size()) {
                        list.remove(list.get(i));
                    }
                    childList.removeAll(cartList);
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }

            if (isDeleted) {
                tv_price.setText(Util.getFloatDotStr(Float.valueOf(tv_price.getText().toString().trim()) - fxTotalPrice + ""));
            }
            if (!tv_price.getText().toString().equals("0.00")) {
                vi.setVisibility(View.GONE);
            } else {
                vi.setVisibility(View.VISIBLE);
            }
        }

        // Whichever branch ran, an emptied cart switches to the empty page.
        if (list.size() == 0) {
            // 购物车已空，显示无商品页面
            progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
        }
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.iv_del: // 删除
                // mHandler and 105 are handed to the confirm dialog; mHandler answers 105 by
                // deleting all selected items.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "确定删除选中的商品？");
                break;
            case R.id.tv_cart:  // 进入结算页面
                // vi is gone only while the total is not "0.00", so checkout needs at least one
                // priced selection.
                if (vi.getVisibility() == View.GONE) {
                    goSettlement();
                }
                break;
            case R.id.iv_select: // 全选
                showAllBtn();
                break;
        }
    }

    /**
     * Case 105 here must match the code passed to dialogTwoBtn in onClick.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 105:
                    // The empty id makes deleteData work from the current selection.
                    deleteData("");
                    break;
            }

            return false;
        }
    });

    /**
     * 结算所有已选中的商品
     */
    private void goSettlement() {
        List<ShoppingCart> goods = new ArrayList<ShoppingCart>();
        merchantInfo = new ArrayList<>();
        // For each shop, picks items that are both selected and status "1"; shops without such
        // items add nothing to either list.
        for (int i = 0; i < list.size(); i++) {
            ShoppingCart parent = new ShoppingCart();
            HashMap<String, Object> map = new HashMap<>();

            List<Object> classes = new ArrayList<>();
            List<ShoppingCart> goodsChilds = new ArrayList<ShoppingCart>();
            for (int j = 0; j < list.get(i).listGoods.size(); j++) {
                if (list.get(i).listGoods.get(j).isSelected && "1".equals(list.get(i).listGoods.get(j).status)) {
                    goodsChilds.add(list.get(i).listGoods.get(j));

                    HashMap<String,String> classInfo = new HashMap<>();
                    classInfo.put("moduleRangeThird",list.get(i).listGoods.get(j).classOneId);
                    classInfo.put("moduleRangeFour",list.get(i).listGoods.get(j).classTwoId);
                    classInfo.put("moduleRangeFive",list.get(i).listGoods.get(j).classThirdId);
                    // Each chosen item adds its three class ids under moduleRangeThird,
                    // moduleRangeFour and moduleRangeFive. merchantId and the growing classes list
                    // are put again for each item, so the map ends with one entry per key.
                    classes.add(classInfo);

                    map.put("merchantId",list.get(i).merchantId);
                    map.put("classInfo",classes);

                }
            }
            // map stays empty for shops with no chosen items, so merchantInfo only holds shops
            // being checked out.
            if (map.size()!= 0){
                this.merchantInfo.add(map);
            }
            if (goodsChilds.size() > 0) {
                // parent is the live shop entry, not a copy, so its listGoods is cleared and
                // refilled with only the chosen items. goodsChilds is a separate list, so the
                // clear does not lose them; the cart is refetched in onActivityResult afterwards.
                parent = list.get(i);
                parent.listGoods.clear();
                parent.listGoods.addAll(goodsChilds);
                goods.add(parent);
            }
        }
        if (goods.size() > 0) {
            // 跳转去支付
            Intent intent = new Intent(context, ShopTakeOutPayAc.class);
            intent.putExtra("pageType", "ShopCartAc");
            Bundle mBundle = new Bundle();
            // Both values are ArrayList instances, which implement Serializable.
            mBundle.putSerializable("listNew", (Serializable) goods);
            mBundle.putSerializable("merchantInfo", (Serializable) merchantInfo);

            intent.putExtras(mBundle);
            // Request code 273; onActivityResult reloads the cart whatever the result.
            startActivityForResult(intent, 273);
        } else {
            ShopCartsAc.intance.dialogToast("您还未选中商品！请选中后再结算。");
        }
    }


    @Override
    public void onSeckillClick(int position, ImageView btn_submit) {
        // Toggles a whole shop: its switch flips and its status "1" items follow. setSelcetAll
        // then re-derives select-all and the totals.
        if (list.get(position).perIsSelectd) {
            childList = list.get(position).listGoods;
            list.get(position).perIsSelectd = false;
            for (int j = 0; j < childList.size(); j++) {
                if (childList.get(j).status.equals("1")) {
                    childList.get(j).isSelected = false;
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }
            setSelcetAll();
        } else {
            childList = list.get(position).listGoods;
            list.get(position).perIsSelectd = true;
            for (int j = 0; j < childList.size(); j++) {
                if (childList.get(j).status.equals("1")) {
                    childList.get(j).isSelected = true;
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }
            setSelcetAll();
        }
    }

    @Override
    public void onSeckillClick2(int position, List<ShoppingCart> cartList) {
        // The shop counts as fully selected only if every item passed in is selected, whatever its
        // status; an empty cartList counts as selected.
        boolean shopAllselect = true;
        for (int i = 0; i < cartList.size(); i++) {
            if (!cartList.get(i).isSelected) {
                shopAllselect = false;
                break;
            }
        }
        if (shopAllselect) {
            list.get(position).perIsSelectd = true;
        } else {
            list.get(position).perIsSelectd = false;
        }
        setSelcetAll();
    }

    private void setSelcetAll() {
        boolean allSelect = true;
        // The cart is all selected unless some status "1" item is unselected. break leaves only
        // the inner loop, which does not change the result, and an empty cart counts as all
        // selected.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).listGoods.size(); j++) {
                if (!list.get(i).listGoods.get(j).isSelected && "1".equals(list.get(i).listGoods.get(j).status)) {
                    allSelect = false;
                    break;
                }
            }
        }

        if (allSelect) {
            flag = true;
            iv_select.setImageResource(R.drawable.cart_checked);
        } else {
            flag = false;
            iv_select.setImageResource(R.drawable.cart_unchecked);
        }

        setPrices();
    }

    /**
     * Recomputes each shop's goodsAmount and the overall total from selected items with status
     * "1". Example: goodsNum "2" and couponPrice "3.50" add 7.00. An empty couponPrice counts as
     * 0, as the goods row shows no price for it; goodsNum must parse as a number or valueOf throws
     * NumberFormatException.
     */
    private void setPrices() {
        float fxTotalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            childList = list.get(i).listGoods;
            float fxPrice = 0;
            // goodsAmount is written inside this item loop, so a shop with no items keeps its
            // previous value.
            for (int j = 0; j < childList.size(); j++) {
                if ("1".equals(childList.get(j).status)) {
                    if (childList.get(j).isSelected) {
                        fxPrice += Float.parseFloat(Util.toNumber("0.00", (Integer.valueOf(childList.get(j).goodsNum) * Float.valueOf(getNullIntData(childList.get(j).couponPrice)))));
                        fxTotalPrice += Float.parseFloat(Util.toNumber("0.00", (Integer.valueOf(childList.get(j).goodsNum) * Float.valueOf(getNullIntData(childList.get(j).couponPrice)))));
                    }
                }
                list.get(i).goodsAmount = fxPrice;
            }
        }
        tv_price.setText("" + Util.toNumber("0.00", fxTotalPrice));
        if (!tv_price.getText().toString().equals("0.00")) {
            vi.setVisibility(View.GONE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps null or empty to "0" so Float.valueOf reads a missing couponPrice as zero.
     */
    public String getNullIntData(String data) {
        if (TextUtils.isEmpty(data)) {
            return "0";
        } else {
            return data;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request code and result, including a cancelled checkout.
        getCartListData();
    }

    @Override
    public int setContentView() {
        return R.layout.ac_shopping_cart;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 在这里加载最新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after a one-second delay. endRefreshing follows as soon as the request is
                // sent, not when its reply arrives.
                getCartListData();
                mRefreshLayout.endRefreshing();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more, so the cart always arrives as a single page.
        return false;
    }
}
