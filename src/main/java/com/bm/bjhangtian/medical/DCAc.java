/*
 * Runs a dish-ordering screen for one restaurant booking: it loads dish categories from the
 * server, lists the categories on the left and the selected category's dishes on the right, and
 * keeps a cart summary of total price, item count and a popup list. Server data is stored in
 * entities and in hashMap, keyed by category index. updateData(true) flattens hashMap into list
 * and tags each dish with its category index; numlist and noNumlist split list by count;
 * updateData(false) regroups list back into hashMap. Counts are kept as decimal strings in
 * dishesNum. addCart posts every dish with a nonzero count, then finishes the screen or opens the
 * next one, depending on its type code.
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
import com.bm.base.adapter.RightListDCdapter;
import com.bm.base.adapter.ShopsListdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.DzputEntity;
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
 * 点餐
 */
public class DCAc extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        RightListDCdapter.OnShopCartGoodsChangeListener, ShopsListdapter.OnNumChangeListener {
    private ListView goodsCateGoryList;//左边目录
    private ListView goodsList;//右边目录
    /**
     * Categories from the server; nextWeekMenuDetail replaces this reference, so the left adapter
     * is handed the new list through notifi.
     */
    private List<TakeOutEntity> entities = new ArrayList<>();
    /**
     * Maps a category index in entities to that category's dishes; rightAdapter holds this same
     * map, so it is only changed in place with clear and put.
     */
    private HashMap<Integer, List<TakeOutEntity.DishesBean>> hashMap = new HashMap<>();
    private LeftListdapter leftAdapter;
    private RightListDCdapter rightAdapter;
    private ImageView iv_mb, image;
    private TextView qujs, tv, shopCartNum, totalPrice;
    private RelativeLayout shopCartMain;
    private Context context;
    private String testJson = "[{\"goodsitem\":[{\"name\":\"三文鱼刺身1\"},{\"name\":\"三文鱼刺身1\"},{\"name\":\"三文鱼刺身1\"}],\"name\":\"菜单分类1\"}," +
            "{\"goodsitem\":[{\"name\":\"三文鱼刺身2\"},{\"name\":\"三文鱼刺身2\"},{\"name\":\"三文鱼刺身2\"}],\"name\":\"菜单分类2\"}," +
            "{\"goodsitem\":[{\"name\":\"三文鱼刺身3\"},{\"name\":\"三文鱼刺身3\"},{\"name\":\"三文鱼刺身3\"}],\"name\":\"菜单分类3\"}," +
            "{\"goodsitem\":[{\"name\":\"三文鱼刺身4\"},{\"name\":\"三文鱼刺身4\"},{\"name\":\"三文鱼刺身4\"}],\"name\":\"菜单分类4\"}]";
    /**
     * Booking details from the starting intent; its restaurantId is used in every request and its
     * fields are forwarded to the next screens.
     */
    private DzputEntity dzputEntity;


    /**弹出购物车*/
    PopupWindow backDialog;
    ShopsListdapter shopsListdapter;


    int tempIndex = 0;//用于记录左边列表点击的position

