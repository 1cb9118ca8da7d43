/*
 * Shows one order, whose id comes in as the "jdOrderId" intent extra, and lets the user act on it.
 * The order is fetched from the server on every onResume, and the reply is stored in entity and
 * passed to setData. setData picks the status label, colour and action buttons from the state
 * code, loads the goods rows into the adapter and wires the buttons. Cancel, delete and
 * confirm-receipt first show a two-button dialog that posts message 102, 103 or 104 to mHandler,
 * which sends the matching request and closes the screen on success. Pay, invoice, logistics and
 * review open other activities.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDOrderListDetialAdapter;
import com.bm.bjhangtian.MedicalCare.FPListAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.entity.OrderDetial;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情页
 */
public class JDOrderListDetialAc extends BaseActivity implements View.OnClickListener, JDOrderListDetialAdapter.OnSeckillClick {
    /**
     * Holds this activity; used as the Context for the adapter, dialogs, intents and colour
     * lookups.
     */
    private Context context;
    /**
     * Public static handle, assigned in onCreate to the most recently created detail screen.
     */
    public static JDOrderListDetialAc instance;

    /**
     * setData shows this delivery block and hides the self-pickup block for every order.
     */
    private LinearLayout ll_shsm;//收货
    private LinearLayout ll_zt;//自提


    /**
     * tv1 to tv6 get receiver, phone, address, order number, status label and order time in
     * setData; tv7 is not written in this class.
     */
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;

