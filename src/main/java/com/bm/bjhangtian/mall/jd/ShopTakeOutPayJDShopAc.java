/*
 * Drives an order-confirmation screen for a cart list passed in the intent, then submits the order
 * and opens the payment screen. initView normalises the cart entries and calls initData, which
 * requests wallet balance, card balance and bind state, the default address, and the coupon lists.
 * A usable address, from the default lookup or the address picker, triggers getPostFee, which
 * writes the postage into the cart and builds the list adapter. The checkout button shows a
 * confirm dialog that posts message 105 to mHandler, which picks the plain or the voucher order
 * request. Fields such as payType, isBind, yunServiceCharge, totalPrice, postFeeError and
 * addressEntity carry state between these callbacks.
 */
package com.bm.bjhangtian.mall.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bgalert.BGAAlertAction;
import com.bm.bgalert.BGAAlertController;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategorySubmitJDAdapter;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.BottomDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.BindCardEntity;
import com.bm.entity.JDShopREntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuListView;
import com.garteren.widget.ToastDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own clicks, the adapter's item callbacks and BottomDialog's voucher selection
 * callback, which arrives in selected().
 */
public class ShopTakeOutPayJDShopAc extends BaseActivity implements View.OnClickListener, ShoppingCategorySubmitJDAdapter.OnSeckillClick, BottomDialog.OnSelectPaymentVoucherListener {

    private Context context;
    private TextView tvIbBalance, tvYunBalance, tvServiceCharge;
    private LinearLayout root;
    private LinearLayout ll_dz;
    private RelativeLayout ll_add;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addressSh;//地址
    private TextView tv_qxz;
    private TextView tv_yh_mo;
    private FuListView lv_shopping;
    private ShoppingCategorySubmitJDAdapter adapter;
    private TextView tv_sumMoney, tv_price, tv_js;
    private LinearLayout ll_qxz;

