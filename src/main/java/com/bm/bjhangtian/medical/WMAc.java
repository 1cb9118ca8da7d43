/*
 * Runs a takeout menu screen: it loads a restaurant's menu into a category list and a dish list,
 * tracks per-dish quantities, and shows a cart total, an item count and a popup cart. Menu data is
 * held twice: hashMap groups dishes by category index, and list is the same dishes flattened, each
 * tagged with its category index in state; updateData copies between the two forms after every
 * change. Quantity changes from the dish list or the popup update these structures, then recompute
 * the price and count. addCart posts every dish with a nonzero quantity to the server, then exits,
 * opens a dish detail screen or opens checkout depending on its type argument.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.LeftListdapter;
import com.bm.base.adapter.RightListdapter;
import com.bm.base.adapter.ShopsListdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.TakeOutEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.MyMaxHeightListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as listener for category clicks, view clicks, dish-list quantity changes and popup cart
 * changes, so all of them funnel into the same shared list, numlist and hashMap state.
 */
public class WMAc extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, RightListdapter.OnShopCartGoodsChangeListener, ShopsListdapter.OnNumChangeListener {

    private ListView goodsCateGoryList;
    private ListView goodsList;
    private ImageView image;
    private TextView shopCartNum;
    private TextView totalPrice;
    private RelativeLayout shopCartMain;
    private LeftListdapter leftAdapter;
    private RightListdapter rightAdapter;
    private TextView tv, qujs;
    private ImageView iv_mb;
    private View vi;
    private Context context;

    /**
     * Categories from the server; the index of each entry is also its key in hashMap and the value
     * written into each dish's state.
     */
    private List<TakeOutEntity> entities = new ArrayList<>();
    /**
     * Keyed 0..entities.size()-1; updateData(true) reads every key in that range, so each must be
     * present.
     */
    private HashMap<Integer, List<TakeOutEntity.DishesBean>> hashMap = new HashMap<>();
    private String testJson = "[{\"goodsitem\":[{\"name\":\"三文鱼刺身1\"},{\"name\":\"三文鱼刺身1\"},{\"name\":\"三文鱼刺身1\"}],\"name\":\"菜单分类1\"},{\"goodsitem\":[{\"name\":\"三文鱼刺身2\"},{\"name\":\"三文鱼刺身2\"},{\"name\":\"三文鱼刺身2\"}],\"name\":\"菜单分类2\"},{\"goodsitem\":[{\"name\":\"三文鱼刺身3\"},{\"name\":\"三文鱼刺身3\"},{\"name\":\"三文鱼刺身3\"}],\"name\":\"菜单分类3\"},{\"goodsitem\":[{\"name\":\"三文鱼刺身4\"},{\"name\":\"三文鱼刺身4\"},{\"name\":\"三文鱼刺身4\"}],\"name\":\"菜单分类4\"}]";
    PopupWindow backDialog;
    ShopsListdapter shopsListdapter;
    /**
     * Delivery thresholds read from the launching intent and passed on unchanged to the detail and
     * checkout screens.
     */
    String startSendMoney = "0";
    String freeSendMoney = "0";
    String startSendFlg = "0";
    String freeSendFlg = "0";

