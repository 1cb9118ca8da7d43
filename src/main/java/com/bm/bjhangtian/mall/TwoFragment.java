/*
 * Shows a shopping cart grouped by shop. The cart is loaded from the server when the fragment
 * becomes visible, on pull-to-refresh and after returning from checkout. `list` holds one
 * ShoppingCart per shop, and each one's listGoods holds that shop's items. The shop and item
 * selection flags, the select-all `flag` and the text in tv_price are shared state. The selection
 * handlers, the price methods and the delete path all read and write it. Prices sum goodsNum times
 * couponPrice over items whose status is "1", rounding each line to two decimals. The displayed
 * total decides whether the `vi` overlay shows, and checkout is only allowed while it is hidden.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述： 购物车
 */
@SuppressLint("ValidFragment")
public class TwoFragment extends LazyLoadFragment implements View.OnClickListener,
        ShoppingTwoCategoryAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * One entry per shop, each with its items in listGoods. This same object is handed to the
     * adapter in initView and is only ever cleared and refilled, never reassigned.
     */
    private List<ShoppingCart> list = new ArrayList<ShoppingCart>();
    /**
     * Scratch reference that many loops point at some shop's listGoods, so after a loop it aliases
     * a real shop's item list rather than holding a copy. Clearing it also empties whichever item
     * list it last pointed to.
     */
    private List<ShoppingCart> childList = new ArrayList<ShoppingCart>();
    private ListView lv_shopping;
    private TextView tv_cart, tv_price;
    private ImageView iv_select, iv_del;
    private ShoppingTwoCategoryAdapter adapter;
    /**
     * Overlay whose visibility follows the displayed total: GONE when tv_price is not "0.00",
     * VISIBLE otherwise. onClick only starts checkout while it is GONE.
     */
    private View vi;
    private ImageView img_none;
    BGARefreshLayout mRefreshLayout;
    private Context context;
    Pager pager = new Pager(10);

    /**
     * Returns a new fragment with no arguments set.
     */
    public static TwoFragment getInstance(String title) {
        return new TwoFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.ac_shopping_cart;
    }

    @Override
    protected void initMView(View view) {
        // Must be set before initView, which passes it to the adapter and the refresh view holder.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        Log.d("LazyLoadFragment", "Fragment3已经对用户可见，可以加载数据");
        // Shown before loading, so checkout stays blocked until a nonzero total is computed.
        vi.setVisibility(View.VISIBLE);
        getCartListData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View v) {
        vi = v.findViewById(R.id.vi);
        iv_del = (ImageView) v.findViewById(R.id.iv_del);
        img_none = (ImageView) v.findViewById(R.id.img_none);
        tv_cart = (TextView) v.findViewById(R.id.tv_cart);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        iv_select = (ImageView) v.findViewById(R.id.iv_select);
        lv_shopping = (ListView) v.findViewById(R.id.lv_shopping);
        // The adapter is built on the same `list` object that the rest of the fragment mutates in
        // place.
        adapter = new ShoppingTwoCategoryAdapter(context, list);
        lv_shopping.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        iv_select.setOnClickListener(this);
        tv_cart.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // Only pull-down refresh is used; load-more is hidden here and refused in
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        // 设置刷新view样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * 购物车列表接口
     */
    public void getCartListData() {
        // Resets the selection icon, the displayed price and select-all before the cart is
        // rebuilt. getTotalPrice and reLoadLocaData parse tv_price, so it must hold a number such
        // as "0.00".
        vi.setVisibility(View.VISIBLE);
        iv_select.setImageResource(R.drawable.gwc_nochoose);
        tv_price.setText("0.00");
        flag = false;
        list.clear();
        childList.clear();
        HashMap<String, String> map = new HashMap<>();
        // With no user only a toast is shown: no request is sent and the cleared list is left as
        // is.
        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
        } else {
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("cartType", "01");
            ShopCartsAc.intance.showProgressDialog();
            UserManager.getInstance().getGoodsCartList(context, map, new ServiceCallback<CommonListResult<ShoppingCart>>() {
                @Override
                public void done(int what, CommonListResult<ShoppingCart> obj) {
                    // The out-of-stock notice is read from the first shop entry only. When it is
                    // non-empty, a dialog lists the removed goods.
                    if (obj.data.size() > 0) {
                        list.addAll(obj.data);
                        String deleteGoods = obj.data.get(0).deleteGoods;
                        if (!TextUtils.isEmpty(deleteGoods)) {
                            UtilDialog.dialogDetele(context, "以下商品由于库存不足，已被删除：" + deleteGoods);
                        }
                    }
                    // Runs on an empty result too, so the empty-cart image gets shown.
                    setData();
                    ShopCartsAc.intance.hideProgressDialog();
                }

                @Override
                public void error(String msg) {
                    ShopCartsAc.intance.hideProgressDialog();
                    ShopCartsAc.intance.dialogToast(msg);
                }
            });

        }
    }

    private void setData() {

        // lv_shopping is made visible here but never hidden; an empty cart relies on img_none
        // instead.
        if (list.size() == 0) {
            img_none.setVisibility(View.VISIBLE);
        } else {
            img_none.setVisibility(View.GONE);
            lv_shopping.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * True means select-all is on. It is set by showAllBtn and setSelcetAll and cleared on reload
     * and after deletes.
     */
    private boolean flag = false;

    /**
     * 全选
     */
    public void showAllBtn() {
        // Toggles select-all. Each shop's perIsSelectd and each sellable item (status "1") follow
        // the new state, while unsellable items keep their isSelected. The icon and flag are set
        // inside the loop, so with an empty cart a tap changes nothing.
        if (flag) {
            for (int i = 0; i < list.size(); i++) {
                childList = list.get(i).listGoods;
                list.get(i).perIsSelectd = false;
                iv_select.setImageResource(R.drawable.gwc_nochoose);
                flag = false;
                for (int c = 0; c < childList.size(); c++) {
                    if (childList.get(c).status.equals("1")) {//商品可售
                        childList.get(c).isSelected = false;
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                childList = list.get(i).listGoods;
                list.get(i).perIsSelectd = true;
                iv_select.setImageResource(R.drawable.gwc_chooseon);
                flag = true;
                for (int c = 0; c < childList.size(); c++) {
                    if (childList.get(c).status.equals("1")) {//商品可售
                        childList.get(c).isSelected = true;
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
            }
        }
        // Writes the total of all sellable items to tv_price, then its setPrices call overwrites
        // that with the total of the selected sellable items.
        getAllFxTotalPrice();
    }

    /**
     * 获取价格
     * <p>
     * type:1减少价格，其他添加价格
     */
    public void getTotalPrice(int type, int number, float price) {
        // Adjusts the displayed total rather than recomputing it. Example: tv_price "10.00", type
        // 1, number 2, price 1.5 gives 10 − 3.00 = "7.00". Subtraction is skipped when the total
        // is already 0, and any type other than 1 adds.
        float totalPrice = Float.parseFloat(tv_price.getText().toString());
        if (type == 1) {//减少
            if (totalPrice != 0) {
                totalPrice -= Float.parseFloat(Util.toNumber("0.00", (number * price)));
            }
        } else {//添加
            totalPrice += Float.parseFloat(Util.toNumber("0.00", (number * price)));
        }
        tv_price.setText("" + Util.toNumber("0.00", totalPrice));
        // Hides the overlay once the total is nonzero, which unlocks checkout.
        if (!tv_price.getText().toString().equals("0.00")) {
            vi.setVisibility(View.GONE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算可售商品总价格
     */
    public void getAllFxTotalPrice() {
        // totalPrice counts every sellable item whether selected or not. Example: goodsNum "2" at
        // couponPrice "3.5" plus "1" at "0.99" gives 7.00 + 0.99 = 7.99. goodsNum must be integer
        // text, or Integer.valueOf throws NumberFormatException.
        float totalPrice = 0;
        for (int c = 0; c < list.size(); c++) {
            childList = list.get(c).listGoods;
            for (int i = 0; i < childList.size(); i++) {//计算可售的
                if ("1".equals(childList.get(i).status)) {
                    float f = Integer.valueOf(childList.get(i).goodsNum) * 1;//浮点型数量
                    totalPrice += Float.parseFloat(Util.toNumber("0.00", (f * Float.valueOf(childList.get(i).couponPrice))));
                }
            }
            for (int f = 0; f < list.size(); f++) {//显示选中的
                float totalP = 0;
                List<ShoppingCart> listGoods = list.get(c).listGoods;
                for (int i = 0; i < listGoods.size(); i++) {
                    if ("1".equals(listGoods.get(i).status)) {
                        if (listGoods.get(i).isSelected) {
                            float f2 = Integer.valueOf(listGoods.get(i).goodsNum) * 1;//浮点型数量
                            totalP += Float.parseFloat(Util.toNumber("0.00", (f2 * Float.valueOf(listGoods.get(i).couponPrice))));
                        }
                    }
                    list.get(f).goodsAmount = totalP;
                }
            }
        }
        tv_price.setText("" + Util.toNumber("0.00", totalPrice));
        // Rewrites tv_price from the selection flags and refreshes goodsAmount for every shop that
        // has items.
        setPrices();
    }


    /**
     * The result comes from setPrices, which rereads the selection flags of the whole cart.
     */
    public void getTotalPrice(String types, float price, ShoppingCart entity) {//单去子类选中的时候总价
        setPrices();
    }

    /**
     * 正常计算
     */
    public void etTotalPrice(int num, float price, ShoppingCart entity) {
        // Same as the overload above: totals are recomputed by setPrices from the current
        // selection.
        setPrices();
    }


    /**
     * 修改购物车数量-接口
     */
    public void updateShoppingCartCount(String cartId, String number) {
        // On success nothing changes locally. On error the message is shown and the whole cart is
        // reloaded, so the list again shows what the server holds.
        HashMap<String, String> map = new HashMap<>();
        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
        } else {
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("goodsNum", number);
            map.put("cartId", cartId);
            UserManager.getInstance().updateGoodsCart(context, map, new ServiceCallback<BaseResult>() {
                @Override
                public void done(int what, BaseResult obj) {

                }

                @Override
                public void error(String msg) {
                    ShopCartsAc.intance.dialogToast(msg);
                    getCartListData();
                }
            });
        }
    }

    /**
     * 删除购物车-接口
     */
    public void deleteData(final String mCartId) {
        // An empty mCartId, as sent by the confirm dialog through mHandler, deletes everything
        // selected; otherwise only the given id is sent.
        HashMap<String, String> map = new HashMap<>();
        if (App.getInstance().getUser_2() == null) {
            ShopCartsAc.intance.dialogToast("用户信息不存在");
        } else {
            map.put("userId", App.getInstance().getUser_2().userId);
            String cartId = "";
            // With no explicit id, every selected item across all shops is collected, the ids
            // separated by commas.
            if (TextUtils.isEmpty(mCartId)) {
                for (int i = 0; i < list.size(); i++) {
                    childList = list.get(i).listGoods;
                    for (int c = 0; c < childList.size(); c++) {
                        if (childList.get(c).isSelected) {
                            // Example: selected cart ids 11 and 12 in one shop and 20 in another
                            // build "11,12,20".
                            if (cartId.length() == 0) {
                                cartId += childList.get(c).cartId;
                            } else {
                                cartId += "," + childList.get(c).cartId;
                            }
                        }
                    }
                }
                // With nothing selected, no request is sent.
                if (cartId.length() <= 0) {
                    ShopCartsAc.intance.dialogToast("您还未选中删除商品！请选中后再删除。");
                    return;
                }
                map.put("cartId", cartId);// 可多个删除，逗号分隔
            } else {
                cartId = mCartId;
                map.put("cartId", cartId);// 可多个删除，逗号分隔
            }
            // The progress dialog is hidden in both callbacks.
            ShopCartsAc.intance.showProgressDialog();
            UserManager.getInstance().delGoodsCart(context, map, new ServiceCallback<BaseResult>() {
                @Override
                public void done(int what, BaseResult obj) {
                    // After the server confirms, the cart is updated locally, or reloaded when
                    // select-all was on.
                    reLoadLocaData(mCartId);
                    ShopCartsAc.intance.hideProgressDialog();
                }

                @Override
                public void error(String msg) {
                    ShopCartsAc.intance.hideProgressDialog();
                    ShopCartsAc.intance.dialogToast(msg);
                }
            });
        }
    }

    /**
     * Rebuilds the local cart after a confirmed delete. sumPrice collects the line totals of the
     * removed items, which are then subtracted from the displayed total.
     */
    private void reLoadLocaData(String mCartId) {
        float sumPrice = 0.00f;
        List<ShoppingCart> childNew = new ArrayList<ShoppingCart>();
        // flag set means select-all was on. In that case the cart is reloaded. Otherwise only
        // selected items are removed and their price is subtracted.
        if (TextUtils.isEmpty(mCartId)) {
            if (!flag) {
                for (int i = 0; i < list.size(); i++) {
                    childList = list.get(i).listGoods;
                    childNew.clear();
                    list.get(i).goodsAmount = 0.00f;
                    // A shop with several items collects its selected ones in childNew for removal
                    // below. A single-item shop is dropped outright if that item is selected, and
                    // i-- makes the shop that shifts into index i still get checked. listGoods
                    // must not be empty here, since get(0) is called.
                    if (childList.size() > 1) {
                        for (int c = 0; c < childList.size(); c++) {
                            if (childList.get(c).isSelected) {
                                childNew.add(childList.get(c));
                                float f2 = Integer.valueOf(childList.get(c).goodsNum) * 1;//浮点型数量
                                sumPrice += Float.parseFloat(Util.toNumber("0.00", (f2 * Float.valueOf(childList.get(c).couponPrice))));
                            }
                        }
                    } else {
                        if (childList.get(0).isSelected) {
                            float f2 = Integer.valueOf(childList.get(0).goodsNum) * 1;//浮点型数量
                            sumPrice += Float.parseFloat(Util.toNumber("0.00", (f2 * Float.valueOf(childList.get(0).couponPrice))));
                            childList.remove(0);
                            list.remove(i);
                            i--;
                            adapter.notifyDataSetChanged();
                            adapter.getRefuse();
                        }
                    }
                    // When every item of the shop was selected, the shop itself leaves `list` and
                    // i-- keeps the next shop from being skipped. childList still points at the
                    // removed shop's items, so removeAll empties that detached list.
                    if (childNew.size() > 0) {
                        if (childList.size() == childNew.size()) {
                            list.remove(list.get(i));
                            i--;
                        }
                        childList.removeAll(childNew);
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
                tv_price.setText(Util.getFloatDotStr("" + (Float.valueOf(tv_price.getText().toString().trim()) - sumPrice)));
                if (!tv_price.getText().toString().equals("0.00")) {
                    vi.setVisibility(View.GONE);
                } else {
                    vi.setVisibility(View.VISIBLE);
                }
                // Select-all is cleared, since some items may remain.
                flag = false;
                iv_select.setImageResource(R.drawable.choose_off);
            } else {
                // When select-all was on, the cart is fetched again instead of being edited
                // locally.
                getCartListData();
                adapter.notifyDataSetChanged();
                adapter.getRefuse();
                flag = false;
                iv_select.setImageResource(R.drawable.choose_off);
                tv_price.setText("0.00");
            }
        } else {//精准删除
            // Removes items whose cartId equals mCartId, using the same shop and item rules as
            // above, and subtracts their line totals from the displayed price.
            for (int i = 0; i < list.size(); i++) {
                childList = list.get(i).listGoods;
                childNew.clear();
                if (childList.size() > 1) {
                    for (int c = 0; c < childList.size(); c++) {
                        if (childList.get(c).cartId.equals(mCartId)) {
                            childNew.add(childList.get(c));
                            float f2 = Integer.valueOf(childList.get(c).goodsNum) * 1;//浮点型数量
                            sumPrice += Float.parseFloat(Util.toNumber("0.00", (f2 * Float.valueOf(childList.get(c).couponPrice))));
                        }
                    }
                } else {
                    if (childList.get(0).cartId.equals(mCartId)) {
                        float f2 = Integer.valueOf(childList.get(0).goodsNum) * 1;//浮点型数量
                        sumPrice += Float.parseFloat(Util.toNumber("0.00", (f2 * Float.valueOf(childList.get(0).couponPrice))));
                        childList.remove(0);
                        list.remove(i);
                        adapter.notifyDataSetChanged();
                        adapter.getRefuse();
                    }
                }
                if (childNew.size() > 0) {
                    if (childList.size() == childNew.size()) {
                        list.remove(list.get(i));
                    }
                    childList.removeAll(childNew);
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }
            tv_price.setText(Util.getFloatDotStr("" + (Float.valueOf(tv_price.getText().toString().trim()) - sumPrice)));
            if (!tv_price.getText().toString().equals("0.00")) {
                vi.setVisibility(View.GONE);
            } else {
                vi.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the result of the delete confirmation dialog. Message 105 deletes all selected
     * items by passing an empty id.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 105:
                    //删除选中的时候清除
                    deleteData("");
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.iv_select:
                showAllBtn();
                break;
            case R.id.iv_del:
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "确定删除选中的商品？");
                break;
            case R.id.tv_cart://去结算
                // Checkout only proceeds while the overlay is hidden, that is, while the displayed
                // total is not "0.00".
                if (vi.getVisibility() == View.GONE) {
                    goSettlement();//去结算页面
                }
                break;
        }
    }

    /**
     * 去结算
     */
    private void goSettlement() {
        // Keeps only shops with at least one selected sellable item. Each such shop object is
        // reused: its listGoods is cleared and refilled with just those items, so the in-memory
        // cart loses that shop's other items until onActivityResult reloads it.
        List<ShoppingCart> listNew = new ArrayList<ShoppingCart>();
        for (int i = 0; i < list.size(); i++) {
            ShoppingCart entity = new ShoppingCart();
            List<ShoppingCart> chileListNew = new ArrayList<ShoppingCart>();
            for (int i1 = 0; i1 < list.get(i).listGoods.size(); i1++) {
                if (list.get(i).listGoods.get(i1).isSelected && "1".equals(list.get(i).listGoods.get(i1).status)) {
                    chileListNew.add(list.get(i).listGoods.get(i1));
                }
            }
            if (chileListNew.size() > 0) {
                entity = list.get(i);
                entity.listGoods.clear();
                entity.listGoods.addAll(chileListNew);
                listNew.add(entity);
            }
        }
        if (listNew.size() > 0) {
            Intent intent = new Intent(context, ShopTakeOutPayAc.class);
            intent.putExtra("pageType", "ShopCartAc");
            Bundle bundle = new Bundle();
            bundle.putSerializable("listNew", (Serializable) listNew);
            intent.putExtras(bundle);
            // Whatever the result, onActivityResult reloads the cart.
            startActivityForResult(intent, 0x111);
        } else {
            ShopCartsAc.intance.dialogToast("您还未选中商品！请选中后再结算。");

        }

    }


    @Override
    public void onSeckillClick(int position, ImageView imageView) {
        if (list.get(position).perIsSelectd) {
            childList = list.get(position).listGoods;
            list.get(position).perIsSelectd = false;
            for (int c = 0; c < childList.size(); c++) {
                if (childList.get(c).status.equals("1")) {//商品可售
                    childList.get(c).isSelected = false;
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }
            setSelcetAll();
        } else {
            childList = list.get(position).listGoods;
            list.get(position).perIsSelectd = true;
            for (int c = 0; c < childList.size(); c++) {
                if (childList.get(c).status.equals("1")) {//商品可售
                    childList.get(c).isSelected = true;
                    adapter.notifyDataSetChanged();
                    adapter.getRefuse();
                }
            }
            setSelcetAll();
        }

    }

    @Override
    public void onSeckillClick2(int position, List<ShoppingCart> mlist) {
        boolean isAllSelected = true;
        for (int i = 0; i < mlist.size(); i++) {
            if (!mlist.get(i).isSelected) {
                isAllSelected = false;
                break;
            }
        }
        if (isAllSelected) {
            list.get(position).perIsSelectd = true;
        } else {
            list.get(position).perIsSelectd = false;
        }
        setSelcetAll();
    }

    /**
     * Select-all is on when no sellable item is left unselected; unsellable items are ignored, and
     * an empty cart counts as all selected.
     */
    private void setSelcetAll() {
        boolean isSelectAll = true;
        for (int i = 0; i < list.size(); i++) {
            for (int i1 = 0; i1 < list.get(i).listGoods.size(); i1++) {
                if (!list.get(i).listGoods.get(i1).isSelected && "1".equals(list.get(i).listGoods.get(i1).status)) {
                    isSelectAll = false;
                    break;
                }
            }
        }
        if (isSelectAll) {
            flag = true;
            iv_select.setImageResource(R.drawable.gwc_chooseon);
        } else {
            flag = false;
            iv_select.setImageResource(R.drawable.gwc_nochoose);
        }
        setPrices();
    }

    /**
     * Totals only the selected sellable items. Each shop's goodsAmount gets its own subtotal and
     * tv_price gets the sum. Example: one shop with 2 × 3.50 selected and another with 1 × 4.00
     * selected gives 7.00 and 4.00, shown as 11.00. goodsAmount is assigned inside the item loop,
     * so a shop with no items keeps its old value.
     */
    private void setPrices() {
        float totalPrice = 0;
        for (int c = 0; c < list.size(); c++) {
            childList = list.get(c).listGoods;
            float totalP = 0;
            for (int i = 0; i < childList.size(); i++) {
                if ("1".equals(childList.get(i).status)) {
                    if (childList.get(i).isSelected) {
                        float f2 = Integer.valueOf(childList.get(i).goodsNum) * 1;//浮点型数量
                        totalP += Float.parseFloat(Util.toNumber("0.00", (f2 * Float.valueOf(childList.get(i).couponPrice))));
                        float f1 = Integer.valueOf(childList.get(i).goodsNum) * 1;//浮点型数量
                        totalPrice += Float.parseFloat(Util.toNumber("0.00", (f1 * Float.valueOf(childList.get(i).couponPrice))));
                    }
                }
                list.get(c).goodsAmount = totalP;
            }
        }
        tv_price.setText("" + Util.toNumber("0.00", totalPrice));
        if (!tv_price.getText().toString().equals("0.00")) {
            vi.setVisibility(View.GONE);
        } else {
            vi.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns "0" for null or empty text, otherwise the argument unchanged.
     */
    public String getNullIntData(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "0";
        } else {
            return arg;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request or result code, which also restores the items that goSettlement
        // trimmed from each shop.
        getCartListData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a one-second delay the reload is started, and endRefreshing runs right after it
        // instead of in the request callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCartListData();
                mRefreshLayout.endRefreshing();// 当加载完毕
            }
        }, 1000); // 延迟1000毫秒
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load.
        return false;
    }
}