    /**
     * Message 105 takes the same cart-save path as the qujs button.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 105) {
                addCart("3", 0);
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
        setTitleName("点餐");
        // Must be read before initView, because initView ends in the network request that reads
        // dzputEntity.restaurantId; a missing extra would fail there.
        dzputEntity = (DzputEntity) getIntent().getSerializableExtra("dzputEntity");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        goodsCateGoryList = findBy(R.id.goodsCateGoryList);
        goodsList = findBy(R.id.goodsList);
        iv_mb = findBy(R.id.iv_mb);
        shopCartMain = findBy(R.id.shopCartMain);
        image = findBy(R.id.image);
        shopCartNum = findBy(R.id.shopCartNum);
        tv = findBy(R.id.tv);
        totalPrice = findBy(R.id.totalPrice);
        qujs = findBy(R.id.qujs);


        goodsCateGoryList.setOnItemClickListener(this);
        image.setOnClickListener(this);
        qujs.setOnClickListener(this);

        leftAdapter = new LeftListdapter(context, entities);
        goodsCateGoryList.setAdapter(leftAdapter);

        // The right adapter shares hashMap and the cart badge view, so changes to the map show
        // after notifyDataSetChanged.
        rightAdapter = new RightListDCdapter(context, hashMap, shopCartNum);
        goodsList.setAdapter(rightAdapter);

        rightAdapter.setOnShopCartGoodsChangeListener(this);

        // Called last, after both adapters exist, because the request callback notifies them.
        initData();
    }

    /**
     * The title back button saves the cart with type "0"; the screen finishes only when that
     * request succeeds, and on error it stays open with a toast.
     */
    @Override
    public void clickLeft() {
        super.clickLeft();
        addCart("0",0);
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


        tempIndex = position;//记录左边点击的位置

        // Clears every flag first so that only the tapped category stays highlighted.
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).isSelected = false;
        }
        entities.get(position).isSelected = true;//设置点击条目的背景色
        leftAdapter.notifi(entities);


        rightAdapter.setLeftPosition(position);//设置左边position，为了动态设置右边的显示
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                showMyDialog();
                break;
            case R.id.qujs:
                addCart("3",0);
                break;
        }
    }

    /**
     * Builds a new popup on each tap, refreshing list from hashMap so that counts changed in the
     * right list appear; the popup is shown only if some dish has a nonzero count.
     */
    private void showMyDialog() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_shops,null);
        backDialog = new PopupWindow(context);
        backDialog.setOutsideTouchable(true);
        backDialog.setContentView(contentView);
        TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
        MyMaxHeightListView lv_content = (MyMaxHeightListView) contentView.findViewById(R.id.lv_content);
        lv_content.setListViewHeight(Util.getScreenSize(context)[0]/2);

        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);

        // Pulls in counts changed through the right list since the last rebuild.
        updateData(true);

        noNumlist.clear();
        numlist.clear();
        for (int j = 0; j <list.size() ; j++) {
           // Only the exact string "0" counts as empty; for example "0" goes to noNumlist while
           // "1" or "3" goes to numlist.
           if("0".equals(list.get(j).dishesNum)){
               noNumlist.add(list.get(j));
           }else{
               numlist.add(list.get(j));
           }
        }

        shopsListdapter = new ShopsListdapter(context,numlist);
        lv_content.setAdapter(shopsListdapter);
        shopsListdapter.setOnNumChangeListener(this);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
            }
        });

        // Like cancel, this only dismisses the popup and leaves all counts unchanged.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
            }
        });

        // iv_mb is shown together with the popup and hidden again here on every kind of dismissal.
        backDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_mb.setVisibility(View.GONE);
            }
        });
        // A semi-transparent black background; a background drawable also lets outside touches
        // dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);

        backDialog.setBackgroundDrawable(dw);
        backDialog.setAnimationStyle(R.style.popwin_anim_style);
        backDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        backDialog.setFocusable(true);

        // With an empty cart the popup is built but never shown, so iv_mb stays hidden.
        if (numlist.size()>0) {
            iv_mb.setVisibility(View.VISIBLE);
            // Lifts the popup 63dp above the bottom, plus the navigation bar height when the
            // device has one.
            if(Util.checkDeviceHasNavigationBar(context)){
                backDialog.showAtLocation(shopCartMain,
                        Gravity.BOTTOM, 0, Util.dp2px(63,context)+Util.getBottomStatusHeight(context));
            }else{
                backDialog.showAtLocation(shopCartMain,
                        Gravity.BOTTOM, 0, Util.dp2px(63,context));
            }
        }
    }

    /**
     * With true, lists categories 0..n-1 in order into list and stamps each dish's state with its
     * index, so a dish in category 2 gets "2". With false, it rebuilds hashMap by grouping list on
     * state. It requires a hashMap key for every index below entities.size(). Dish objects are
     * shared, not copied, between list and hashMap.
     */
    private void updateData(boolean isadd) {
        if(isadd){
            list.clear();
            for (int i = 0; i <entities.size() ; i++) {
                for (int j = 0; j <hashMap.get(i).size() ; j++) {
                    hashMap.get(i).get(j).state = i+"";
                }
                list.addAll(hashMap.get(i));
            }
        }else{
            // Cleared rather than replaced, so the right adapter keeps seeing the same map.
            hashMap.clear();
            for (int i = 0; i <entities.size() ; i++) {
                List<TakeOutEntity.DishesBean> tempList = new ArrayList<>();
                for (int j = 0; j <list.size() ; j++) {
                    // A dish whose state matches no index from 0 to n-1 is left out of the rebuilt
                    // map.
                    if((i+"").equals(list.get(j).state)){
                        tempList.add(list.get(j));
                    }
                }
                hashMap.put(i,tempList);
            }
        }

    }

    //有数量的  做底部的汇总
    List<TakeOutEntity.DishesBean> numlist = new ArrayList<>();
    //数量为0的
    private List<TakeOutEntity.DishesBean> noNumlist = new ArrayList<>();
    //列表整合
    private List<TakeOutEntity.DishesBean> list = new ArrayList<>();
    /**
     * Called from the right list. Type 1 adds one to the dish at pos in category index and any
     * other type subtracts one, so "2" becomes "3" or "1". list and the total are refreshed;
     * numlist is rebuilt only when the popup opens.
     */
    @Override
    public void onNumChange(int pos,int index,int type) {
        if(1 == type){
            hashMap.get(index).get(pos).dishesNum=Integer.valueOf(hashMap.get(index).get(pos).dishesNum)+1+"";
        }else{
            hashMap.get(index).get(pos).dishesNum=Integer.valueOf(hashMap.get(index).get(pos).dishesNum)-1+"";
        }
        updateData(true);

        setTotlePrice();
    }

    /**
     * Saves the cart with type "1", which on success opens the detail screen for the dish at this
     * position.
     */
    @Override
    public void onImageClick(int position) {
        addCart("1",position);
    }

    /**
     * Called from the popup. Minus only applies when the count is not 1, so "1" stays "1";
     * removing a dish goes through onBottomDel. The new count is then copied to every list entry
     * with the same dishesId, and hashMap, the total, the badge and the right list are refreshed.
     */
    @Override
    public void onBottomNumChange(int pos, boolean isAdd) {

        if(isAdd){
            numlist.get(pos).dishesNum=Integer.valueOf(numlist.get(pos).dishesNum)+1+"";
            shopsListdapter.notifyDataSetChanged();
        }else if(Integer.valueOf(numlist.get(pos).dishesNum)!=1){
            numlist.get(pos).dishesNum=Integer.valueOf(numlist.get(pos).dishesNum)-1+"";
            shopsListdapter.notifyDataSetChanged();
        }

        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).dishesId.equals(numlist.get(pos).dishesId)){
                list.get(i).dishesNum=numlist.get(pos).dishesNum;
            }
        }

        updateData(false);
        setTotlePrice();
        updateBuyNum();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the dish before remove(pos) shifts the indices, so its id is still
     * available for clearing list. If the popup list becomes empty, the popup is dismissed.
     */
    @Override
    public void onBottomDel(int pos) {
        TakeOutEntity.DishesBean removed = numlist.get(pos);
        numlist.get(pos).dishesNum="0";
        noNumlist.add(numlist.get(pos));
        numlist.remove(pos);
        shopsListdapter.notifyDataSetChanged();
        if(numlist.size()==0){
            if(backDialog!=null){
                backDialog.dismiss();
            }
        }

        //pos是底部列表中的位置，按菜品id在整合列表中清零
        for (int i = 0; i <list.size() ; i++) {
            if(removed.dishesId!=null && removed.dishesId.equals(list.get(i).dishesId)){
                list.get(i).dishesNum="0";
            }
        }
        updateData(false);
        setTotlePrice();
        updateBuyNum();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 获取点餐,拆分数据
     */
    private void nextWeekMenuDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("restaurantId", dzputEntity.restaurantId);
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().dishesList(context, map, new ServiceCallback<CommonListResult<TakeOutEntity>>() {
            @Override
            public void done(int code, CommonListResult<TakeOutEntity> result) {

                if (result.data != null && result.data.size() > 0) {
                    entities = result.data;

                    for ( int i = 0; i <entities.size() ; i++) {
                        hashMap.put(i, entities.get(i).dishes);
                    }
                    // Selecting the first category makes the right list start on index 0.
                    entities.get(0).isSelected = true;
                    leftAdapter.notifi(entities);
                    rightAdapter.notifyDataSetChanged();
                    rightAdapter.setLeftPosition(0);

                    // Tags each dish with its category index before the split; the regroup at the
                    // end relies on those tags.
                    updateData(true);

                    noNumlist.clear();
                    numlist.clear();
                    for (int j = 0; j <list.size() ; j++) {
                        if("0".equals(list.get(j).dishesNum)){
                            noNumlist.add(list.get(j));
                        }else{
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
            public void error(String e) {
                hideProgressDialog();
                dialogToast(e);
            }
        });
    }

    /**
     * Sums count × couponPrice over all dishes, including zero-count ones; for example 2 × "12.5"
     * + 0 × "8" gives 25.0, shown with a ¥ prefix. A non-numeric string throws
     * NumberFormatException.
     */
    private void setTotlePrice() {
        float tempPrice = 0;
        for (int i = 0; i <list.size() ; i++) {
            float price = Integer.valueOf(list.get(i).dishesNum)*Float.valueOf(list.get(i).couponPrice);
            tempPrice+=price;
        }
        totalPrice.setText("¥"+Util.getFloatDotStr(tempPrice+""));
    }

    /**
     * Sums the counts in numlist; 2 + 1 shows "3". An empty numlist hides the badge, and
     * rightAdapter.buyNum is kept equal to the shown value.
     */
    private void updateBuyNum() {
        if (numlist.size()>0) {
            int buyNum = 0;
            for (int i = 0; i < numlist.size(); i++) {
                buyNum = buyNum + Integer.valueOf(numlist.get(i).dishesNum);
            }
            shopCartNum.setVisibility(View.VISIBLE);
            shopCartNum.setText(buyNum+"");
            rightAdapter.buyNum = buyNum;
        }else{
            shopCartNum.setVisibility(View.GONE);
            rightAdapter.buyNum = 0;
        }
    }

    /**
     * 添加购物车
     * @param mtype 操作类型
     * @param pos 右边列表中点击的位置
     */
    private void addCart(final String mtype, final int pos) {
        showProgressDialog();


        final List<TakeOutEntity.DishesBean> jsonlist = new ArrayList<>();
        for (int i = 0; i <list.size() ; i++) {
            if(!"0".equals(list.get(i).dishesNum)){
                jsonlist.add(list.get(i));
            }
        }

        Gson json = new Gson();
        String jsonstr = json.toJson(jsonlist);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("cartType","01");
        map.put("restaurantId",dzputEntity.restaurantId);
        map.put("userName",App.getInstance().getUser_2().userName);
        map.put("cardList",jsonstr);
        UserManager.getInstance().addcart(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                hideProgressDialog();


                if("0".equals(mtype)){
                    finish();
                }else if("1".equals(mtype)){
                    // Recomputed at callback time, so it reflects any count changes made while the
                    // request was running.
                    List<TakeOutEntity.DishesBean> temp = new ArrayList<>();
                    for (int i = 0; i <list.size() ; i++) {
                        if(!"0".equals(list.get(i).dishesNum)){
                            temp.add(list.get(i));
                        }
                    }
                    Intent intent=new Intent(context, MenuDetialWmAc.class);
                    intent.putExtra("dzputEntity",dzputEntity);
                    intent.putExtra("restaurantId", dzputEntity.restaurantId);
                    // pos indexes the right adapter's current items, that is, the selected
                    // category's dishes.
                    intent.putExtra("id",((TakeOutEntity.DishesBean)rightAdapter.getItem(pos)).dishesId);
                    intent.putExtra("shopList", (Serializable) temp);
                    // Forwards the displayed text, including the ¥ prefix, not a number.
                    intent.putExtra("totlePrice",totalPrice.getText().toString());
                    intent.putExtra("contactName",dzputEntity.contactName);
                    intent.putExtra("reserveDate",dzputEntity.reserveDate);
                    intent.putExtra("reserveTime",dzputEntity.reserveTime);
                    intent.putExtra("dinersNum",dzputEntity.dinersNum);
                    startActivity(intent);
                }else{
                    // The booking screen opens only when at least one dish was ordered; otherwise
                    // a successful save does nothing further.
                    if(jsonlist.size()>0){
                        Intent intent=new Intent(context, PredeterminedAc.class);
                        intent.putExtra("dzputEntity",dzputEntity);
                        intent.putExtra("restaurantId", dzputEntity.restaurantId);
                        intent.putExtra("shopList", (Serializable) jsonlist);
                        intent.putExtra("contactName",dzputEntity.contactName);
                        intent.putExtra("reserveDate",dzputEntity.reserveDate);
                        intent.putExtra("reserveTime",dzputEntity.reserveTime);
                        intent.putExtra("dinersNum",dzputEntity.dinersNum);
                        intent.putExtra("totlePrice",totalPrice.getText().toString());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void error(String e) {

                hideProgressDialog();
                dialogToast(e);
            }
        });


    }
}
