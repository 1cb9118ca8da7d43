/*
 * Shows the user's cart as up to three groups (in stock, low stock, out of stock) in a ListView
 * and lets the user select, delete and check out items. getCartListData fetches the cart whenever
 * the fragment becomes visible, on pull-to-refresh, on error retry and after returning from the
 * pay screen. Selection lives in the group entries of typeList and in their item lists; flag
 * mirrors whether every item is selected, and tv_price holds the displayed total that later steps
 * parse back. Deleting goes dialog, then mHandler, then deleteData, then reLoadLocalData, which
 * edits the local lists instead of reloading. Checkout sends the selected items to accountantSN
 * and opens the pay screen or an address prompt.
 */
package com.bm.bjhangtian.mall.suning;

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
import com.bm.base.adapter.suning.SuningTwoCategoryAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.suning.SNAccountantEntity;
import com.bm.entity.suning.SNAccountantPostEntity;
import com.bm.entity.suning.SNCartCategoryEntity;
import com.bm.entity.suning.SNGoodsListEntity;
import com.bm.entity.suning.SkuBean;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.ToastDialog;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.google.gson.Gson;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：购物车
 */
@SuppressLint("ValidFragment")
public class SuningCartFragment extends LazyLoadFragment implements View
        .OnClickListener, SuningTwoCategoryAdapter.OnSeckillClick,
        BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * tv_cart starts checkout; tv_price shows the selected total and is also read back as a float
     * by the price and delete code, so its text must stay parseable.
     */
    private TextView tv_cart, tv_price;
    private ImageView img_none, iv_del, iv_select;
    private Context context;
    private ListView lv_shopping;
    /**
     * Reassigned inside most loops to the current group's item list, so after any loop it refers
     * to that group's list itself rather than to a separate copy.
     */
    private List<SNGoodsListEntity.YhBean> childList = new ArrayList<>();

    BGARefreshLayout mRefreshLayout;
    Pager pager = new Pager(10);
    private String currentPage = "0";
    private List<SNGoodsListEntity.YhBean> allData = new ArrayList<>();
    private SuningTwoCategoryAdapter adapter;
    /**
     * One entry per non-empty group, added in the order 有货, 库存不足, 无货; shared with the adapter, so
     * changes here followed by notifyDataSetChanged redraw the list.
     */
    private List<SNCartCategoryEntity> typeList = new ArrayList<>();
    /**
     * Filled by getPostEntity with one map per selected sku, in the same order as the sku list,
     * and passed to the pay screen.
     */
    private List<HashMap<String, String>> categoryList;
    private ProgressFrameLayout progressFrameLayout;
    /**
     * True when every item in every group is selected; drives the select-all toggle and picks the
     * delete-everything branch in reLoadLocalData.
     */
    private boolean flag = false;
    /**
     * Visible while the total reads "0.00" and gone otherwise; onClick only lets checkout start
     * while it is gone.
     */
    private View vi;

    /**
     * The title argument is not used; each call returns a fresh fragment.
     */
    public static SuningCartFragment getInstance(String title) {
        return new SuningCartFragment();
    }

    @Override
    protected void initMView(View view) {
        // Context must be set before initView, because the adapter and the refresh view holder are
        // built with it.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        Log.d("LazyLoadFragment", "Fragment3已经对用户可见，可以加载数据");

        vi.setVisibility(View.VISIBLE);
        getCartListData();

    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");

    }

    public void initView(View view) {
        vi = view.findViewById(R.id.vi);
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        img_none = (ImageView) view.findViewById(R.id.img_none);
        tv_cart = (TextView) view.findViewById(R.id.tv_cart);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        iv_select = (ImageView) view.findViewById(R.id.iv_select);
        lv_shopping = (ListView) view.findViewById(R.id.lv_shopping);
        progressFrameLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        // The adapter receives the same typeList instance this fragment mutates, so no new list is
        // ever handed to it.
        adapter = new SuningTwoCategoryAdapter(context, typeList);
        lv_shopping.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        iv_select.setOnClickListener(this);
        tv_cart.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Load-more is turned off here and onBGARefreshLayoutBeginLoadingMore also refuses it, so
        // only the first page is ever shown.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * 获取购物车列表
     */
    public void getCartListData() {
        // Resets the total, the select-all icon and flag before reloading, because the new items
        // arrive unselected and the old sums would no longer match.
        vi.setVisibility(View.VISIBLE);
        iv_select.setImageResource(R.drawable.cart_unchecked);
        tv_price.setText("0.00");
        flag = false;
        typeList.clear();
        childList.clear();
        HashMap<String, String> map = new HashMap<>();
        // Without a logged-in user no request is sent; the toast goes through the host activity's
        // static instance.
        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
            return;
        }
        map.put("userId", App.getInstance().getUser_2().userId);
        // Always asks for page 1 with 10 items.
        map.put("pageIndex", "1");
        map.put("pageSize", "10");
        ShopCartsAc.intance.showProgressDialog();
        UserManager.getInstance().goodsCartListSN(context, map, new ServiceCallback<CommonResult<SNGoodsListEntity>>() {
            @Override
            public void done(int i, CommonResult<SNGoodsListEntity> commonResult) {
                ShopCartsAc.intance.hideProgressDialog();
                // A null data object and three empty groups both end in the same empty state.
                if (commonResult.data != null) {
                    if (commonResult.data.getYh().size() == 0 && commonResult.data
                            .getKcbz().size() == 0 && commonResult.data.getWh().size() == 0) {
                        progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                    } else {
                        currentPage = commonResult.data.getCurrentPage();
                        // Each group is added only when it has items, so every group in typeList
                        // starts non-empty; reLoadLocalData relies on this when it reads item 0.
                        if (commonResult.data.getYh().size() > 0) {
                            allData.addAll(commonResult.data.getYh());
                            SNCartCategoryEntity entity = new SNCartCategoryEntity("有货", false, "0.00", commonResult.data.getYh());
                            typeList.add(entity);
                        }
                        if (commonResult.data.getKcbz().size() > 0) {
                            allData.addAll(commonResult.data.getKcbz());
                            SNCartCategoryEntity entity2 = new SNCartCategoryEntity("库存不足", false, "0.00", commonResult.data.getKcbz());
                            typeList.add(entity2);
                        }
                        if (commonResult.data.getWh().size() > 0) {
                            allData.addAll(commonResult.data.getWh());
                            // The out-of-stock group starts with an empty amount instead of
                            // "0.00".
                            SNCartCategoryEntity entity3 = new SNCartCategoryEntity("无货", false, "", commonResult.data.getWh());
                            typeList.add(entity3);
                        }

                        setData();
                        progressFrameLayout.showContent();
                    }
                } else {
                    progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                }
            }

            @Override
            public void error(String s) {
                ShopCartsAc.intance.hideProgressDialog();
                ShopCartsAc.intance.dialogToast(s);
                // The retry button on the error view calls getCartListData again through
                // errorClickListener.
                progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }


    /**
     * Shows the placeholder image when there are no groups, otherwise shows the list, and redraws
     * the adapter in both cases.
     */
    private void setData() {
        if (typeList.size() == 0) {
            img_none.setVisibility(View.VISIBLE);
        } else {
            img_none.setVisibility(View.GONE);
            lv_shopping.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    //全部选中或者全部取消
    public void showAllBtn() {
        if (flag) {
            for (int k = 0; k < typeList.size(); k++) {
                childList = typeList.get(k).getList();
                typeList.get(k).setPerIsSelected(false);
                iv_select.setImageResource(R.drawable.cart_unchecked);
                flag = false;
                for (int j = 0; j < childList.size(); j++) {
                    childList.get(j).setSelect(false);
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }
        } else {
            for (int k = 0; k < typeList.size(); k++) {
                childList = typeList.get(k).getList();
                typeList.get(k).setPerIsSelected(true);
                iv_select.setImageResource(R.drawable.cart_checked);
                flag = true;
                for (int j = 0; j < childList.size(); j++) {
                    childList.get(j).setSelect(true);
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }
        }
        // Refreshes the total after the selection flags change.
        getAllFxTotalPrice();
    }


    //计算选中的商品价格
    public void getTotalPrice(int type, int goodsNum, float goodsPrice) {
        float totle = Float.parseFloat(tv_price.getText().toString());
        if (type == 1) {
            //减
            if (totle != 0) {
                totle = totle - Float.parseFloat(Util.getFloatDotStr("" + goodsNum *
                        goodsPrice));
            }
        } else {
            totle = totle + Float.parseFloat(Util.getFloatDotStr("" + goodsNum *
                    goodsPrice));
        }
        tv_price.setText(Util.getFloatDotStr("" + totle));
        // The comparison is on text, so it only matches when the formatted total is exactly
        // "0.00".
        if (!tv_price.getText().toString().equals("0.00")) {
            vi.setVisibility(View.GONE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First sums stock number times discount price over every item whose detail state is "1",
     * whatever its selection, and writes that sum to tv_price. The per-group amounts it writes and
     * that text are then replaced by setPrices, which uses only selected items.
     */
    public void getAllFxTotalPrice() {
        float totle = 0;
        String state;
        for (int k = 0; k < typeList.size(); k++) {
            childList = typeList.get(k).getList();
            for (int j = 0; j < childList.size(); j++) {
                state = childList.get(j).getDetail().getState();
                if ("1".equals(state)) {
                    //子item是否可选
                    totle += Integer.valueOf(childList.get(j).getStockNum()) * childList
                            .get(j).getDetail().getZk_price();
                }
            }
            for (int j = 0; j < typeList.size(); j++) {
                List<SNGoodsListEntity.YhBean> goodsRuleList = typeList.get(k).getList();
                float fxMoney = 0;
                for (int l = 0; l < goodsRuleList.size(); l++) {
                    state = goodsRuleList.get(l).getDetail().getState();

                    if ("1".equals(state)) {
                        if (goodsRuleList.get(l).isSelect()) {

                            fxMoney += Integer.valueOf(goodsRuleList.get(l).getStockNum()) *
                                    Double.valueOf(goodsRuleList.get(l).getDetail().getZk_price());
                        }
                    }
                    typeList.get(j).setGoodsAmount(String.valueOf((fxMoney)));
                }
            }
        }
        // setPrices runs last, so the final text is the selected-items total, not the sum computed
        // above.
        tv_price.setText(Util.getFloatDotStr("" + totle));
        setPrices();
    }

    //更改商品数量
    public void updateShoppingCartCount(String cartId, String goodsId, String goodsNum, String flag) {
        HashMap<String, String> map = new HashMap<>();
        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
            return;
        }
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("goodsNum", goodsNum);
        map.put("goodsId", goodsId);
        map.put("id", cartId);
        map.put("flag", flag);

        UserManager.getInstance().updateGoodsNumSN(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {

            }

            @Override
            public void error(String s) {

            }
        });
    }

    //删除数据
    public void deleteData(final String mCartId) {
        HashMap<String, String> map = new HashMap<>();
        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
            return;
        }
        map.put("userId", App.getInstance().getUser_2().userId);

        if (TextUtils.isEmpty(mCartId)) {
            // Builds a comma-separated id list. Example: groups [[a selected, b], [c selected]]
            // give "a,c", with no comma after c because it is the last item of the last group.
            String cartIds = "";
            for (int k = 0; k < typeList.size(); k++) {
                childList = typeList.get(k).getList();
                for (int j = 0; j < childList.size(); j++) {
                    if (childList.get(j).isSelect()) {
                        //判断是否是最后一对象并且其子item长度为最后一项
                        if (k == typeList.size() - 1 && j == childList.size() - 1) {
                            cartIds += childList.get(j).getId();
                        } else {
                            //拼接选中商品的字符串
                            cartIds += childList.get(j).getId() + ",";
                        }
                    }
                }
            }
            // With nothing selected the user is told to select items first and no request is sent.
            if (cartIds.length() > 0) {
                map.put("cartId", cartIds);
            } else {
                ShopCartsAc.intance.dialogToast("您还未选中删除商品！请选中后再删除。");
                return;
            }
        } else {
            map.put("cartId", mCartId);
        }
        ShopCartsAc.intance.showProgressDialog();
        UserManager.getInstance().delGoodsCart(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
                // Passes the original argument on, so an empty value makes reLoadLocalData take
                // the batch branch.
                reLoadLocalData(mCartId);
                ShopCartsAc.intance.hideProgressDialog();
            }

            @Override
            public void error(String s) {
                ShopCartsAc.intance.hideProgressDialog();
                ShopCartsAc.intance.dialogToast(s);
            }
        });
    }

    //删除后更新本地数据
    private void reLoadLocalData(String cartId) {
        float goodsPrice = 0;
        boolean isSelect = false;
        List<SNGoodsListEntity.YhBean> tempList = new ArrayList<>();
        if (TextUtils.isEmpty(cartId)) {

            if (!flag) {
                for (int k = 0; k < typeList.size(); k++) {
                    childList = typeList.get(k).getList();
                    typeList.get(k).setGoodsAmount("0");
                    tempList.clear();

                    // Groups with several items collect the selected ones in tempList and remove
                    // them afterwards, so the list is not changed while being iterated.
                    if (childList.size() > 1) {
                        for (int l = 0; l < childList.size(); l++) {
                            if (childList.get(l).isSelect()) {
                                tempList.add(childList.get(l));
                                goodsPrice += Integer.valueOf(childList.get(l).getStockNum()) * Double
                                        .valueOf(childList.get(l).getDetail()
                                                .getZk_price());
                            }
                        }
                    } else {
                        // A single-item group is removed whole when its item is selected; k--
                        // makes the next pass look at the group that slid into this index.
                        if (childList.get(0).isSelect()) {
                            goodsPrice += Integer.valueOf(childList.get(0).getStockNum()) * Double
                                    .valueOf(childList.get(0).getDetail()
                                            .getZk_price());
                            childList.remove(0);
                            typeList.remove(k);
                            k--;
                            adapter.notifyDataSetChanged();
                            adapter.getRefuse();
                        }
                    }
                    if (tempList.size() > 0) {
                        // When every item of the group was selected the whole group is removed
                        // first, and k-- again keeps the index in step.
                        if (childList.size() == tempList.size()) {
                            typeList.remove(typeList.get(k));
                            k--;
                        }
                        childList.removeAll(tempList);
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
                // Subtracts the removed amount from the shown total; setPrices then recomputes it
                // from the remaining selected items anyway.
                if (!tv_price.getText().toString().equals("0.00")) {

                    float totle = Float.valueOf(tv_price.getText().toString().trim()) -
                            goodsPrice;
                    tv_price.setText(Util.getFloatDotStr("" + totle));
                    vi.setVisibility(View.GONE);
                } else {
                    vi.setVisibility(View.VISIBLE);
                }
                setPrices();
                flag = false;
                iv_select.setImageResource(R.drawable.choose_off);
            } else {
                // removeAll with the list itself empties it, since all items were selected.
                typeList.removeAll(typeList);
                adapter.notifyDataSetChanged();
                adapter.getRefuse();
                flag = false;
                iv_select.setImageResource(R.drawable.choose_off);
                tv_price.setText("0.00");
            }
        } else {
            // Looks for the single cart id in every group, noting whether that item was selected
            // and adding its price to goodsPrice.
            for (int k = 0; k < typeList.size(); k++) {
                childList = typeList.get(k).getList();
                tempList.clear();
                if (childList.size() > 1) {//判断子list的长度是否大于1
                    for (int l = 0; l < childList.size(); l++) {
                        if (childList.get(l).getId().equals(cartId)) {
                            isSelect = childList.get(l).isSelect();
                            tempList.add(childList.get(l));
                            goodsPrice += Integer.valueOf(childList.get(l).getStockNum()) * Double
                                    .valueOf(childList.get(l).getDetail()
                                            .getZk_price());
                        }
                    }
                } else {
                    // Reads item 0 without a size check, which needs the group to be non-empty.
                    if (childList.get(0).getId().equals(cartId)) {
                        isSelect = childList.get(0).isSelect();
                        goodsPrice += Integer.valueOf(childList.get(0).getStockNum()) * Double
                                .valueOf(childList.get(0).getDetail()
                                        .getZk_price());
                        childList.remove(0);
                        typeList.remove(k);
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
                if (tempList.size() > 0) {
                    if (childList.size() == tempList.size()) {
                        typeList.remove(typeList.get(k));
                    }
                    // When the removed item was selected, the first group's amount is set to the
                    // shown total minus the removed price.
                    if (isSelect) {
                        typeList.get(0).setGoodsAmount(Util.getFloatDotStr("" +
                                (Float.valueOf(tv_price.getText().toString().trim()) -
                                        goodsPrice)));
                    }
                    childList.removeAll(tempList);
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }

            // The total only changes when the removed item was selected, because unselected items
            // never counted toward it.
            if (isSelect) {

                float totle = Float.valueOf(tv_price.getText().toString().trim()) -
                        goodsPrice;
                tv_price.setText(Util.getFloatDotStr("" + totle));
                setPrices();
            }
            if (!tv_price.getText().toString().equals("0.00")) {
                vi.setVisibility(View.GONE);
            } else {
                vi.setVisibility(View.VISIBLE);
            }
        }
        // Any path that leaves no groups switches to the empty state.
        if (typeList.size() == 0) {
            progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
        }
    }

    @Override
    public void onClick(View view) {
        // Blocks repeat taps on the same view for 500 ms.
        Util.setDelayedClickable(view, 500);
        switch (view.getId()) {
            case R.id.iv_del:
                // The two-button dialog is given mHandler and code 105, which mHandler handles as
                // a batch delete.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "确定删除选中的商品？");
                break;
            case R.id.iv_select:
                showAllBtn();
                break;

            case R.id.tv_cart:
                // Checkout only starts when vi is gone, which means the total is not "0.00".
                if (vi.getVisibility() == View.GONE) {
                    // Any selected out-of-stock item blocks checkout with a notice.
                    if (check()) {
                        new ToastDialog(getContext(), "提示", "无货商品不能下单").show();
                    } else {
                        goSettlement();
                    }
                }
                break;

        }
    }

    //是否选中了无货商品
    private boolean check() {
        boolean b = false;
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i) != null && typeList.get(i).getTitle().equals("无货")) {
                for (int j = 0; j < typeList.get(i).getList().size(); j++) {
                    if (typeList.get(i).getList().get(j).isSelect()) {
                        b = true;
                        break;
                    }
                }
            }
        }
        return b;
    }

    //1.获取结算商品参数
    private void goSettlement() {
        String json = new Gson().toJson(getPostEntity());
        HashMap<String, String> map = new HashMap<>();
        map.put("json", json);
        UserManager.getInstance().accountantSN(context, map, new ServiceCallback<CommonResult<SNAccountantEntity>>() {
            @Override
            public void done(int i, CommonResult<SNAccountantEntity> commonResult) {
                ShopCartsAc.intance.hideProgressDialog();
                if (commonResult.data.getAddressMap() == null) {

                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "您还没设置默认收货地址," +
                            "去添加一个？");
                } else if (commonResult.data.getJsonMap().getSku().size() > 0) {
                    Intent intent = new Intent(context, ShopTakeOutPaySuningShopAc.class);
                    intent.putExtra("pageType", "ShopCartAc");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", commonResult.data);
                    bundle.putSerializable("categoryList", (Serializable) categoryList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 273);
                }
            }

            @Override
            public void error(String s) {
                ShopCartsAc.intance.hideProgressDialog();
                Helper.showToast(s);
            }
        });
    }

    /**
     * Collects every selected item outside the 无货 group into a SkuBean with price, cart id, name,
     * quantity, sku id and image, and adds a matching category map at the same index. City is sent
     * empty and the user id comes from the logged-in user.
     */
    private SNAccountantPostEntity getPostEntity() {
        List<SkuBean> skuBeanList = new ArrayList<>();

        categoryList = new ArrayList<>();
        for (int i1 = 0; i1 < typeList.size(); i1++) {
            if (typeList.get(i1) != null && typeList.get(i1).getList() != null &&
                    !typeList.get(i1).getTitle().equals("无货")) {
                for (int j = 0; j < typeList.get(i1).getList().size(); j++) {
                    if (typeList.get(i1).getList().get(j).isSelect()) {
                        SkuBean bean = new SkuBean();
                        bean.setZk_price("" + typeList.get(i1).getList().get(j).getDetail().getZk_price());
                        bean.setCartId(typeList.get(i1).getList().get(j).getId());
                        bean.setName(typeList.get(i1).getList().get(j).getDetail().getName());
                        bean.setStockNum(typeList.get(i1).getList().get(j).getStockNum());
                        bean.setSkuId(typeList.get(i1).getList().get(j).getDetail().getSkuId());
                        bean.setImage(typeList.get(i1).getList().get(j).getDetail().getImage())
                        ;
                        skuBeanList.add(bean);
                        HashMap<String, String> categoryMap = new HashMap<>();
                        categoryMap.put("moduleRangeFive", typeList.get(i1).getList().get(j).getDetail()
                                .getCategory());
                        categoryList.add(categoryMap);
                    }
                }
            }
        }
        SNAccountantPostEntity snAccountantPostEntity = new SNAccountantPostEntity();
        snAccountantPostEntity.setCity("");
        snAccountantPostEntity.setUserId(App.getInstance().getUser_2().userId);
        snAccountantPostEntity.setSku(skuBeanList);
        return snAccountantPostEntity;
    }


    /**
     * Header tap for group i: flips the group's selected state and copies it to every item in the
     * group, then setSelcetAll updates the select-all state and the prices.
     */
    @Override
    public void onSeckillClick(int i, ImageView imageView) {

        if (typeList.get(i).isPerIsSelected()) {
            childList = typeList.get(i).getList();

            typeList.get(i).setPerIsSelected(false);
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setSelect(false);
                adapter.notifyDataSetChanged();
                adapter.getRefuse();
            }
            setSelcetAll();
        } else {
            childList = typeList.get(i).getList();
            typeList.get(i).setPerIsSelected(true);
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setSelect(true);
                adapter.notifyDataSetChanged();
                adapter.getRefuse();
            }
            setSelcetAll();
        }
    }
    @Override
    public void onSeckillClick2(int i,List<SNGoodsListEntity.YhBean> list) {

        boolean allSelect = true;
        int size = list.size();
        for (int j = 0; j < size; j++) {
            if (!list.get(j).isSelect()) {
                allSelect = false;
                break;
            }
        }
        if (allSelect) {

            typeList.get(i).setPerIsSelected(true);
        }else {

            typeList.get(i).setPerIsSelected(false);
        }
        setSelcetAll();
    }

    /**
     * Code 105 from the delete dialog runs a batch delete; code 100 from the address dialog opens
     * the address manager with from set to 1.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 105:
                    deleteData("");
                    break;
                case 100:
                    Intent intent = new Intent(getContext(), AddressMangerActivity.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    break;
            }
            return false;
        }

    });

    /**
     * Sets flag and the select-all icon from whether every item in every group is selected. The
     * break only leaves the inner loop, but is already false by then. With no groups is stays
     * true, so the icon shows checked. Ends by recomputing prices.
     */
    private void setSelcetAll() {
        boolean is = true;
        for (int j = 0; j < typeList.size(); j++) {
            for (int k = 0; k < typeList.get(j).getList().size(); k++) {
                if (!typeList.get(j).getList().get(k).isSelect()) {
                    is = false;
                    break;
                }
            }
        }
        if (is) {
            flag = true;
            iv_select.setImageResource(R.drawable.cart_checked);
        } else {
            flag = false;
            iv_select.setImageResource(R.drawable.cart_unchecked);
        }
        setPrices();
    }

    /**
     * Sums stock number times discount price over selected items, per group and overall. A group's
     * amount is rewritten after each item, so the last write holds the full group sum. Example: 2
     * at 3.5 selected and 1 at 10 unselected give the group 7.0 and a total of 7.0.
     */
    public void setPrices() {
        float allPrice = 0;
        for (int i = 0; i < typeList.size(); i++) {
            childList = typeList.get(i).getList();
            float sumPrice = 0;
            for (int j = 0; j < childList.size(); j++) {
                if (childList.get(j).isSelect()) {
                    sumPrice += Integer.valueOf(childList.get(j).getStockNum()) *
                            Double.valueOf(childList.get(j).getDetail()
                                    .getZk_price());
                    allPrice += Integer.valueOf(childList.get(j).getStockNum()) *
                            Double.valueOf(childList.get(j).getDetail()
                                    .getZk_price());
                }
                typeList.get(i).setGoodsAmount(String.valueOf((sumPrice)));
            }
        }

        tv_price.setText("" + allPrice);
        // Replaces the raw text from the line above with the total formatted by Util.toNumber
        // using the "0.00" pattern.
        tv_price.setText("" + Util.toNumber("0.00", allPrice));
        // A zero total shows vi and so blocks checkout; any other total hides it.
        if (!tv_price.getText().toString().equals("0.00")) {
            vi.setVisibility(View.GONE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns "0" for null or empty input and the input itself otherwise.
     */
    public String getNullIntData(String etstr) {

        if (TextUtils.isEmpty(etstr)) {
            return "0";
        } else {
            return etstr;
        }
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getCartListData();
        }
    };

    @Override
    public int setContentView() {
        return R.layout.ac_shopping_cart;
    }

    /**
     * Reloads the cart after any result, whatever the request or result code, so items bought on
     * the pay screen drop out.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getCartListData();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits one second, then starts the reload and ends the refresh animation right away; the
        // animation does not wait for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCartListData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


}