    // message 105 submits the cart and goes to checkout
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 105) {
                addCart("2", 0);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_dc);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("外卖");
        initView();
    }

    @Override
    public void clickLeft() {
        super.clickLeft();
        // Saves the current cart with type "0", so the screen finishes only after the server call
        // succeeds; on error it stays open and shows the message.
        addCart("0", 0);
    }

    private void initView() {
        startSendMoney = getNullDataInt(getIntent().getStringExtra("startSendMoney"));
        freeSendMoney = getNullDataInt(getIntent().getStringExtra("freeSendMoney"));
        startSendFlg = getNullDataInt(getIntent().getStringExtra("startSendFlg"));
        freeSendFlg = getNullDataInt(getIntent().getStringExtra("freeSendFlg"));
        vi = findBy(R.id.vi);
        goodsCateGoryList = (ListView) findBy(R.id.goodsCateGoryList);
        goodsList = (ListView) findBy(R.id.goodsList);
        iv_mb = (ImageView) findBy(R.id.iv_mb);
        shopCartMain = (RelativeLayout) findBy(R.id.shopCartMain);
        image = (ImageView) findBy(R.id.image);
        shopCartNum = (TextView) findBy(R.id.shopCartNum);
        tv = (TextView) findBy(R.id.tv);
        totalPrice = (TextView) findBy(R.id.totalPrice);
        qujs = (TextView) findBy(R.id.qujs);
        goodsCateGoryList.setOnItemClickListener(this);
        image.setOnClickListener(this);
        qujs.setOnClickListener(this);

        // Both adapters get the initial empty collections; the menu arrives later from
        // nextWeekMenuDetail and is pushed in through notifi and notifyDataSetChanged.
        leftAdapter = new LeftListdapter(context, entities);
        goodsCateGoryList.setAdapter(leftAdapter);
        rightAdapter = new RightListdapter(context, hashMap, shopCartNum);
        goodsList.setAdapter(rightAdapter);
        rightAdapter.setOnShopCartGoodsChangeListener(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initData() {
        nextWeekMenuDetail();

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every category's selection flag before marking the tapped one, so exactly one
        // category is highlighted, then points the dish list at that category.
        tempIndex = position;
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).isSelected = false;
        }
        entities.get(position).isSelected = true;
        leftAdapter.notifi(entities);
        rightAdapter.setLeftPosition(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                showMyDialog();
                break;
            case R.id.qujs:
                addCart("2", 0);
                break;

        }
    }

    private void showMyDialog() {

        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_shops,
                null);
        backDialog = new PopupWindow(context);
        backDialog.setOutsideTouchable(true);
        backDialog.setContentView(view);
        TextView text_delete = (TextView) view
                .findViewById(R.id.tv_delete);
        MyMaxHeightListView content = (MyMaxHeightListView) view.findViewById(R.id.lv_content);
        content.setListViewHeight(Util.getScreenSize(context)[0] / 2);
        TextView text_cancle = (TextView) view
                .findViewById(R.id.tv_cancle);
        // Rebuilds the flat list from hashMap, then splits it into numlist (quantity not "0") and
        // noNumlist (quantity "0"); the popup only shows numlist.
        updateData(true);
        noNumlist.clear();
        numlist.clear();
        for (int i = 0; i < list.size(); i++) {
            if ("0".equals(list.get(i).dishesNum)) {
                noNumlist.add(list.get(i));
            } else {
                numlist.add(list.get(i));
            }

        }
        shopsListdapter = new ShopsListdapter(context, numlist);
        content.setAdapter(shopsListdapter);
        shopsListdapter.setOnNumChangeListener(this);
        text_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });
        text_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });
        // Hides the dim overlay iv_mb whenever the popup closes, however it was closed.
        backDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_mb.setVisibility(View.GONE);
            }
        });
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        backDialog.setBackgroundDrawable(cd);
        backDialog.setAnimationStyle(R.style.popwin_anim_style);
        backDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        backDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        backDialog.setFocusable(true);
        // An empty cart shows nothing; with items, the popup sits 63dp above the bottom, plus the
        // bottom bar height when the device has a navigation bar.
        if (numlist.size() > 0) {
            iv_mb.setVisibility(View.VISIBLE);
            if (Util.checkDeviceHasNavigationBar(context)) {
                backDialog.showAtLocation(shopCartMain, Gravity.BOTTOM, 0, Util.dp2px(63, context) + Util.getBottomStatusHeight(context));
            } else {
                backDialog.showAtLocation(shopCartMain, Gravity.BOTTOM, 0, Util.dp2px(63, context));
            }
        }
    }

    /**
     * Dishes in the cart after the last split; they are references into list, so changing a count
     * here also changes it in list.
     */
    private List<TakeOutEntity.DishesBean> noNumlist = new ArrayList<>();
    List<TakeOutEntity.DishesBean> numlist = new ArrayList<>();
    private List<TakeOutEntity.DishesBean> list = new ArrayList<>();

    /**
     * true全部数据更新到list，false数据更新到全部hashMap
     *
     * @param all
     */
    private void updateData(boolean all) {
        if (all) {
            list.clear();
            for (int i = 0; i < entities.size(); i++) {
                for (int j = 0; j < hashMap.get(i).size(); j++) {
                    hashMap.get(i).get(j).state = i + "";
                }
                list.addAll(hashMap.get(i));
            }
        } else {
            // The HashMap object itself is kept and refilled, so the reference handed to
            // rightAdapter stays the same one.
            hashMap.clear();
            for (int i = 0; i < entities.size(); i++) {
                List<TakeOutEntity.DishesBean> li = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    if ((i + "").equals(list.get(j).state)) {
                        li.add(list.get(j));
                    }
                }
                hashMap.put(i, li);
            }
        }


    }

    @Override
    public void onNumChange(int childPosition, int groupPosition, int number) {
        // A number of 1 adds one to the dish's count; any other value takes one away. Counts are
        // parsed with Integer.valueOf, so each dishesNum must be a numeric string.
        if (1 == number) {
            hashMap.get(groupPosition).get(childPosition).dishesNum = (Integer.valueOf(hashMap.get(groupPosition).get(childPosition).dishesNum) + 1) + "";
        } else {
            hashMap.get(groupPosition).get(childPosition).dishesNum = (Integer.valueOf(hashMap.get(groupPosition).get(childPosition).dishesNum) - 1) + "";
        }
        // Re-flattens hashMap so list, which the price total reads, reflects the new count.
        updateData(true);
        setTotlePrice();

    }

    @Override
    public void onImageClick(int childPosition) {
        addCart("1", childPosition);
    }


    @Override
    public void onBottomNumChange(int position, boolean numAdd) {
        // Plus adds one; minus stops at 1, so the popup's minus button never drops a dish to zero;
        // removal goes through onBottomDel.
        if (numAdd) {
            //加
            numlist.get(position).dishesNum = (Integer.valueOf(numlist.get(position).dishesNum) + 1) + "";
            shopsListdapter.notifyDataSetChanged();

        } else {
            //减
            if (Integer.valueOf(numlist.get(position).dishesNum) != 1) {
                numlist.get(position).dishesNum = (Integer.valueOf(numlist.get(position).dishesNum) - 1) + "";
                shopsListdapter.notifyDataSetChanged();
            }

        }
        // Copies the new count onto every list entry with the same dishesId, then regroups list
        // into hashMap so the dish list shows it too.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).dishesId.equals(numlist.get(position).dishesId)) {
                list.get(i).dishesNum = numlist.get(position).dishesNum;
            }
        }
        updateData(false);
        setTotlePrice();
        updateBuyNum();
        rightAdapter.notifyDataSetChanged();

    }

    int tempIndex = 0;

    @Override
    public void onBottomDel(int position) {
        // Sets the count to "0" and moves the dish to noNumlist before taking it out of numlist,
        // then zeroes every list entry with the same dishesId.
        numlist.get(position).dishesNum = "0";
        noNumlist.add(numlist.get(position));
        TakeOutEntity.DishesBean deleted = numlist.remove(position);
        shopsListdapter.notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            if (deleted.dishesId != null && deleted.dishesId.equals(list.get(i).dishesId)) {
                list.get(i).dishesNum = "0";
            }
        }
        updateData(false);
        setTotlePrice();
        updateBuyNum();
        // Closes the popup once its last item is gone, which also hides the overlay through the
        // dismiss listener.
        if (numlist.size() == 0) {
            if (backDialog != null) {
                backDialog.dismiss();
            }

        }

        rightAdapter.notifyDataSetChanged();

    }

    private void nextWeekMenuDetail() {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("restaurantId", getIntent().getStringExtra("restaurantId"));
        param.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().takeOutMenuList(context, param, new ServiceCallback<CommonListResult<TakeOutEntity>>() {


            @Override
            public void done(int i, CommonListResult<TakeOutEntity> result) {
                // A null or empty menu leaves all state untouched; only the progress dialog is
                // hidden.
                if (result.data != null&&result.data.size()>0) {
                    entities = result.data;
                    for (int j = 0; j < entities.size(); j++) {
                        // Each category's dish list is stored under its position, which sets up
                        // the key range updateData(true) relies on.
                        hashMap.put(j, entities.get(j).dishes);
                    }
                    // The first category starts selected, and the dish list is pointed at it.
                    entities.get(0).isSelected = true;
                    leftAdapter.notifi(entities);
                    rightAdapter.notifyDataSetChanged();
                    rightAdapter.setLeftPosition(0);
                    // Flattens the loaded menu, splits out dishes the server already reports with
                    // a nonzero count, then regroups so hashMap holds fresh per-category lists
                    // tagged by state.
                    updateData(true);
                    noNumlist.clear();
                    numlist.clear();
                    for (int j = 0; j < list.size(); j++) {
                        if ("0".equals(list.get(j).dishesNum)) {
                            noNumlist.add(list.get(j));
                        } else {
                            numlist.add(list.get(j));
                        }

                    }
                    updateData(false);

                    setTotlePrice();
                    updateBuyNum();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);


            }
        });

    }

    private void setTotlePrice() {
        float price = 0;
        for (int i = 0; i < list.size(); i++) {
            // Sums count × couponPrice over every dish; for example 2 × 12.5 plus 1 × 3 gives 28.0
            // before formatting. Both fields are parsed, so non-numeric values throw.
            price += Integer.valueOf(list.get(i).dishesNum) * Float.valueOf(list.get(i).couponPrice);
        }
        totalPrice.setText("¥" + Util.getFloatDotStr(price + ""));
        // When the formatted amount, with either yuan sign removed, is "0.00", the vi view is
        // shown and the checkout button stops taking clicks.
        if (totalPrice.getText().toString().replace("¥", "").replace("￥", "").equals("0.00")) {
            vi.setVisibility(View.VISIBLE);
            qujs.setClickable(false);
        } else {
            vi.setVisibility(View.GONE);
            qujs.setClickable(true);
        }

    }

    private void updateBuyNum() {
        // Adds up the counts in numlist rather than counting entries, so 2 of one dish and 3 of
        // another show 5; rightAdapter.buyNum gets the same total.
        if (numlist.size() > 0) {
            int num = 0;
            for (int i = 0; i < numlist.size(); i++) {
                num += Integer.valueOf(numlist.get(i).dishesNum);
            }
            shopCartNum.setVisibility(View.VISIBLE);
            shopCartNum.setText("" + num);
            rightAdapter.buyNum = num;
        } else {
            shopCartNum.setVisibility(View.GONE);
            rightAdapter.buyNum = 0;
        }
    }

    private void addCart(String type, int position) {
        showProgressDialog();
        List<TakeOutEntity.DishesBean> jsonlist = new ArrayList<>();
        // Only dishes with a count other than "0" are serialised with Gson and sent as cardList.
        for (int i = 0; i < list.size(); i++) {
            if (!"0".equals(list.get(i).dishesNum)) {
                jsonlist.add(list.get(i));
            }
        }
        String json = new Gson().toJson(jsonlist);
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", App.getInstance().getUser_2().userId);
        param.put("cartType", "02");
        param.put("restaurantId", getIntent().getStringExtra("restaurantId"));
        param.put("userName", App.getInstance().getUser_2().userName);
        param.put("cardList", json);

        UserManager.getInstance().addcart(context, param, new ServiceCallback<StringResult>() {

            @Override
            public void done(int i, StringResult result) {
                hideProgressDialog();
                // Type "0" leaves the screen, "1" opens the detail of the dish at position in
                // rightAdapter, and any other type goes to checkout.
                if ("0".equals(type)) {
                    finish();
                } else if ("1".equals(type)) {
                    // Rebuilds the nonzero selection from the current list at response time, so
                    // changes made while the request ran are included.
                    List<TakeOutEntity.DishesBean> list = new ArrayList<>();
                    for (int i1 = 0; i1 < WMAc.this.list.size(); i1++) {
                        if (!"0".equals(WMAc.this.list.get(i1).dishesNum)) {
                            list.add(WMAc.this.list.get(i1));
                        }
                    }
                    startActivity(new Intent(context, MenuDetialWmAc.class).putExtra("id", ((TakeOutEntity.DishesBean) rightAdapter.getItem(position)).dishesId).putExtra("restaurantId", getIntent().getStringExtra("restaurantId")).putExtra("shopList", (Serializable) list).putExtra("totlePrice", totalPrice.getText().toString()).putExtra("startSendMoney", startSendMoney).putExtra("freeSendMoney", freeSendMoney).putExtra("startSendFlg", startSendFlg).putExtra("freeSendFlg", freeSendFlg));

                } else {
                    // Checkout uses jsonlist as built before the request and opens only when it
                    // holds at least one dish.
                    if (jsonlist.size() > 0) {
                        startActivity(new Intent(context, TakeOutPayAc.class).putExtra("restaurantId", getIntent().getStringExtra("restaurantId")).putExtra("shopList", (Serializable) jsonlist).putExtra("startSendMoney", startSendMoney).putExtra("freeSendMoney", freeSendMoney).putExtra("startSendFlg", startSendFlg).putExtra("freeSendFlg", freeSendFlg));

                    }
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);

            }
        });

    }

}
