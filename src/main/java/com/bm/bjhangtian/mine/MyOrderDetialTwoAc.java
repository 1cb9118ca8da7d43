/*
 * Shows the detail of one reservation order whose id arrives as the "orderId" intent extra.
 * onCreate sets the layout, initView binds every view and then initData attaches the dish adapter
 * and starts the request. On success the callback stores the returned orders and passes the first
 * to setData. setData fills the text views, picks the status wording and colour, and sets button
 * visibility from the "reservationType" extra and the order state. It then appends the dishes to
 * the list the adapter shares. delOrder posts a cancel or delete request and closes the screen
 * when it succeeds.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CaiListditailAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.OrderDetial;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderDetialTwoAc extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the latest created screen in onCreate. onDestroy clears it when it still refers to
     * that screen.
     */
    public static MyOrderDetialTwoAc instance;
    /**
     * Holds this activity; it is used for the adapter, both service calls and colour lookups.
     */
    private Context context;
    private ScrollView root;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private ListView lvContent;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private LinearLayout ll12;
    private TextView tv13;
    private TextView tv14;
    /**
     * Gets every order from each successful response; only the entry at index 0 is rendered.
     */
    private List<OrderDetial> lists = new ArrayList<>();
    /**
     * The same list object is handed to the adapter in initData, so appending here and notifying
     * is how dish rows reach the ListView.
     */
    private List<OrderDetial.OrderDishesListBean> listsOrderDishesListBeen = new ArrayList<>();
    /**
     * Null until initData runs; setData relies on it being set by then because it calls
     * notifyDataSetChanged.
     */
    private CaiListditailAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks views up by id, so the layout has to be set before it runs.
        contentView(R.layout.ac_my_order_detial_two);
        context = this;
        instance = this;
        setTitleName("订单详情");
        initView();
    }

    private void initView() {
        root = (ScrollView) findBy(R.id.root);
        tv1 = (TextView) findBy(R.id.tv_1);
        tv2 = (TextView) findBy(R.id.tv_2);
        tv3 = (TextView) findBy(R.id.tv_3);
        tv4 = (TextView) findBy(R.id.tv_4);
        tv5 = (TextView) findBy(R.id.tv_5);
        tv6 = (TextView) findBy(R.id.tv_6);
        tv7 = (TextView) findBy(R.id.tv_7);
        lvContent = (ListView) findBy(R.id.lv_content);
        tv8 = (TextView) findBy(R.id.tv_8);
        tv9 = (TextView) findBy(R.id.tv_9);
        tv10 = (TextView) findBy(R.id.tv_10);
        tv11 = (TextView) findBy(R.id.tv_11);
        tv12 = (TextView) findBy(R.id.tv_12);
        ll12 = (LinearLayout) findBy(R.id.ll_12);
        tv13 = (TextView) findBy(R.id.tv_13);
        tv14 = (TextView) findBy(R.id.tv_14);
        // Runs only after lvContent is bound, because initData attaches the adapter to it.
        initData();
    }

    private void initData() {
        // The adapter wraps the field list itself rather than a copy, so later addAll calls
        // followed by notifyDataSetChanged update the rows.
        adapter = new CaiListditailAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        // The request is sent last so that the adapter exists before the success callback reaches
        // setData.
        getTakeOutOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have replaced instance, and in that case the reference is
        // left alone.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 预定订单 详情
     */
    private void getTakeOutOrderDetail() {
        // Both callbacks hide this dialog, so it closes on success, on an empty result and on
        // error.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // If the extra is absent, a null value is put under "orderId".
        map.put("orderId", getIntent().getStringExtra("orderId"));
        UserManager.getInstance().getReservationOrderDetail(context, map, new ServiceCallback<CommonListResult<OrderDetial>>() {

            @Override
            public void done(int what, CommonListResult<OrderDetial> obj) {
                // On null or empty data nothing is filled in and the screen keeps its layout
                // defaults, but the dialog is still hidden.
                if (obj.data != null && obj.data.size() > 0) {
                    lists.addAll(obj.data);
                    setData(lists.get(0));
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                // The failure message from the service is shown to the user and the screen stays
                // open.
                dialogToast(msg);
            }

        });
    }

    private void setData(OrderDetial orderDetial) {
        tv1.setText("预定人：" + getNullData(orderDetial.contactName));
        tv2.setText(getNullData(orderDetial.contactMobile));
        tv3.setText("预定餐厅: " + getNullData(orderDetial.restaurantName));
        tv4.setText("订单号：" + getNullData(orderDetial.id));
        // An extra of exactly "01" selects code table "01" for the status name and colour; any
        // other value, including a missing extra, uses table "02".
        if ("01".equals(getIntent().getStringExtra("reservationType"))) {//01-立即订单
            tv5.setText(Util.getNameByCode(getNullData(orderDetial.orderState), "01"));
            // Util.getYSByCode yields a colour resource id, which ContextCompat.getColor resolves
            // against this context.
            tv5.setTextColor(ContextCompat.getColor(context, Util.getYSByCode(getNullData(orderDetial.orderState), "01")));
        } else {
            tv5.setText(Util.getNameByCode(getNullData(orderDetial.orderState), "02"));
            tv5.setTextColor(ContextCompat.getColor(context, Util.getYSByCode(getNullData(orderDetial.orderState), "02")));
        }

        // A date without a leading year gets the year prefixed, so "05-12 12:30" is shown as "2017-05-12
        // 12:30". A date that already starts with a year is shown as it is.
        if (getNullData(orderDetial.createDate).contains("2017") || getNullData(orderDetial.createDate).matches("\\d{4}\\D.*")) {
            tv6.setText("下单时间：" + getNullData(orderDetial.createDate));
        } else {
            tv6.setText("下单时间：2017-" + getNullData(orderDetial.createDate));
        }
        tv7.setText("预定");
        tv8.setText(getNullData(orderDetial.goodsSum));
        tv9.setText("就餐人数：" + getNullData(orderDetial.dinersNum) + "人");
        // Uses the same year rule as the order creation time above.
        if (getNullData(orderDetial.orderTime).contains("2017") || getNullData(orderDetial.orderTime).matches("\\d{4}\\D.*")) {
            tv10.setText("就餐时间：" + getNullData(orderDetial.orderTime));
        } else {
            tv10.setText("就餐时间：2017-" + getNullData(orderDetial.orderTime));
        }
//        如果此参数无传值 则都按未优惠处理
        if (0f == Float.valueOf(getNullDataInt(orderDetial.couponOrderSum))) {
            // Float.valueOf throws NumberFormatException on non-numeric input; a missing orderSum
            // is passed through getNullDataInt like couponOrderSum.
            // Both branches show the same total.
            tv11.setText("¥" + Util.getFloatDotStr("" + Float.valueOf(getNullDataInt(orderDetial.orderSum))));
        } else {
            // Only this branch writes tv12; for example, a couponOrderSum of "5" shows "(已优惠¥5)".
            // When the coupon is zero, tv12 keeps whatever text it already had.
            tv11.setText("¥" + Util.getFloatDotStr("" + Float.valueOf(getNullDataInt(orderDetial.orderSum))));
            tv12.setText("(已优惠¥" + getNullDataInt(orderDetial.couponOrderSum) + ")");
        }
        // ll12 is shown exactly when tv13 is shown. For type "01", tv14 is hidden in every matched
        // state; for other types it appears only in state "01". A state matching no branch leaves
        // all three views as they were.
        if ("01".equals(getIntent().getStringExtra("reservationType"))) {//01-立即订单
            if ("01".equals(orderDetial.orderState)) {//待付款
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("取消订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("02".equals(orderDetial.orderState)) {//待接单
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("03".equals(orderDetial.orderState)) {//已接单
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("04".equals(orderDetial.orderState)) {//已就餐
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("05".equals(orderDetial.orderState)) {//已完成
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            }
        } else {
            if ("01".equals(orderDetial.orderState)) {//待付款
                tv14.setVisibility(View.VISIBLE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("取消订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("02".equals(orderDetial.orderState)) {//待接单
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("03".equals(orderDetial.orderState)) {//已接单
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("04".equals(orderDetial.orderState)) {//已完成:已就餐
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.GONE);
                ll12.setVisibility(View.GONE);
            } else if ("05".equals(orderDetial.orderState)) {//已取消
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            } else if ("06".equals(orderDetial.orderState)) {
                tv14.setVisibility(View.GONE);
                tv13.setVisibility(View.VISIBLE);
                tv13.setText("删除订单");
                ll12.setVisibility(View.VISIBLE);
            }
        }
        // A null orderDishesList adds no rows. It appends, so a second
        // call would duplicate the rows.
        if (orderDetial.orderDishesList != null) {
            listsOrderDishesListBeen.addAll(orderDetial.orderDishesList);
        }
        // Runs even when no dishes were added, which is harmless.
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除订单/取消订单
     *
     * @param id
     * @param reservationType     //01-立即订单 02-预定订单
     * @param delType
     */
    private void delOrder(String id, String reservationType, String delType) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderId", id);
        map.put("orderType", "02");//02-预定订单
        map.put("reservationType", reservationType);
        map.put("delType", delType);
        UserManager.getInstance().cancelMealOrder(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                hideProgressDialog();
                dialogToast("操作成功");
                // Closes the screen after a successful cancel or delete so that the stale detail
                // is not shown.
                finish();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }
}