    private TextView edRemark;
    /**
     * Only the ll_qb and ll_yun clicks change this. It is forwarded to PayJDAc and to the coupon
     * control when totals are recalculated.
     */
    private int payType = 0;//0:钱包支付，3:云卡通支付
    private ImageView ivIGold;//钱包支付 选中标志
    private ImageView ivYunGold;//云卡通支付 选中标志
    private LinearLayout llQb;// 钱包支付布局
    private LinearLayout llYun;// 云卡通布局
    /**
     * Filled from the card-balance response. Only the value "1" lets the user pick card payment;
     * otherwise the click shows yunMessage instead.
     */
    private String isBind = "";
    private String yunMessage = "";
    private TextView tvConsume;
    private TextView tvCoupon;
    private CouponControl control;
    private LinearLayout llPayment;
    private LinearLayout ll_zffss;
    /**
     * Service fee rate as a percentage string. It starts at "0", so wallet totals carry no fee,
     * and it is overwritten by getServiceCharge each time card payment is chosen.
     */
    private String yunServiceCharge = "0";
    /**
     * Sum of goods amounts plus shipping fees, rebuilt by setTotlePrice. It is the base for the
     * fee and voucher amounts.
     */
    private float totalPrice = 0;
    /**
     * Holds only the last non-empty shipping fee parsed in setTotlePrice, not a running sum.
     */
    private float transportationExpenses = 0;
    /**
     * Only the first entry's listGoods is serialised into the postage and order requests.
     */
    public List<ShoppingCart> jsonList = new ArrayList<>();
    /**
     * Comes from the default-address lookup or the address picker. Postage and both order requests
     * refuse to run while it or its id is empty.
     */
    AddressEntity addressEntity;
    /**
     * Set in onCreate and onResume, cleared in onDestroy. Used as the context when handing an
     * unmixable order to the coupon control.
     */
    public static ShopTakeOutPayJDShopAc instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_takeout_pay_shop_jd);
        context = ShopTakeOutPayJDShopAc.this;
        // Assigned before initView so that any request started from here can already reach the
        // static reference.
        instance = ShopTakeOutPayJDShopAc.this;
        setTitleName("订单确认");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    private void initView() {
        tvIbBalance = findBy(R.id.tv_ib_balance);
        tvYunBalance = findBy(R.id.tv_yun_balance);
        tvServiceCharge = findBy(R.id.tv_service_charge);
        tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);
        tv_yh_mo.setVisibility(View.GONE);
        ll_zffss = (LinearLayout) findBy(R.id.ll_zffss);
        root = findBy(R.id.root);
        ll_dz = findBy(R.id.ll_dz);
        ll_add = findBy(R.id.ll_add);
        tv_name = findBy(R.id.tv_name);
        tv_phone = findBy(R.id.tv_phone);
        tv_addressSh = findBy(R.id.tv_addressSh);
        tv_qxz = findBy(R.id.tv_qxz);
        lv_shopping = findBy(R.id.lv_shopping);
        tv_sumMoney = findBy(R.id.tv_sumMoney);
        tv_price = findBy(R.id.tv_price);
        tv_js = findBy(R.id.tv_js);
        ll_qxz = findViewById(R.id.ll_qxz);
        edRemark = findViewById(R.id.et_remark);
        ivIGold = findBy(R.id.img_qb);
        ivYunGold = findBy(R.id.img_yun);
        llQb = findBy(R.id.ll_qb);
        llYun = findBy(R.id.ll_yun);
        tvConsume = findBy(R.id.tv_3);
        tvCoupon = findBy(R.id.tv_4);
        llPayment = findBy(R.id.ll_payment);
        // Preselects the wallet mark to match the default payType of 0.
        ivIGold.setSelected(true);
        ll_qxz.setOnClickListener(this);
        tv_js.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        llYun.setOnClickListener(this);
        llQb.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvConsume.setOnClickListener(this);

        // The "listNew" extra must be present: a null list would fail at size() in the loop below.
        jsonList = (List<ShoppingCart>) getIntent().getSerializableExtra("listNew");
        for (int i = 0; i < jsonList.size(); i++) {
            // Each entry starts with shipping code "03", the same code the express option in
            // showAlertController writes, plus an empty fee and message. skuId and num are copied
            // into the fields the order JSON uses.
            jsonList.get(i).shippingName = "03";
            jsonList.get(i).shippingFee = "";
            jsonList.get(i).leaveMessage = "";
            jsonList.get(i).goodsId = jsonList.get(i).skuId;
            jsonList.get(i).goodsNum = jsonList.get(i).num;
            for (int j = 0; j < jsonList.get(i).listGoods.size(); j++) {
                // The entry's count is pushed to every nested goods item, but only when num is
                // non-empty. For example, num "2" sets goodsNum "2" on each item in listGoods.
                if (!TextUtils.isEmpty(jsonList.get(i).num))
                    jsonList.get(i).listGoods.get(j).goodsNum = jsonList.get(i).num;
            }
        }
        // Runs only after the list has been normalised, because getPostFee later serialises these
        // fields.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Blocks repeat taps on the same view for 500 ms.
        Util.setDelayedClickable(v, 500);
        // A new dialog is built on every click, but only the two voucher cases show it.
        final BottomDialog dialog = new BottomDialog(this);
        dialog.setOnSelectPaymentVoucherListener(this);
        dialog.setCanceledOnTouchOutside(false);
        switch (v.getId()) {
            // Both the "please choose" row and the address row open the picker with request code
            // 17. onActivityResult accepts its reply only when the result code is 2.
            case R.id.ll_qxz:
            case R.id.ll_add://添加地址
                Intent intent = new Intent(context, AddressMangerActivity.class);
                intent.putExtra("type", "TakeOutPayAc");
                intent.putExtra("from", 0);
                startActivityForResult(intent, 17);
                break;
            // Switching to the wallet hides the fee label and restores the fee-free total. It also
            // resets the chosen vouchers, because their amounts depended on the previous total.
            case R.id.ll_qb:
                ivIGold.setSelected(true);
                ivYunGold.setSelected(false);
                tvServiceCharge.setVisibility(View.GONE);
                payType = 0;
                tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + totalPrice));
                control.paymentVoucherReset();
                break;
            // The fee rate arrives asynchronously, so the card total is shown only once
            // getServiceCharge answers. The selection marks and payType change at once.
            case R.id.ll_yun:
                if (isBind != null && isBind.equals("1")) {
                    getServiceCharge();
                    ivIGold.setSelected(false);
                    ivYunGold.setSelected(true);
                    payType = 3;
                    control.paymentVoucherReset();
                } else {
                    ToastDialog dialog1 = new ToastDialog(this, "提示", yunMessage);
                    dialog1.show();
                }
                break;
            // Type 2 shows the consumption vouchers.
            case R.id.tv_3://花费券
                dialog.setType(2);
                dialog.setList(control.consumeList);
                dialog.show();
                break;
            // Type 1 shows the coupons. The control derives the qualifying price from the fee rate
            // and totalPrice, so coupons are checked against the amount actually payable.
            case R.id.tv_4://优惠券
                dialog.setType(1);
                dialog.setList(control.couponList);
                dialog.setCondition(control.getCurrentPrice(yunServiceCharge,totalPrice));
                dialog.show();
                break;
            // A failed postage lookup blocks checkout. Otherwise the confirm dialog's positive
            // button posts message 105 to mHandler.
            case R.id.tv_js:
                if (!TextUtils.isEmpty(postFeeError)) {
                    dialogToast(postFeeError);
                    return;
                }
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                break;
        }
    }

    /**
     * Fetches the card fee rate and shows total = (rate / 100 + 1) × totalPrice. For example, rate
     * "5" on totalPrice 100 gives 1.05 × 100 = 105. The label is revealed here only for a positive
     * rate.
     */
    private void getServiceCharge() {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getFeerate(this, kv, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int dataState, CommonResult<YunBindEntity> result) {
                if (result.data != null) {
                    yunServiceCharge = result.data.getServiceFeeRate();
                    tvServiceCharge.setText("( 收取" + result.data.getServiceFeeRate() + "%的服务费 )");
                    if (Float.valueOf(result.data.getServiceFeeRate()) > 0) {
                        tvServiceCharge.setVisibility(View.VISIBLE);
                    }
                    tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + (Float.valueOf(result.data.getServiceFeeRate()) / 100 + 1) * totalPrice));
                }
            }

            @Override
            public void error(String errMsg) {
                ToastDialog dialog = new ToastDialog(ShopTakeOutPayJDShopAc.this, "提示", errMsg);
                dialog.show();
            }
        });
    }

    /**
     * Starts three independent requests whose callbacks may finish in any order. control is
     * created synchronously here, so later clicks can use it.
     */
    private void initData() {
        getBalance();
        getDefaultAddress();
        control = new CouponControl();
        control.getEnableCouponList(this, "JD", tvConsume, tvCoupon);
    }

    /**
     * Wallet and card balances are requested separately, and an empty balance string is shown as
     * 0.00.
     */
    private void getBalance() {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, kv, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            @Override
            public void done(int dataState, CommonResult<OrderMessageEntity> result) {
                if (result.data != null) {
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        tvIbBalance.setText("0.00");
                    } else {
                        tvIbBalance.setText("" + result.data.WalletBalance);
                    }
                }
            }

            @Override
            public void error(String errMsg) {
                dialogToast(errMsg);
            }
        });
        HashMap<String, String> kvYun = new HashMap<>();
        kvYun.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(this, kvYun, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int dataState, CommonResult<YunBindEntity> result) {
                if (result.data != null) {
                    // Stored even when null, so an unanswered bind state keeps card payment
                    // disabled.
                    isBind = result.data.getIsBind();
                    if (result.data.getIsBind() != null) {
                        yunMessage = result.data.getMessage();
                        // With bind state "0", only the message is kept and the card balance label
                        // is left untouched.
                        if (result.data.getIsBind().equals("0")) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.data.getBalance())) {
                            tvYunBalance.setText("0.00");
                        } else {
                            tvYunBalance.setText("" + result.data.getBalance());
                        }
                    }
                }
            }

            @Override
            public void error(String errMsg) {
                ToastDialog dialog = new ToastDialog(ShopTakeOutPayJDShopAc.this, "提示", errMsg);
                dialog.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-pointed on resume so the static reference tracks the activity currently in front.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this activity, so a newer instance is not wiped by an
        // older one being destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    private String addressId = "";
    /**
     * Handles the confirm dialog's message 105. With no consumption voucher and no coupon
     * selected, the plain order request is used; any selection routes to the voucher request.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 105)
            {
                if(control.consumeSelectedList.size()==0&&control.couponSelectedList.size()==0)
                {
                    addGoodsOrder();
                } else {
                    addGoodsOrderWithVoucher();
                }
            }
            return false;
        }
    });

    /**
     * The progress dialog is hidden in both callbacks.
     */
    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> kv = new HashMap<>();
        kv.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getdefaultaddressJD(context, kv, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int dataState, CommonResult<AddressEntity> result) {
                hideProgressDialog();
                // An address counts only if name, mobile and detail are all non-empty. Otherwise
                // the "please choose" row stays visible and postage is not requested, so the goods
                // list has no adapter yet.
                if (result.data != null && !TextUtils.isEmpty(result.data.name) && !TextUtils.isEmpty(result.data.mobile) && !TextUtils.isEmpty(result.data.address)) {
                    ll_add.setVisibility(View.VISIBLE);
                    ll_qxz.setVisibility(View.GONE);
                    tv_name.setText("收货人:" + result.data.name);
                    tv_phone.setText(result.data.mobile);
                    tv_addressSh.setText(result.data.provinceName + "  " + result.data.cityName + "  " + result.data.countyName + "  " + result.data.townName + result.data.address);
                    addressId = result.data.id;
                    addressEntity = result.data;
                    // Postage depends on the region, so it is requested only after the address is
                    // known.
                    getPostFee();
                } else {
                    ll_add.setVisibility(View.GONE);
                    ll_qxz.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only picker replies carrying result code 2. The returned address then replaces
        // the current one and postage is recomputed for its region.
        if (17 == requestCode && 2 == resultCode) {
            if (data != null) {
                addressEntity = (AddressEntity) data.getSerializableExtra("address");
                ll_add.setVisibility(View.VISIBLE);
                ll_qxz.setVisibility(View.GONE);
                tv_name.setText("收货人:" + addressEntity.name);
                tv_phone.setText(addressEntity.mobile);
                tv_addressSh.setText(addressEntity.provinceName + "  " + addressEntity.cityName + "  " + addressEntity.countyName + "  " + addressEntity.townName + addressEntity.address);
                addressId = addressEntity.id;
                getPostFee();
            }
        }
    }

    /**
     * Builds an action sheet with one option per delivery flag equal to "1". Merchant delivery
     * sets code "02" with the merchant fee, express sets "03" with the express fee, and self
     * pickup sets "01" and leaves the fee unchanged.
     */
    private void showAlertController(BGAAlertController.AlertControllerStyle actionSheet, final ShoppingCart model) {
        BGAAlertController alertController = new BGAAlertController(this, 0, 0, actionSheet);

        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));
        if ("1".equals(model.merchantDeliveryFlg)) {
            alertController.addAction(new BGAAlertAction("自家配送,配送费:" + Util.getFloatDotStr(model.merchantDeliveryFee), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    model.shippingName = "02";
                    model.shippingFee = model.merchantDeliveryFee;
                    adapter.notifyDataSetChanged();
                }
            }));
        }
        if ("1".equals(model.expressDeliveryFlg)) {
            alertController.addAction(new BGAAlertAction("快递配送,配送费:" + Util.getFloatDotStr(model.expressDeliveryFee), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    model.shippingName = "03";
                    model.shippingFee = model.expressDeliveryFee;
                    adapter.notifyDataSetChanged();
                }
            }));
        }
        if ("1".equals(model.selfDeliveryFlg)) {
            alertController.addAction(new BGAAlertAction("自提,自提地点:" + getNullData(model.ownDeliveryAddress), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    model.shippingName = "01";
                    adapter.notifyDataSetChanged();
                }
            }));
        }
        alertController.setCancelable(true); // 点击其他部分取消菜单栏
        alertController.show();
    }


    @Override
    public void onSeckillClick(int position, ShoppingCart model) {

    }

    @Override
    public void onSeckillClickFP(int position, ShoppingCart model) {

    }

    /**
     * Sums goodsAmount and any non-empty shippingFee across entries. For example, entries (10, fee
     * 5) and (20, fee "") give 35. The result is written to both total labels without the card
     * service fee.
     */
    public void setTotlePrice() {
        totalPrice = 0;
        for (int i = 0; i < jsonList.size(); i++) {
            totalPrice += Float.valueOf(jsonList.get(i).goodsAmount);
            if (!TextUtils.isEmpty(jsonList.get(i).shippingFee)) {
                transportationExpenses = Float.valueOf(jsonList.get(i).shippingFee);
                totalPrice += transportationExpenses;
            }
        }
        String total = Util.getFloatDotStr("" + totalPrice);
        tv_sumMoney.setText("¥" + total);
        tv_price.setText("¥" + total);
    }

    /**
     * 提交订单
     */
    private void addGoodsOrder() {
        // Submission needs an address id; without one a toast is shown and nothing is sent.
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            dialogToast("地址不能为空");
            return;
        }
        String paymentId = "";
        String paymentName = "";
        // The payment code follows the selection marks: "03" for wallet, "04" for card. Both stay
        // empty if neither mark is set.
        if (ivIGold.isSelected()) {
            paymentId = "03";
            paymentName = "钱包支付";
        } else if (ivYunGold.isSelected()) {
            paymentId = "04";
            paymentName = "云卡通支付";
        }
        showProgressDialog();
        HashMap<String, String> kv = new HashMap<>();
        kv.put("userId", App.getInstance().getUser_2().userId);
        kv.put("addressId", addressEntity.id);
        kv.put("remark", edRemark.getText().toString());
        kv.put("paymentId", paymentId);
        kv.put("paymentName", paymentName);
        // Only the first cart entry's goods list is sent as the order body.
        kv.put("orderList", new Gson().toJson(jsonList.get(0).listGoods));
        UserManager.getInstance().addJdOrder(context, kv, new ServiceCallback<CommonResult<JDShopREntity>>() {
            @Override
            public void done(int dataState, CommonResult<JDShopREntity> result) {
                if (result.data != null) {
                    // On success the displayed total text, including the currency sign and any
                    // fee, goes to PayJDAc with order type "07", and this screen closes. On
                    // failure the server's message is shown.
                    if (result.data.success) {
                        Intent intent = new Intent(context, PayJDAc.class);
                        intent.putExtra("totalPrice", tv_sumMoney.getText().toString());
                        intent.putExtra("orderType", "07");
                        intent.putExtra("orderCode", result.data.result.jdOrderId);
                        intent.putExtra("type", "shop");
                        intent.putExtra("payType", payType);
                        startActivity(intent);
                        finish();
                    } else {
                        dialogToast(result.data.resultMessage);
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }
    /**
     * Carries the same fields as addGoodsOrder plus flag "3", the payable amount and the selected
     * voucher ids. It goes to the consumption-order endpoint instead.
     */
    private void addGoodsOrderWithVoucher() {
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            dialogToast("地址不能为空");
            return;
        }
        String paymentId;
        String paymentName;
        if (ivIGold.isSelected()) {
            paymentId = "03";
            paymentName = "钱包支付";
        } else if (ivYunGold.isSelected()) {
            paymentId = "04";
            paymentName = "云卡通支付";
        } else {
            paymentId = "";
            paymentName = "";
        }
        showProgressDialog();
        HashMap kv = new HashMap<>();
        kv.put("userId", App.getInstance().getUser_2().userId);
        kv.put("addressId", addressEntity.id);
        kv.put("remark", edRemark.getText().toString());
        kv.put("paymentId", paymentId);
        kv.put("paymentName", paymentName);
        kv.put("orderList", new Gson().toJson(jsonList.get(0).listGoods));
        kv.put("flag", "3");
        // The payable amount comes from the control, using the fee rate and totalPrice, so the
        // chosen vouchers are already applied.
        kv.put("money", Util.getFloatDotStr("" + control.getPayMoney(yunServiceCharge, totalPrice)));
        kv.put("cardPayList", control.selectedCardIdList());
        UserManager.getInstance().consumeOrderSubmit(context, kv, new ServiceCallback<CommonResult<BindCardEntity>>() {
            @Override
            public void done(int dataState, CommonResult<BindCardEntity> result) {
                if (result.data != null) {
                    // An order that mixes in an unmixable consumption voucher is handed to the
                    // control with the static instance, the order id and type "07". No payment
                    // screen is opened in that case.
                    if (control.hasUnMixConsume()) {
                        control.unMixToast(instance, result.data.getOrderId(), "07");
                    } else {
                        Intent intent = new Intent(context, PayJDAc.class);
                        intent.putExtra("totalPrice", tv_sumMoney.getText().toString());
                        intent.putExtra("orderType", "07");
                        intent.putExtra("orderCode", result.data.getOrderId());
                        intent.putExtra("type", "shop");
                        intent.putExtra("payType", payType);
                        intent.putExtra("cardIdList", control.selectedCardIdList());
                        startActivity(intent);
                        finish();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }

    /**
     * An empty value means postage is fine; a failure message stored here blocks the checkout
     * button.
     */
    String postFeeError = "";

    /**
     * The town is always sent as "0", and the skus come from the first entry's goods list.
     */
    private void getPostFee() {
        showProgressDialog();
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            dialogToast("地址不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("province", addressEntity.province);
        map.put("city", addressEntity.city);
        map.put("county", addressEntity.county);
        map.put("town", "0");
        map.put("sku", new Gson().toJson(jsonList.get(0).listGoods));
        UserManager.getInstance().getPostFeeJD(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int dataState, StringResult result) {
                // A successful reply clears any earlier error. A non-empty fee is copied to every
                // cart entry along with a default electronic invoice name.
                postFeeError = "";
                if (!TextUtils.isEmpty(result.data)) {
                    for (int j = 0; j < jsonList.size(); j++) {
                        jsonList.get(j).shippingFee = Util.getFloatDotStr(result.data);
                        jsonList.get(j).fpName = "电子发票(明细—个人)";
                    }
                }
                // The adapter is rebuilt after every lookup, on success or error, so the list
                // appears even when postage could not be obtained.
                adapter = new ShoppingCategorySubmitJDAdapter(context, jsonList);
                lv_shopping.setAdapter(adapter);
                adapter.setOnSeckillClick(ShopTakeOutPayJDShopAc.this);
                hideProgressDialog();
            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
                postFeeError = errMsg;
                adapter = new ShoppingCategorySubmitJDAdapter(context, jsonList);
                lv_shopping.setAdapter(adapter);
                adapter.setOnSeckillClick(ShopTakeOutPayJDShopAc.this);
            }
        });
    }

    @Override
    public void selected() {
        // Runs after a voucher choice in BottomDialog. The control rewrites the total label from
        // the fee rate, totalPrice and payType.
        control.selected(tv_sumMoney, yunServiceCharge, totalPrice, payType);
        // An unmixable consumption voucher hides the payment-method section.
        if (control.hasUnMixConsume()) {
            llPayment.setVisibility(View.GONE);
        } else {
            llPayment.setVisibility(View.VISIBLE);
        }
    }

}