    private android.widget.ListView lvContent;
    /**
     * tv9 is the goods price without freight, tv10 the freight and tv11 the order total; the pay
     * button forwards tv11's displayed text.
     */
    private TextView tv8,tv9,tv10,tv11;
    /**
     * Bottom action bar holding tv13 to tv16; shown for every handled state except the refused
     * one.
     */
    private android.widget.LinearLayout ll12;
    /**
     * tv13 deletes or cancels, tv14 pays or confirms receipt, tv15 opens logistics and tv16 opens
     * the review screen; which ones show depends on the state.
     */
    private TextView tv13,tv14,tv15,tv16;
    private TextView tv_zt;
    private TextView tv_19;//开发票
    private List<OrderDetial> lists=new ArrayList<>();
    /**
     * Scroll view given a 51dp bottom margin in setData so its content stays clear of the action
     * bar.
     */
    private ScrollView root;
    /**
     * Last order returned by the server; null until the first fetch succeeds. The click handlers
     * read its state at click time.
     */
    JDAddressEntity  entity;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * sees new rows after notifyDataSetChanged.
     */
    private List<JDGoodsEntity> listsOrderDishesListBeen = new ArrayList<>();
    private JDOrderListDetialAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_first_order_list_detial);
        context = this;
        instance = this;
        setTitleName("订单详情");
        // initView calls initData, so the adapter exists before onResume starts the first fetch
        // and before setData fills it.
        initView();
    }

    private void initView() {
        root = (ScrollView) findBy(R.id.root);
        ll_shsm = (LinearLayout) findBy(R.id.ll_shsm);
        ll_zt = (LinearLayout) findBy(R.id.ll_zt);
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
        ll12 = (LinearLayout) findBy(R.id.ll_12);
        tv13 = (TextView) findBy(R.id.tv_13);
        tv14 = (TextView) findBy(R.id.tv_14);
        tv15 = (TextView) findBy(R.id.tv_15);
        tv16 = (TextView) findBy(R.id.tv_16);
        tv_19 = (TextView) findBy(R.id.tv_19);
        tv_zt = (TextView) findBy(R.id.tv_zt);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate redraws the order each time the screen comes back,
        // for example after returning from payment or review.
        getGoodsOrderDetail();
    }

    /**
     * The what codes must match those given to UtilDialog.dialogTwoBtn in setData: 102 cancels,
     * 103 deletes, 104 confirms receipt. The dialog posts the code when the user confirms.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
//取消订单
                case 102:
                    cancelOrder();
                    break;
//删除订单
                case 103:
                    deleteOrder();
                    break;
// 确认收货
                case 104:
                    confirmReceived();
                    break;
            }

            return false;
        }
    });


    private void initData() {
        // The adapter gets the same list instance that setData refills.
        adapter = new JDOrderListDetialAdapter(context, listsOrderDishesListBeen);
        lvContent.setAdapter(adapter);
        // Taps inside a goods row come back through onSeckillClick.
        adapter.setOnSeckillClick(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    /**
     * Copy of the latest state code, set in setData; empty before the first reply.
     */
    public String orderStatus="";
    private void getGoodsOrderDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The id is read from the launching intent on every call, so it never changes while the
        // screen lives.
        map.put("jdOrderId",getIntent().getStringExtra("jdOrderId"));
        map.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdOrderDetail(context, map, new ServiceCallback<CommonResult<JDAddressEntity>>() {
            @Override
            public void done(int what, CommonResult<JDAddressEntity> obj) {
                // A reply without data leaves entity and the screen as they were; the progress
                // dialog is hidden in both cases.
                if(obj.data!=null){
                    entity=obj.data;
                    setData(obj.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                JDOrderListDetialAc.this.dialogToast(msg);
            }
        });
    }

    /**
     * Called only with a non-null reply, right after entity is assigned, so orderDetial and entity
     * are the same object here.
     */
    private void setData(JDAddressEntity orderDetial) {
        orderStatus = orderDetial.state;
        ll_shsm.setVisibility(View.VISIBLE);
        ll_zt.setVisibility(View.GONE);

        tv1.setText("收货人：" + getNullData(orderDetial.name));
        tv2.setText( getNullData(orderDetial.mobile));
        tv3.setText("收货地址: "+orderDetial.provinceName + "  " + orderDetial.cityName + "  " + orderDetial.countyName + "  " + orderDetial.townName + getNullData(orderDetial.address));
        tv4.setText( "订单号："+getNullData(orderDetial.jdOrderId));
        // createDate is passed through getNullDataInt, parsed as a long timestamp and formatted as
        // yyyy/MM/dd HH:mm:ss.
        tv6.setText( "下单时间：" + Util.timeStamp2Date(Long.valueOf(getNullDataInt(entity.createDate)), "yyyy/MM/dd HH:mm:ss"));
        // Prices go through Util.getFloatDotStr before the ¥ prefix is added; zkOrderPrice is
        // turned into a string by appending an empty string.
        tv9.setText( "¥" + Util.getFloatDotStr(getNullData(orderDetial.priceWithOutFreight)));
        tv10.setText( "¥" + Util.getFloatDotStr(orderDetial.freight));
        tv11.setText( "¥" + Util.getFloatDotStr( orderDetial.zkOrderPrice+""));

        // Each branch sets the status text and colour, chooses which of tv13 to tv16 and tv_19 are
        // visible, and sets the root margin. A state code outside 01 to 05 changes none of these
        // views, so they keep their layout defaults or the values from an earlier reply.
        if ("05".equals(orderDetial.state)) {//已取消
            tv5.setText("已取消");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.txt_teacher_color));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            // New MATCH_PARENT params replace root's params; the bottom margin is 51dp converted
            // to pixels by Util.dp2px.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            lp.bottomMargin = Util.dp2px(51,context);
            root.setLayoutParams(lp);
        } else if ("01".equals(orderDetial.state)) {//待付款
            tv5.setText("待付款");
            tv5.setTextColor(context.getResources().getColor(R.color.red));
            tv_19.setVisibility(View.GONE);
            tv13.setText("取消订单");
            tv14.setText("去付款");
            tv14.setVisibility(View.VISIBLE);
            tv13.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            lp.bottomMargin = Util.dp2px(51,context);
            root.setLayoutParams(lp);
        } else if ("02".equals(orderDetial.state)) {//待收货
            tv5.setText("待收货");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            tv14.setText("确认收货");
            tv14.setVisibility(View.VISIBLE);
            tv15.setVisibility(View.VISIBLE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            lp.bottomMargin = Util.dp2px(51,context);
            root.setLayoutParams(lp);
        } else if ("03".equals(orderDetial.state)) {//已完成
            tv5.setText("已完成");
            // The invoice button tv_19 is shown only for completed orders.
            tv_19.setVisibility(View.VISIBLE);
            tv5.setTextColor(context.getResources().getColor(R.color.main_color_orange));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv15.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            // The review button appears unless isEvaluate is exactly "1", so a null or any other
            // value shows it.
            if(!"1".equals(orderDetial.isEvaluate)){
                tv16.setVisibility(View.VISIBLE);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            lp.bottomMargin = Util.dp2px(51,context);
            root.setLayoutParams(lp);
        } else if ("04".equals(orderDetial.state)) {//已拒收
            tv5.setText("拒收");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            tv14.setVisibility(View.GONE);
            tv13.setVisibility(View.GONE);
            tv16.setVisibility(View.GONE);
            // For a refused order the whole action bar is hidden, but the root still gets the same
            // 51dp bottom margin.
            ll12.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            lp.bottomMargin = Util.dp2px(51,context);
            root.setLayoutParams(lp);
        } else if ("05".equals(orderDetial.state)) {//已取消
            tv5.setText("已取消");
            tv_19.setVisibility(View.GONE);
            tv5.setTextColor(context.getResources().getColor(R.color.text_blue));
            tv14.setVisibility(View.GONE);
            tv13.setText("删除订单");
            tv13.setVisibility(View.VISIBLE);
            tv16.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT );
            lp.bottomMargin = Util.dp2px(51,context);
            root.setLayoutParams(lp);
        }
        // Rows are replaced only when the reply has items; an empty list keeps the rows from the
        // previous load.
        if (orderDetial.zkJdOrderItemMapList.size() > 0) {
            listsOrderDishesListBeen.clear();
            listsOrderDishesListBeen.addAll(orderDetial.zkJdOrderItemMapList);
            adapter.notifyDataSetChanged();
        }

        // Listeners are set again on every setData call. Each call replaces the previous listener,
        // so only one handler per button is active.
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Completed (03) and cancelled (05) orders get a delete confirmation that posts
                // 103. A pending-payment order (01) gets a cancel confirmation that posts 102. Any
                // other state does nothing on tap.
                if ("05".equals(JDOrderListDetialAc.this.entity.state) || "03".equals(orderDetial.state)) {//已完成和已取消的订单可以删除
                    UtilDialog.dialogTwoBtn(JDOrderListDetialAc.this.context, "取消", "确定",
                            JDOrderListDetialAc.this.mHandler, 103,
                            "", "确定删除订单？");
                } else if ("01".equals(JDOrderListDetialAc.this.entity.state)){//待付款订单，可以取消
                    UtilDialog.dialogTwoBtn(JDOrderListDetialAc.this.context, "取消", "确定",
                            JDOrderListDetialAc.this.mHandler, 102, "",
                            "确定取消订单？");
                }



            }
        });
        // Pending-payment (01) opens payment; awaiting-receipt (02) asks for confirmation and
        // posts 104. Other states do nothing.
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("01".equals(JDOrderListDetialAc.this.entity.state)){//待付款，去付款
                    Intent intent = new Intent(context, PayJDAc.class);
                    // The total is sent as the displayed text, so it includes the ¥ prefix, for
                    // example "¥12.50".
                    intent.putExtra("totlePrice", tv11.getText().toString().trim());
                    intent.putExtra("orderType","07");
                    intent.putExtra("orderCode",entity.jdOrderId);
                    intent.putExtra("type", "order");
                    startActivity(intent);
                } else if ("02".equals(JDOrderListDetialAc.this.entity.state)){//待收货，确认收货
                    UtilDialog.dialogTwoBtn(JDOrderListDetialAc.this.context, "取消", "确定",
                            JDOrderListDetialAc.this.mHandler, 104, "",
                            "是否确认收货？");
                }
            }
        });


        // Opens the invoice list for this order; getNullData guards the order id passed along.
        tv_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,FPListAc.class);
                intent.putExtra("jdOrderId",getNullData(orderDetial.jdOrderId));
                startActivity(intent);
            }
        });


        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens logistics tracking for the loaded order's id.
                Intent intent = new Intent(context, JDLogisticsAc.class);
                intent.putExtra("jdOrderId", entity.jdOrderId);
                startActivity(intent);
            }
        });

        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JDShopCommitAc.class);
                // The whole order entity goes to the review screen, so putExtra requires
                // JDAddressEntity to be Serializable or Parcelable. The "type" extra names this
                // screen as the caller.
                intent.putExtra("entity", entity);
                intent.putExtra("type", "JDOrderListDetialAc");
                startActivity(intent);
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceived() {
        // Uses the id from the intent rather than entity, together with the logged-in user's id
        // from App.
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        map.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().confirmReceived(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                // The reply body is not read. Any success shows a toast and closes the screen, so
                // the detail is not reloaded here.
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                JDOrderListDetialAc.this.dialogToast(msg);
            }
        });

    }


    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Same request shape as confirmReceived: order id from the intent plus the current user
        // id. Only reached from the pending-payment dialog (what 102).
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        map.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().cancelJdOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                // On success the screen closes, returning to whatever launched it; failures keep
                // it open and show the server message.
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                JDOrderListDetialAc.this.dialogToast(msg);
            }
        });

    }


    /**
     * 删除订单
     */
    private void deleteOrder() {
        // Reached only from the delete dialog (what 103), which setData offers for completed and
        // cancelled orders.
        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", getIntent().getStringExtra("jdOrderId"));
        map.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().deleteJDOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                // As with cancel, success closes the screen instead of refreshing it.
                dialogToast("操作成功");
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                JDOrderListDetialAc.this.dialogToast(msg);
            }
        });

    }
    /**
     * The tapped position is ignored. The refund screen gets only orderType "02" and no order id
     * or goods item.
     */
    @Override
    public void onSeckillClick(int position) {
        Intent intent=new Intent(context, ApplyRefundAc.class);
        intent.putExtra("orderType","02");
        startActivity(intent);
    }
}
