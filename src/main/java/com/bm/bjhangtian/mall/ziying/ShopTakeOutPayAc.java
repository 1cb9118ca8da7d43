/*
 * Runs the order-confirmation screen for the merchant carts passed in the intent extra "listNew".
 * It picks a default delivery mode and fee for each cart, loads the default address, discounted
 * prices and the payment types the merchants accept, and shows the payable total. At startup the
 * calls chain through initView, initData, getDefaultAddress, setTotlePrice, getPayType and
 * setPrice, and onResume refreshes the wallet and Yun card balances. The payment choice is held in
 * payMent, payType, paymentId and paymentName, and vouchers live in the shared CouponControl.
 * Confirming posts message 105 to mHandler, which submits either a plain order or a voucher order
 * whose fields pass through DESUtil.parameter2Des.
 */
package com.bm.bjhangtian.mall.ziying;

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
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCartTwo;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategorySubmitAdapter;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.BottomDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.BindCardEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.PayTypeEntity;
import com.bm.entity.TakeOutEntity;
import com.bm.entity.User;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.DESUtil;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuListView;
import com.garteren.widget.ToastDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, as the adapter's delivery-mode callback (onSeckillClick) and as
 * the BottomDialog voucher callback (selected).
 */
public class ShopTakeOutPayAc extends BaseActivity implements View.OnClickListener,
        ShoppingCategorySubmitAdapter.OnSeckillClick,BottomDialog.OnSelectPaymentVoucherListener {
    /**
     * Static handle set in onCreate and onResume, cleared in onDestroy, and passed to
     * control.unMixToast after a voucher order.
     */
    public static ShopTakeOutPayAc instance;
    private ImageView img_qb,img_yun;
    private LinearLayout ll_qxz, ll_dz, ll_qb;
    private Context context;
    private RelativeLayout ll_add;
    private LinearLayout root;
    /**
     * Bind state from getYunBalance. Only "1" lets the Yun card row be chosen; any other value,
     * including the empty start value, shows yunMessage instead.
     */
    private String isBind = "";
    private String yunMessage = "";
    /**
     * Service fee rate as percentage text from getFeerate. It stays "0" until fetched, so setPrice
     * then scales "04" totals by 1 and adds nothing.
     */
    private String yunServiceCharge = "0";
    private TextView tv_name, tv_phone, tv_addressSh, tv_qxz;
    private FuListView lv_shopping;
    private TextView tv_sumMoney, tv_js, tv_yh_mo;
    private ShoppingCategorySubmitAdapter adapter;
    private TextView tvYe, tvQbYh, tvWxYh,tvYunYh, tvZfbYh, tvQbTime, tvWxTime,tvYunTime, tvZfbTime,
            tvConsume,tvCoupon,tvYunBalance,tvServiceCharge;
    private View vi, v_1, v_2,v_3;
    //选中支付方式
    private String paymentId = "03";
    private String paymentName = "钱包支付";
    private LinearLayout llWx, llZfb,llYun,llPayment;
    private ImageView imgZfb, imgWx;
    /**
     * The selection images use the same index as paymentIdArray and paymentNameArray, so index i
     * picks id i and name i; for example, index 3 gives "04" and 云卡通支付.
     */
    private ImageView [] tab_tvs_pay = new ImageView[4];
    private String[] paymentIdArray = {"01", "02", "03","04"};
    private String[] paymentNameArray = {"支付宝支付", "微信支付", "钱包支付","云卡通支付"};

    /**
     * Chosen delivery address. It is null until getDefaultAddress or the address screen supplies
     * one, and both submit methods return without one.
     */
    AddressEntity addressEntity;
    private String addressId = "";
    /**
     * Discounted prices per payment type from getCouponPrice, read by checkTypeCouponPrice. The
     * list is empty until that reply arrives.
     */
    List<TakeOutEntity> listCouponPrice = new ArrayList<>();
    /**
     * Merchant carts from the intent. Their shippingName and shippingFee are edited on this
     * screen, and the whole list is serialised as orderList.
     */
    public List<ShoppingCart> jsonList = new ArrayList<>();
    /**
     * payOrderAmount of the chosen payment type as text, set by setPrice. When it is empty or
     * null, every total uses 0 in its place.
     */
    private String sumMoney;
    /**
     * The values 0, 1, 2 and 3 go with payMent "03", "02", "01" and "04", as set in onClick and
     * getPayType. The value is passed to PayResultAc and control.selected.
     */
    private int payType = 0;//支付类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_takeout_pay_shop);
        context = this;
        instance = this;
        setTitleName("订单确认");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    private void initView() {
        vi = findBy(R.id.vi);
        tvYe = (TextView) findBy(R.id.tv_ye);
        tvQbYh = (TextView) findBy(R.id.tv_qb_yh);
        tvWxYh = (TextView) findBy(R.id.tv_wx_yh);
        tvZfbYh = (TextView) findBy(R.id.tv_zfb_yh);
        tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);
        ll_qxz = (LinearLayout) findBy(R.id.ll_qxz);
        root = (LinearLayout) findBy(R.id.root);
        ll_dz = (LinearLayout) findBy(R.id.ll_dz);
        ll_add = (RelativeLayout) findBy(R.id.ll_add);
        tv_name = (TextView) findBy(R.id.tv_name);
        tv_phone = (TextView) findBy(R.id.tv_phone);
        tv_addressSh = (TextView) findBy(R.id.tv_addressSh);
        tv_qxz = (TextView) findBy(R.id.tv_qxz);
        lv_shopping = (FuListView) findBy(R.id.lv_shopping);
        tv_sumMoney = (TextView) findBy(R.id.tv_sumMoney);
        tv_js = (TextView) findBy(R.id.tv_js);
        v_1 = findBy(R.id.v_1);
        v_2 = findBy(R.id.v_2);
        v_3 = findBy(R.id.v_3);
        img_qb = (ImageView) findBy(R.id.img_qb);
        ll_qb = (LinearLayout) findBy(R.id.ll_qb);
        llWx = (LinearLayout) findBy(R.id.ll_wx);
        imgWx = (ImageView) findBy(R.id.img_wx);
        llZfb = (LinearLayout) findBy(R.id.ll_zfb);
        imgZfb = (ImageView) findBy(R.id.img_zfb);
        tvQbTime = (TextView) findBy(R.id.tv_qb_time);
        tvWxTime = (TextView) findBy(R.id.tv_wx_time);
        tvZfbTime = (TextView) findBy(R.id.tv_zfb_time);
        llYun = (LinearLayout) findBy(R.id.ll_yun);
        img_yun = (ImageView) findBy(R.id.img_yun);
        tvYunTime = (TextView) findBy(R.id.tv_yun_time);
        tvYunYh = (TextView) findBy(R.id.tv_yun_yh);
        tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
        tvServiceCharge = (TextView) findBy(R.id.tv_service_charge);
        tvConsume = (TextView) findBy(R.id.tv_3);
        tvCoupon = (TextView) findBy(R.id.tv_4);
        llPayment = (LinearLayout) findBy(R.id.ll_payment);


        llWx.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        ll_qb.setOnClickListener(this);
        llYun.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvConsume.setOnClickListener(this);
        tab_tvs_pay[0] = imgZfb;
        tab_tvs_pay[1] = imgWx;
        tab_tvs_pay[2] = img_qb;//默认钱包支付
        tab_tvs_pay[3] = img_yun;
        tab_tvs_pay[2].setSelected(true);
        ll_qxz.setOnClickListener(this);
        tv_js.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        // The loop below reads jsonList.size(), so the "listNew" extra must hold a List of
        // ShoppingCart.
        jsonList = (List<ShoppingCart>) getIntent().getSerializableExtra("listNew");

        // Each cart's default delivery mode is the first flagged "1", checked in this order:
        // merchant ("02"), express ("03"), self pickup ("01"), otherwise "00" with fee "0".
        for (int i = 0; i < jsonList.size(); i++) {
            if ("1".equals(jsonList.get(i).merchantDeliveryFlg)) {
                jsonList.get(i).shippingName = "02";
                //是否包邮1.是 0.否
                if (TextUtils.equals("1", jsonList.get(i).freeSendFlg)) {
                    // With free shipping on, a goodsAmount below freeSendMoney still pays the fee.
                    // For example, 30 against "50" charges merchantDeliveryFee, while 60 gives
                    // "0".
                    if (jsonList.get(i).goodsAmount < Float.valueOf(getNullDataInt(jsonList.get(i).freeSendMoney))) {
                        jsonList.get(i).shippingFee = jsonList.get(i).merchantDeliveryFee;
                    } else {
                        jsonList.get(i).shippingFee = "0";
                    }
                } else {
                    jsonList.get(i).shippingFee = jsonList.get(i).merchantDeliveryFee;
                }
            } else if ("1".equals(jsonList.get(i).expressDeliveryFlg)) {
                jsonList.get(i).shippingName = "03";
                if (TextUtils.equals("1", jsonList.get(i).freeSendFlg)) {
                    if (jsonList.get(i).goodsAmount < Float.valueOf(getNullDataInt(jsonList.get(i).freeSendMoney))) {
                        jsonList.get(i).shippingFee = jsonList.get(i).expressDeliveryFee;
                    } else {
                        jsonList.get(i).shippingFee = "0";
                    }
                } else {
                    jsonList.get(i).shippingFee = jsonList.get(i).expressDeliveryFee;
                }
            } else if ("1".equals(jsonList.get(i).selfDeliveryFlg)) {
                // Self pickup sets only the mode and leaves shippingFee as it came in the intent.
                jsonList.get(i).shippingName = "01";
            } else {
                jsonList.get(i).shippingName = "00";
                jsonList.get(i).shippingFee = "0";
            }

        }

        // The adapter holds this same list, so later edits followed by notifyDataSetChanged redraw
        // it.
        adapter = new ShoppingCategorySubmitAdapter(context, jsonList);
        lv_shopping.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        // initData runs last because getCouponPrice and setTotlePrice read the jsonList prepared
        // above.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Blocks repeat taps on the view for 500 ms. A BottomDialog is built on every click, but
        // only the two voucher cases show it.
        Util.setDelayedClickable(v, 500);
        BottomDialog dialog = new BottomDialog(this);
        dialog.setOnSelectPaymentVoucherListener(this);
        dialog.setCanceledOnTouchOutside(false);
        switch (v.getId()) {
            case R.id.ll_qxz:
            case R.id.ll_add:
                Intent intent = new Intent(context, AddressMangerActivity.class);
                intent.putExtra("type", "TakeOutPayAc");
                intent.putExtra("from", 2);
                // Request code 17 must match the check in onActivityResult.
                startActivityForResult(intent, 17);
                break;
            case R.id.tv_js:
                // The confirm button posts what 105 to mHandler, which submits the order.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                break;
            case R.id.ll_qb://钱包支付
                // Clearing isFirst stops later getPayType replies from overriding this manual
                // choice.
                isFirst = false;
                switchTvsPayTo(2);
                payType = 0;
                payMent = "03";
                setPrice(payMent);
                // Choosing wallet or Yun card clears the selected vouchers through
                // control.paymentVoucherReset; the "02" and "01" rows keep them.
                control.paymentVoucherReset();
                break;
            case R.id.ll_wx://微信支付
                isFirst = false;
                switchTvsPayTo(1);
                payType = 1;
                payMent = "02";
                setPrice(payMent);
                break;
            case R.id.ll_zfb://支付宝支付
                isFirst = false;
                switchTvsPayTo(0);
                payType = 2;
                payMent = "01";
                setPrice(payMent);
                break;
            case R.id.ll_yun://云卡通支付
                isFirst = false;
                // Yun card can be chosen only after getYunBalance has reported isBind "1". Its
                // total is set when getServiceCharge replies, not here.
                if (isBind!=null&&isBind.equals("1")) {
                    getServiceCharge();
                    switchTvsPayTo(3);
                    payType = 3;
                    payMent = "04";
                    control.paymentVoucherReset();
                } else {
                    new ToastDialog(ShopTakeOutPayAc.this, "提示", yunMessage).show();
                }
                break;
            case R.id.tv_3://代金券
                // Type 2 lists control.consumeList. The tv_4 case uses type 1 with couponList and
                // also passes a price condition.
                dialog.setType(2);
                dialog.setList(control.consumeList);
                dialog.show();
                break;
            case R.id.tv_4://优惠券
                dialog.setType(1);
                dialog.setList(control.couponList);
                // The coupon dialog needs the current total including ttoleYf and the Yun fee
                // rate. An unset sumMoney leaves only ttoleYf.
                dialog.setCondition(control.getCurrentPrice(yunServiceCharge, (TextUtils.isEmpty(sumMoney) ? 0f : Float.valueOf(sumMoney)) + ttoleYf));
                dialog.show();
                break;
        }
    }

    /**
     * Computes and shows the payable total for one payment type. For the last payTypeEntities
     * entry with that couponPaymentType, it takes sumMoney from checkTypeCouponPrice, adds
     * ttoleYf, and for "04" scales by 1 + yunServiceCharge/100. For example, sumMoney 100, ttoleYf
     * 10 and rate "0.6" give 110 × 1.006 = 110.66. With no matching entry, the total shows "0.0"
     * and sumMoney keeps its old value.
     */
    private void setPrice(String paymentId) {
        String couponPrice = "0.0";
        int pos = -1;
        for (int k = 0; k < payTypeEntities.size(); k++) {
            if (paymentId.equals(payTypeEntities.get(k).couponPaymentType)) {
                sumMoney = checkTypeCouponPrice(paymentId).split(",")[0];
                // A missing price pair, as before getCouponPrice replies, leaves only ttoleYf as
                // the total.
                if (TextUtils.isEmpty(sumMoney)) {
                    couponPrice= ttoleYf+"";
                } else {
                    if (paymentId.equals("04")){
                        couponPrice = (Float.valueOf(sumMoney) + ttoleYf) * (1 + (Float.valueOf(yunServiceCharge) / 100)) + "";
                    }else{
                        // Only this branch hides the service-charge label; getServiceCharge is
                        // where it is shown.
                        tvServiceCharge.setVisibility(View.GONE);

                        couponPrice = Float.valueOf(sumMoney) + ttoleYf + "";}
                }
                pos = k;
            }
        }

        // The saving label shows only when the matched entry's couponOrderAmount is nonzero;
        // Float.valueOf reads that field as numeric text.
        if (pos >= 0 && 0 != Float.valueOf(payTypeEntities.get(pos).couponOrderAmount)) {
            tv_yh_mo.setVisibility(View.VISIBLE);
        } else {
            tv_yh_mo.setVisibility(View.INVISIBLE);
        }
        String couponPriceAll = checkTypeCouponPrice(paymentId);
        // The saving is the second comma field, or 0 with no price pair; for example, "95.0,5.0"
        // shows 5.
        tv_yh_mo.setText("(已优惠¥ " + Util.getFloatDotStr(getNullDataInt(Float.valueOf(TextUtils.isEmpty(couponPriceAll) ? "0" : couponPriceAll.split(",")[1]) + "")) + ")");
        tv_sumMoney.setText("¥" + Util.getFloatDotStr(couponPrice + ""));
    }

    /**
     * Returns "payOrderAmount,couponOrderAmount" for the last listCouponPrice entry whose
     * couponPaymentType equals paymentId (for example "95.0,5.0"), or an empty string when none
     * matches. Callers split on the comma and read fields 0 and 1.
     */
    private String checkTypeCouponPrice(String paymentId) {
        String couponPriceAll = "";
        for (int i = 0; i < listCouponPrice.size(); i++) {

            if (listCouponPrice.get(i).couponPaymentType.equals(paymentId)) {
                couponPriceAll = (listCouponPrice.get(i).payOrderAmount + "") + "," + (listCouponPrice.get(i).couponOrderAmount + "");
            }
        }
        return couponPriceAll;
    }

    /**
     * Marks only the image at index as selected and copies the id and name at that index; index
     * must be 0 to 3.
     */
    private void switchTvsPayTo(int index) {
        for (int i = 0; i < tab_tvs_pay.length; i++) {
            tab_tvs_pay[i].setSelected(index == i);
        }
        paymentId = paymentIdArray[index];
        paymentName = paymentNameArray[index];
    }

    /**
     * Sums goodsAmountShop into the payable goods total and goodsAmount into the goods total.
     * Their difference, gatAmountOnce, is what getPayType stores as ttoleYf; for example,
     * goodsAmount 120 and goodsAmountShop 100 give 20. It also hides vi and re-enables tv_js, and
     * getPayType reverses both when no payment type comes back.
     */
    public void setTotlePrice() {
        vi.setVisibility(View.GONE);
        tv_js.setClickable(true);
        float totlePrice = 0;//应付商品总金额
        for (int i = 0; i < jsonList.size(); i++) {
            totlePrice = totlePrice + Float.valueOf(jsonList.get(i).goodsAmountShop);
        }
        float goodAmount = 0;//商品总金额
        for (int i = 0; i < jsonList.size(); i++) {
            goodAmount = goodAmount + Float.valueOf(jsonList.get(i).goodsAmount);
        }
        float gatAmountOnce= goodAmount - totlePrice;
        // Merchant ids are joined with commas and no trailing comma, for example "m1,m2".
        StringBuffer merchantId = new StringBuffer();
        for (int i = 0; i < jsonList.size(); i++) {
            if (i == jsonList.size() - 1) {
                merchantId.append(jsonList.get(i).merchantId);
            } else {
                merchantId.append(jsonList.get(i).merchantId + ",");
            }
        }
        // The payable goods total is sent formatted by Util.getFloatDotStr, with flag "02".
        getPayType(merchantId.toString(), "" + Util.getFloatDotStr("" + totlePrice), "02",gatAmountOnce);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both requests start together. getCouponPrice fills listCouponPrice while
        // getDefaultAddress leads on to setTotlePrice and getPayType, so a total priced before the
        // coupon reply uses only ttoleYf.
        getCouponPrice();
        getDefaultAddress();


        // control is created after the requests start; onClick, the delivery callbacks, mHandler
        // and selected all use it.
        control = new CouponControl();
        control.getEnableCouponListZYCart(this, tvConsume, tvCoupon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points to this activity, so a newer instance
        // keeps its own.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 更新优惠价格
     */
    private void getCouponPrice() {
        HashMap<String, String> maps = new HashMap<>();
        ArrayList array = new ArrayList();
        // The goods of all carts are flattened into one ShoppingCartTwo that carries the first
        // cart's merchantId and merchantName, copying only goodsNum, marketPrice and salePrice per
        // item. With no carts, only flag "02" is sent.
        if (jsonList.size() > 0) {
            ShoppingCartTwo shops = new ShoppingCartTwo();
            shops.merchantId = jsonList.get(0).merchantId;
            shops.merchantName = jsonList.get(0).merchantName;
            List<ShoppingCartTwo> left = new ArrayList<>();
            for (int i = 0; i < jsonList.size(); i++) {
                for (int j = 0; j < jsonList.get(i).listGoods.size(); j++) {
                    ShoppingCartTwo shopRigh = new ShoppingCartTwo();
                    shopRigh.goodsNum = jsonList.get(i).listGoods.get(j).goodsNum;
                    shopRigh.marketPrice = jsonList.get(i).listGoods.get(j).marketPrice;
                    shopRigh.salePrice = jsonList.get(i).listGoods.get(j).salePrice;
                    left.add(shopRigh);
                }
            }
            shops.listGoods = left;
            array.add(shops);

            Gson gson = new Gson();
            maps.put("strJson", gson.toJson(array));
        }

        maps.put("flag", "02");
        UserManager.getInstance().getCouponPrice(context, maps, new ServiceCallback<CommonListResult<TakeOutEntity>>() {

            @Override
            public void done(int code, CommonListResult<TakeOutEntity> result) {
                // A non-empty reply replaces the whole list; an empty reply keeps the previous
                // prices.
                if (result.data.size() > 0) {
                    listCouponPrice.clear();
                    listCouponPrice.addAll(result.data);
                }
            }

            @Override
            public void error(String error) {
                dialogToast(error);
            }
        });
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getdefaultaddress(context, maps, new ServiceCallback<CommonResult<AddressEntity>>() {

            @Override
            public void done(int code, CommonResult<AddressEntity> result) {

                // The address shows only when the name, phone and detailed address are all
                // non-empty. Otherwise the choose-address row shows and addressEntity keeps its
                // value, so ordering waits for a chosen address.
                if (result.data != null && (!TextUtils.isEmpty(result.data.receiveName)) &&
                        (!TextUtils.isEmpty(result.data.receivePhone)) &&
                        (!TextUtils.isEmpty(result.data.detailedAddress))) {
                    ll_add.setVisibility(View.VISIBLE);
                    ll_qxz.setVisibility(View.GONE);
                    tv_name.setText(result.data.receiveName);
                    tv_phone.setText(result.data.receivePhone);
                    tv_addressSh.setText(result.data.province + result.data.city + result.data.county + result.data.areaInfo + result.data.detailedAddress);
                    addressId = result.data.id;
                    addressEntity = result.data;
                } else {
                    ll_add.setVisibility(View.GONE);
                    ll_qxz.setVisibility(View.VISIBLE);
                }
                hideProgressDialog();
                // Pricing starts from here after any successful reply. After an error,
                // setTotlePrice is not called, so no payment types load.
                setTotlePrice();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 17 with result code 2 is handled. The chosen address arrives as the
        // "address" extra and replaces both the shown text and addressEntity.
        if (17 == requestCode && 2 == resultCode) {
            if (data != null) {
                addressEntity = (AddressEntity) data.getSerializableExtra("address");
                ll_add.setVisibility(View.VISIBLE);
                ll_qxz.setVisibility(View.GONE);
                tv_name.setText(addressEntity.receiveName);
                tv_phone.setText(addressEntity.receivePhone);
                tv_addressSh.setText(addressEntity.province + addressEntity.city + addressEntity.county + addressEntity.areaInfo + addressEntity.detailedAddress);
                addressId = addressEntity.id;
            }
        }
    }

    /**
     * 配送方式选择对话框
     *
     * @param alertControllerStyle
     */
    private void showAlertController(BGAAlertController.AlertControllerStyle alertControllerStyle, final ShoppingCart shoppingCart, final int pos) {
        // Offers one action for each delivery mode flagged "1" on shoppingCart, plus cancel. Each
        // choice writes shippingName into the jsonList entry at pos, and shippingFee too except
        // for self pickup. It then redraws the adapter and, after 1000 ms, recomputes through
        // setTotlePrice and resets vouchers through control.paymentVoucherReset.
        BGAAlertController alertController = new BGAAlertController(this, 0, 0, alertControllerStyle);

        // 取消按钮
        final BGAAlertAction cancelAction = new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        });

        alertController.addAction(cancelAction);

        // 商家配送
        if ("1".equals(shoppingCart.merchantDeliveryFlg)) {
            String msg = "";
            // The label follows the same fee rule as initView: below freeSendMoney it names
            // merchantDeliveryFee, otherwise no fee.
            if (TextUtils.equals("1", shoppingCart.freeSendFlg)) {
                if (shoppingCart.goodsAmount < Float.valueOf(BaseActivity.getNullDataInt(shoppingCart.freeSendMoney))) {
                    msg = "商家配送：配送费" + Util.getFloatDotStr(shoppingCart.merchantDeliveryFee) + "元";
                } else {
                    msg = "免配送费";
                }
            } else {
                msg = "商家配送：配送费" + Util.getFloatDotStr(shoppingCart.merchantDeliveryFee) + "元";
            }

            final BGAAlertAction defaultAction = new BGAAlertAction(msg, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    shoppingCart.shippingName = "02";
                    // shoppingCart gets the raw fee, while the jsonList entry at pos gets the fee
                    // after the free-shipping check; jsonList is what the order sends.
                    shoppingCart.shippingFee = shoppingCart.merchantDeliveryFee;
                    jsonList.get(pos).shippingName = "02";
                    if (TextUtils.equals("1", shoppingCart.freeSendFlg)) {
                        if (shoppingCart.goodsAmount < Float.valueOf(BaseActivity.getNullDataInt(shoppingCart.freeSendMoney))) {
                            jsonList.get(pos).shippingFee = shoppingCart.merchantDeliveryFee;
                        } else {
                            jsonList.get(pos).shippingFee = "0";
                        }
                    } else {
                        jsonList.get(pos).shippingFee = shoppingCart.merchantDeliveryFee;
                    }
                    adapter.notifyDataSetChanged();
                    // The repricing waits 1000 ms on a new Handler bound to the calling thread's
                    // looper, and setTotlePrice then reads the updated jsonList.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTotlePrice();
                            control.paymentVoucherReset();
                        }
                    }, 1000);
                }
            });
            alertController.addAction(defaultAction);
        }
        // 快递配送
        if ("1".equals(shoppingCart.expressDeliveryFlg)) {
            //是否包邮1.是 0.否

            String msg = "";
            if (TextUtils.equals("1", shoppingCart.freeSendFlg)) {
                if (shoppingCart.goodsAmount < Float.valueOf(BaseActivity.getNullDataInt(shoppingCart.freeSendMoney))) {
                    msg = "快递配送：配送费" + Util.getFloatDotStr(shoppingCart.expressDeliveryFee) + "元";
                } else {
                    msg = "快递配送：免运费";
                }
            } else {
                msg = "快递配送：配送费" + Util.getFloatDotStr(shoppingCart.expressDeliveryFee) + "元";
            }

            final BGAAlertAction Action = new BGAAlertAction(msg, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    shoppingCart.shippingName = "03";
                    shoppingCart.shippingFee = shoppingCart.expressDeliveryFee;
                    jsonList.get(pos).shippingName = "03";
                    if (TextUtils.equals("1", shoppingCart.freeSendFlg)) {
                        if (shoppingCart.goodsAmount < Float.valueOf(BaseActivity.getNullDataInt(shoppingCart.freeSendMoney))) {
                            jsonList.get(pos).shippingFee = shoppingCart.expressDeliveryFee;
                        } else {
                            jsonList.get(pos).shippingFee = "0";
                        }
                    } else {
                        jsonList.get(pos).shippingFee = shoppingCart.expressDeliveryFee;
                    }
                    adapter.notifyDataSetChanged();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTotlePrice();
                            control.paymentVoucherReset();
                        }
                    }, 1000);
                }
            });
            alertController.addAction(Action);
        }
        // 自提地址
        if ("1".equals(shoppingCart.selfDeliveryFlg)) {
            // Self pickup shows ownDeliveryAddress and changes only shippingName.
            final BGAAlertAction Action = new BGAAlertAction("自提地址：" + getNullData(shoppingCart.ownDeliveryAddress), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    shoppingCart.shippingName = "01";
                    jsonList.get(pos).shippingName = "01";
                    adapter.notifyDataSetChanged();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTotlePrice();
                            control.paymentVoucherReset();
                        }
                    }, 1000);
                }
            });
            alertController.addAction(Action);
        }

        alertController.setCancelable(true);
        alertController.show();
    }

    @Override
    public void onSeckillClick(int mPosition, ShoppingCart mItem) {
        // The adapter reports the tapped cart and its list position; the position is used to edit
        // jsonList.
        showAlertController(BGAAlertController.AlertControllerStyle.ActionSheet, mItem, mPosition);
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 105 is the what value handed to UtilDialog.dialogTwoBtn in onClick. Any selected
            // consume voucher or coupon routes the order to addGoodsOrderWithVoucher.
            if (msg.what == 105) {
                if (control.consumeSelectedList.size() == 0 && control.couponSelectedList.size() == 0) {
                    addGoodsOrder();
                } else {
                    addGoodsOrderWithVoucher();
                }
            }
            return false;
        }
    });

    /**
     * payMent is sent as its own "payMent" field and drives setPrice. The default choice in
     * getPayType sets payMent and payType, then selects the matching tab, paymentId and paymentName.
     */
    private String payMent = "03";


    private void addGoodsOrder() {
        // Without an address, or with one lacking addressLongitude, the method returns without
        // showing any message.
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.addressLongitude))
            return;

        showProgressDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", App.getInstance().getUser_2().userId);
        maps.put("payMent", payMent + "");
        maps.put("userName", App.getInstance().getUser_2().userName);
        // The contact and address fields are read back from the shown TextViews, not from
        // addressEntity.
        maps.put("contactName", tv_name.getText().toString().trim());
        maps.put("contactMobile", tv_phone.getText().toString().trim());
        maps.put("deliveryAddress", tv_addressSh.getText().toString().trim());

        maps.put("addressLongitude", addressEntity.addressLongitude);
        maps.put("addressLatitude", addressEntity.addressLatitude);
        maps.put("paymentId", paymentId);
        maps.put("paymentName", paymentName);
        // orderList carries each cart with the shippingName and shippingFee chosen on this screen.
        maps.put("orderList", new Gson().toJson(jsonList));

        UserManager.getInstance().addGoodsOrder(context, maps, new ServiceCallback<StringResult>() {

            @Override
            public void done(int code, StringResult result) {
                if (result.data != null) {
                    Intent intent = new Intent(context, PayResultAc.class);
                    // totlePrice is the shown text including the ¥ sign, for example "¥110.66".
                    intent.putExtra("totlePrice", tv_sumMoney.getText().toString().trim());
                    intent.putExtra("orderType", "03");
                    intent.putExtra("orderCode", result.data);
                    intent.putExtra("payType", payType);
                    // This put overrides the "03" above: orderType is "03" only for payType 1 with
                    // more than one cart, otherwise "05".
                    if (payType==1&&jsonList.size()>1){
                        intent.putExtra("orderType", "03");
                    }else{
                        intent.putExtra("orderType", "05");
                    }
                    intent.putExtra("type", "shop");
                    startActivity(intent);
                    finish();
                    // On success, both this screen and the cart screen, if it is open, are closed.
                    if (ShopCartsAc.intance!=null){
                        ShopCartsAc.intance.finish();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    private void addGoodsOrderWithVoucher() {
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.addressLongitude)){
            return;}

        showProgressDialog();
        HashMap<String, String> maps = new HashMap<>();
        // Sends the same fields as addGoodsOrder, each passed through DESUtil.parameter2Des, plus
        // flag "5", money and cardPayList.
        maps.put("userId", DESUtil.parameter2Des(App.getInstance().getUser_2().userId));
        maps.put("payMent", DESUtil.parameter2Des(payMent + ""));
        maps.put("userName", DESUtil.parameter2Des(App.getInstance().getUser_2().userName));
        maps.put("contactName", DESUtil.parameter2Des(tv_name.getText().toString().trim()));
        maps.put("contactMobile", DESUtil.parameter2Des(tv_phone.getText().toString().trim()));
        maps.put("deliveryAddress", DESUtil.parameter2Des(tv_addressSh.getText().toString().trim()));

        maps.put("addressLongitude", DESUtil.parameter2Des(addressEntity.addressLongitude));
        maps.put("addressLatitude", DESUtil.parameter2Des(addressEntity.addressLatitude));
        maps.put("paymentId", DESUtil.parameter2Des(paymentId));
        maps.put("paymentName", DESUtil.parameter2Des(paymentName));
        maps.put("orderList", DESUtil.parameter2Des(new Gson().toJson(jsonList)));
        maps.put("flag", DESUtil.parameter2Des("5"));

        // money is control.getPayMoney on sumMoney plus ttoleYf with the Yun rate, the same base
        // used by selected and the coupon dialog; for example, sumMoney "100" and ttoleYf 10 give
        // 110.
        maps.put("money", DESUtil.parameter2Des(Util.getFloatDotStr("" + control.getPayMoney(yunServiceCharge, (TextUtils.isEmpty(sumMoney) ? 0f : Float.valueOf(sumMoney)) + ttoleYf))));
        maps.put("cardPayList", DESUtil.parameter2Des(control.selectedCardIdList()));

        UserManager.getInstance().consumeOrderSubmit(context, maps, new ServiceCallback<CommonResult<BindCardEntity>>() {
            @Override
            public void done(int code, CommonResult<BindCardEntity> result) {
                if (result.data != null) {
                    // With an unmixed consume voucher, control.unMixToast takes over with the
                    // static instance, the order id and "03", and this activity is not finished
                    // here. Otherwise PayResultAc also receives cardIdList.
                    if (control.hasUnMixConsume()){
                        control.unMixToast(instance, result.data.getOrderId(), "03");
                    }else{
                        Intent intent = new Intent(context, PayResultAc.class);
                        intent.putExtra("totlePrice", tv_sumMoney.getText().toString().trim());
                        intent.putExtra("orderCode", result.data.getOrderId());
                        intent.putExtra("payType", payType);
                        if (payType==1&&jsonList.size()>1){
                            intent.putExtra("orderType", "03");
                        }else{
                            intent.putExtra("orderType", "05");
                        }
                        intent.putExtra("type", "shop");
                        intent.putExtra("cardIdList", control.selectedCardIdList());
                        startActivity(intent);
                        finish();
                    }
                    // The cart screen is closed in both branches.
                    if (ShopCartsAc.intance != null) {
                        ShopCartsAc.intance.finish();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    /**
     * 获取支持支付方式
     */
    ArrayList<PayTypeEntity> payTypeEntities = new ArrayList<>();
    /**
     * Shared voucher state; its consumeSelectedList and couponSelectedList decide which submit
     * path mHandler takes.
     */
    private CouponControl control;

    /**
     * Stays true until the user taps a payment row. While it is true, each getPayType reply picks
     * the default type and moves the tab selection.
     */
    private boolean isFirst = true;//第一次获取支付方式
    /**
     * Set from gatAmountOnce in getPayType and added to sumMoney in every total; it is 0 until the
     * first reply.
     */
    float ttoleYf = 0;//运费

    /**
     * Fetches the payment types the merchants accept for this goods total and shows one row per
     * returned type. Rows are only made visible here, never hidden. Discount labels are filled
     * only for entries with couponState "01", isEnd "02" and isPayFlg "1". The method then stores
     * ttoleYf and prices the chosen type.
     */
    private void getPayType(String merchantId, String goodAmount, String flag,final float gatAmountOnce) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("merchantId", merchantId);
        maps.put("goodAmount", goodAmount);
        maps.put("flag", flag);

        UserManager.getInstance().getPayType(context, maps, new ServiceCallback<CommonListResult<PayTypeEntity>>() {
            @Override
            public void done(int code, CommonListResult<PayTypeEntity> result) {
                // payTypeEntities is replaced on every reply, so setPrice matches against the
                // latest set.
                payTypeEntities.clear();
                if (result.data != null) {
                    payTypeEntities.addAll(result.data);
                }
                if (result.data != null && result.data.size() > 0) {
                    for (int i = 0; i < result.data.size(); i++) {
                        if ("04".equals(result.data.get(i).couponPaymentType)) {
                            llYun.setVisibility(View.VISIBLE);
                            v_1.setVisibility(View.VISIBLE);

                            if ("01".equals(result.data.get(i).couponState)
                                    && "02".equals(result.data.get(i).isEnd)
                                    && "1".equals(result.data.get(i).isPayFlg)) {//优惠可用
                                // couponStartDate and couponEndDate are read as long timestamps
                                // and shown as yyyy.MM.dd.
                                tvYunTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvYunYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
                        if ("03".equals(result.data.get(i).couponPaymentType)) {
                            ll_qb.setVisibility(View.VISIBLE);
                            v_3.setVisibility(View.VISIBLE);

                            if ("01".equals(result.data.get(i).couponState)
                                    && "02".equals(result.data.get(i).isEnd)
                                    && "1".equals(result.data.get(i).isPayFlg)) {//优惠可用
                                tvQbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvQbYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
                        if ("02".equals(result.data.get(i).couponPaymentType)) {
                            llWx.setVisibility(View.VISIBLE);
                            v_2.setVisibility(View.VISIBLE);

                            if ("01".equals(result.data.get(i).couponState)
                                    && "02".equals(result.data.get(i).isEnd)
                                    && "1".equals(result.data.get(i).isPayFlg)) {//优惠可用
                                tvWxTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvWxYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");

                            }
                        }
                        if ("01".equals(result.data.get(i).couponPaymentType)) {
                            llZfb.setVisibility(View.VISIBLE);

                            if ("01".equals(result.data.get(i).couponState)
                                    && "02".equals(result.data.get(i).isEnd)
                                    && "1".equals(result.data.get(i).isPayFlg)) {//优惠可用
                                tvZfbTime.setText("优惠时间：" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponStartDate), "yyyy.MM.dd") + "—" + Util.timeStamp2Date(Long.valueOf(result.data.get(i).couponEndDate), "yyyy.MM.dd"));
                                tvZfbYh.setText("限时" + BaseActivity.getNullData(result.data.get(i).couponDiscount) + "折优惠");
                            }
                        }
                    }
                    //判断当前有几种支付方式，显示支付方式并默认选择
                    ttoleYf = gatAmountOnce;//运费
                    // On first load, the default follows a fixed order: "03" if present, then
                    // "04", "02", "01". For example, a reply of "02" and "04" selects "04" with
                    // payType 3. After a manual choice, only the total is recomputed.
                    if (result.data.size() == 1) {
                        if (isFirst) {
                            if ("03".equals(result.data.get(0).couponPaymentType)) {
                                payType = 0;
                                payMent = "03";
                            } else if ("04".equals(result.data.get(0).couponPaymentType)) {
                                payType = 3;
                                payMent = "04";
                            } else if ("02".equals(result.data.get(0).couponPaymentType)) {
                                payType = 1;
                                payMent = "02";
                            } else if ("01".equals(result.data.get(0).couponPaymentType)) {
                                payType = 2;
                                payMent = "01";
                            }
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }

                    }

                    if (result.data.size() == 2) {
                        if (isFirst) {
                            if ("03".equals(result.data.get(0).couponPaymentType) || "03".equals(result.data.get(1).couponPaymentType)) {
                                payType = 0;
                                payMent = "03";
                            } else if ("04".equals(result.data.get(0).couponPaymentType) || "04".equals(result.data.get(1).couponPaymentType)) {
                                payType = 3;
                                payMent = "04";
                            } else if ("02".equals(result.data.get(0).couponPaymentType) || "02".equals(result.data.get(1).couponPaymentType)) {
                                payType = 1;
                                payMent = "02";
                            } else if ("01".equals(result.data.get(0).couponPaymentType) || "01".equals(result.data.get(1).couponPaymentType)) {
                                payType = 2;
                                payMent = "01";
                            }
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }
                    }
                    if (result.data.size() == 3) {
                        if (isFirst) {
                            if ("03".equals(result.data.get(0).couponPaymentType) || "03".equals(result.data.get(1).couponPaymentType)|| "03".equals(result.data.get(2).couponPaymentType)) {
                                payType = 0;
                                payMent = "03";
                            } else if ("04".equals(result.data.get(0).couponPaymentType) || "04".equals(result.data.get(1).couponPaymentType)|| "04".equals(result.data.get(2).couponPaymentType)) {
                                payType = 3;
                                payMent = "04";
                            } else if ("02".equals(result.data.get(0).couponPaymentType) || "02".equals(result.data.get(1).couponPaymentType)|| "02".equals(result.data.get(2).couponPaymentType)) {
                                payType = 1;
                                payMent = "02";
                            } else if ("01".equals(result.data.get(0).couponPaymentType) || "01".equals(result.data.get(1).couponPaymentType)|| "01".equals(result.data.get(2).couponPaymentType)) {
                                payType = 2;
                                payMent = "01";
                            }
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }
                    }
                    // With four types, the default is "03" without checking the list.
                    if (result.data.size() == 4) {
                        if (isFirst) {
                            payType = 0;
                            payMent = "03";
                            setPrice(payMent);
                        } else {
                            setPrice(payMent);
                        }
                    }
                    // indexOf turns payMent into the tab index (for example, "04" gives 3), which
                    // also sets paymentId and paymentName for the order. A reply with more than
                    // four entries sets ttoleYf but reaches no setPrice call above.
                    if (isFirst) {
                        switchTvsPayTo(Arrays.asList(paymentIdArray).indexOf(payMent));
                    }
                } else {
                    //没有可用的支付方式
                    vi.setVisibility(View.VISIBLE);
                    // The notice view stays visible and tv_js ignores clicks until a later
                    // setTotlePrice.
                    tv_js.setClickable(false);
                }
            }

            @Override
            public void error(String error) {
                dialogToast(error);
            }
        });
    }

    /**
     * 获取钱包余额
     */
    private void getWalletBalance() {
        // Runs from onResume, so balances refresh each time the screen comes to the front. The
        // wallet reply updates tvYe and stores the balance on the app user through setUser, using
        // "0.00" for an empty value. Only this reply hides the progress dialog.
        showProgressDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getWalletBalance(context, maps, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            @Override
            public void done(int code, CommonResult<OrderMessageEntity> result) {
                if (result.data != null) {
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        tvYe.setText("0.00");
                    } else {
                        tvYe.setText(result.data.WalletBalance + "");
                    }
                    if (TextUtils.isEmpty(result.data.WalletBalance)) {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = "0.00";
                        App.getInstance().setUser(user);
                    } else {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = result.data.WalletBalance;
                        App.getInstance().setUser(user);
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });


        /**
         * 获取云卡通余额
         */
        HashMap<String, String> maps2 = new HashMap<>();
        maps2.put("userId", App.getInstance().getUser_2().userId);

        // Runs alongside the wallet request and sets isBind and yunMessage, which the Yun row
        // click depends on. A bind state of "0" leaves the balance text unchanged.
        UserManager.getInstance().getYunBalance(this, maps2, new ServiceCallback<CommonResult<YunBindEntity>>() {

            @Override
            public void done(int code, CommonResult<YunBindEntity> result) {
                if (result.data != null) {

                    isBind = result.data.getIsBind();
                    if (result.data.getIsBind() != null) {
                        yunMessage = result.data.getMessage();
                        if (result.data.getIsBind().equals("0")) {
                            return;
                        } else {
                            if (TextUtils.isEmpty(result.data.getBalance())) {
                                tvYunBalance.setText("0.00");
                            } else {
                                tvYunBalance.setText(result.data.getBalance() + "");
                            }
                        }

                    }

                }

            }

            @Override
            public void error(String error) {
                new com.garteren.widget.ToastDialog(ShopTakeOutPayAc.this, "提示", error).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The handle is set again on every resume, so it points to the activity most recently
        // brought to the front.
        instance = this;
        getWalletBalance();
    }

    /**
     * Called on each Yun card tap. The reply stores yunServiceCharge, which setPrice,
     * control.selected, getPayMoney and the coupon dialog all read, and sets the label text.
     */
    private void getServiceCharge() {
        HashMap<String, String> maps2 = new HashMap<>();
        maps2.put("userId", App.getInstance().getUser_2().userId);

        //获取云卡通服务费率
        UserManager.getInstance().getFeerate(this, maps2, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int code, CommonResult<YunBindEntity> result) {
                if (result.data != null) {
                    // The rate is a percentage string, for example "0.6" for 0.6%. The label is
                    // shown for a positive rate while Yun card is chosen but not hidden here for zero.
                    yunServiceCharge = result.data.getServiceFeeRate();
                    if ("04".equals(payMent) && Float.valueOf(result.data.getServiceFeeRate())>0){
                        tvServiceCharge.setVisibility(View.VISIBLE);
                    }

                    tvServiceCharge.setText("( 收取" + result.data.getServiceFeeRate() + "%的服务费 )");
                    // The price for "04" is recomputed only once the rate is known, and only while
                    // Yun card is still chosen.
                    if ("04".equals(payMent)) {
                        setPrice("04");
                    }
                }
            }

            @Override
            public void error(String error) {
                new ToastDialog(ShopTakeOutPayAc.this, "提示", error).show();
            }
        });

    }

    @Override
    public void selected() {
        // BottomDialog calls this after a voucher or coupon choice. control.selected rewrites
        // tv_sumMoney from sumMoney plus ttoleYf, the Yun rate and payType, replacing the total
        // setPrice showed.
        control.selected(tv_sumMoney, yunServiceCharge, (TextUtils.isEmpty(sumMoney) ? 0f : Float.valueOf(sumMoney)) + ttoleYf, payType);

        // With an unmixed consume voucher the payment rows are hidden, and
        // addGoodsOrderWithVoucher then hands the order to control.unMixToast.
        if (control.hasUnMixConsume()) {
            llPayment.setVisibility(View.GONE);
        } else {
            llPayment.setVisibility(View.VISIBLE);
        }
    }
}
