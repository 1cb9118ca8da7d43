/*
 * Shows the confirmation screen for a Suning order: the user reviews the cart passed in by intent,
 * can change the delivery address, invoice content, payment method and vouchers, and then submits
 * the order and opens the payment screen. initData reads the SNAccountantEntity extra, fills the
 * address and freight views, sums the goods price, loads the wallet and Yun balances and loads the
 * usable voucher lists. The address, fee rate and freight callbacks write shared fields
 * (accountantEntity, yunServiceCharge, errorMessage), and these fields later drive the displayed
 * sum and the submit path. Tapping settle shows a confirm dialog that sends message 105 to
 * mHandler. mHandler calls addGoodsOrder when no voucher is selected and addGoodsOrderWithVoucher
 * otherwise, and both finish this screen after starting PaySuningAc.
 */
package com.bm.bjhangtian.mall.suning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PaySuningAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.bjhangtian.mine.suning.SuningInvoiceInfoAc;
import com.bm.dialog.BottomDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.BindCardEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.suning.SNAccountantEntity;
import com.bm.entity.suning.SNAccountantPostEntity;
import com.bm.entity.suning.SNCreateOrderPostEntity;
import com.bm.entity.suning.SNOrderListEntity;
import com.bm.entity.suning.SkuBean;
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
 * Serves as the click listener for every clickable view and as the BottomDialog voucher listener,
 * so voucher picks come back through selected().
 */
public class ShopTakeOutPaySuningShopAc extends BaseActivity implements View.OnClickListener,
        BottomDialog.OnSelectPaymentVoucherListener{
    private TextView tv_yh_mo;
    private RelativeLayout ll_add;
    private TextView tv_name, tv_phone, tv_addressSh;
    private LinearLayout ll_qxz;
    private FuListView lv_shopping;
    private ShoppingGoodSubmitSuningAdapter adapter1;
    private TextView tv_sumMoney, tv_js;

    /**
     * Last address returned by the address manager; its fields are copied into accountantEntity's
     * address map, which is the map the order builders and getPostFee actually read.
     */
    private AddressEntity addressEntity;

    private Context context;
    /**
     * Settlement data from the "entity" intent extra. onActivityResult and getPostFee change its
     * address map and freight fare in place, and both order builders read it, so it must be
     * non-null before any handler runs.
     */
    private SNAccountantEntity accountantEntity;
    private TextView tvPrice, tvFreight, tvInvoice;
    private EditText etRemark;
    private ImageView ivIGold, ivYunGold;
    private TextView tvIBalance, tvYunBalance;
    private LinearLayout llQb, llYun;
    /**
     * Bind flag from the Yun balance response. ll_yun switches to Yun payment only when it equals
     * "1". It stays empty until that response arrives, so an early tap shows the empty yunMessage
     * instead.
     */
    private String isBind = "";
    private String yunMessage = "";
    private TextView tvServiceCharge, tvConsume, tvCoupon;
    /**
     * Service fee rate as a percentage string, parsed with Float.valueOf wherever it is used; "0"
     * means no surcharge and is restored whenever the wallet is picked.
     */
    private String yunServiceCharge = "0";
    /**
     * Forwarded unchanged to PaySuningAc; it becomes 3 only after ll_yun passes the bind check.
     */
    private int payType = 0; //0:钱包支付  3:云卡通支付
    private LinearLayout llPayment;
    /**
     * Cart lines from the settlement data; the same list feeds the adapter, setTotalPrice and the
     * order entity's order list.
     */
    public List<SkuBean> jsonList = new ArrayList<>();
    /**
     * Goods total only, without freight or service fee; the sum label, the coupon condition and
     * the voucher payment amount are all derived from it.
     */
    private float totalPrice = 0f;
    /**
     * Holds the available and the selected coupon and consume-voucher lists that the click
     * handlers, mHandler and selected() consult.
     */
    private CouponControl control; //优惠券抵用相关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_takeout_pay_shop_suning);
        context = this;
        setTitleName("订单确认");
        // initView binds the views and then calls initData, so the intent extra is read and the
        // requests start during onCreate.
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(ShopTakeOutPaySuningShopAc.this);
    }

    private void initView() {
        tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);
        tv_yh_mo.setVisibility(View.GONE);
        ll_add = (RelativeLayout) findBy(R.id.ll_add);
        tv_name = (TextView) findBy(R.id.tv_name);
        tv_phone = (TextView) findBy(R.id.tv_phone);
        tv_addressSh = (TextView) findBy(R.id.tv_addressSh);
        lv_shopping = (FuListView) findBy(R.id.lv_good);
        tv_sumMoney = (TextView) findBy(R.id.tv_sumMoney);
        tv_js = (TextView) findBy(R.id.tv_js);
        ll_qxz = (LinearLayout) findViewById(R.id.ll_qxz);
        tvPrice = (TextView) findBy(R.id.tv_price);
        tvFreight = (TextView) findBy(R.id.tv_psfs);
        tvInvoice = (TextView) findBy(R.id.tv_fp);
        etRemark = (EditText) findBy(R.id.et_remark);
        ivIGold = (ImageView) findBy(R.id.img_qb);
        ivYunGold = (ImageView) findBy(R.id.img_yun);
        tvIBalance = (TextView) findBy(R.id.tv_ib_balance);
        tvYunBalance = (TextView) findBy(R.id.tv_yun_balance);
        llQb = (LinearLayout) findBy(R.id.ll_qb);
        llYun = (LinearLayout) findBy(R.id.ll_yun);
        tvServiceCharge = (TextView) findBy(R.id.tv_service_charge);
        tvConsume = (TextView) findBy(R.id.tv_3);
        tvCoupon = (TextView) findBy(R.id.tv_4);
        llPayment = (LinearLayout) findBy(R.id.ll_payment);

        // Wallet is preselected to match payType 0, so an order sends payment id "03" unless
        // ll_yun is tapped.
        ivIGold.setSelected(true);

        ll_qxz.setOnClickListener(this);
        tv_js.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        tvInvoice.setOnClickListener(this);
        llYun.setOnClickListener(this);
        llQb.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvConsume.setOnClickListener(this);
        // Runs after all views are found, because initData writes into them right away.
        initData();
    }

    private void initData() {
        // The launching screen must pass a SNAccountantEntity under "entity"; without it the next
        // line throws a NullPointerException.
        accountantEntity = (SNAccountantEntity) getIntent().getSerializableExtra("entity");
        jsonList = accountantEntity.getJsonMap().getSku();
        // The address block is shown and the select-address prompt is hidden, because the
        // settlement data already carries an address.
        ll_add.setVisibility(View.VISIBLE);
        ll_qxz.setVisibility(View.GONE);
        tv_name.setText("收货人:" + accountantEntity.getAddressMap().getName());
        tv_phone.setText(accountantEntity.getAddressMap().getMobile());
        tv_addressSh.setText(accountantEntity.getAddressMap().getProvince_name() + "  " + accountantEntity.getAddressMap().getCity_name() + "  "
                + accountantEntity.getAddressMap().getCounty_name() + "  " + accountantEntity.getAddressMap().getTown_name() + accountantEntity.getAddressMap().getAddress());
        // Initial freight text; getPostFee later replaces it in a "+¥" form after an address
        // change.
        tvFreight.setText("苏宁配送:配送费" + accountantEntity.getFreightFare());
        tvInvoice.setText("电子发票(明细-个人)");
        // Must run before anything reads totalPrice: the sum label, the coupon condition and the
        // service fee all use it.
        setTotalPrice();
        // Starts two independent requests whose callbacks fill the balance labels, isBind and
        // yunMessage in whatever order they return.
        getBalance();
        control = new CouponControl();
        // Loads usable vouchers of kind "SN" into control's lists and hands it tvConsume and
        // tvCoupon to display them.
        control.getEnableCouponList(this, "SN", tvConsume, tvCoupon);
        adapter1 = new ShoppingGoodSubmitSuningAdapter(context, jsonList);
        lv_shopping.setAdapter(adapter1);
    }

    /**
     * Requests the wallet balance and the Yun balance with the current user id. Only the Yun
     * response sets isBind and yunMessage, which onClick needs for the ll_yun case.
     */
    private void getBalance() {
        //获取钱包余额
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getWalletBalance(context, maps, new ServiceCallback<CommonResult<OrderMessageEntity>>() {
            @Override
            public void done(int i, CommonResult<OrderMessageEntity> commonResult) {
                // The label changes only when data is present; an empty WalletBalance is shown as
                // 0.00.
                if (commonResult.data != null) {
                    if (TextUtils.isEmpty(commonResult.data.WalletBalance)) {
                        tvIBalance.setText("0.00");
                    } else {
                        tvIBalance.setText("" + commonResult.data.WalletBalance);
                    }
                }
            }

            @Override
            public void error(String s) {
                dialogToast(s);
            }
        });

        //云卡通余额
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(this, map, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int i, CommonResult<YunBindEntity> commonResult) {
                if (commonResult.data != null) {
                    // Stored even when null; a null or "0" value makes the ll_yun check fail, so
                    // tapping ll_yun then shows yunMessage.
                    isBind = commonResult.data.getIsBind();
                    if ((commonResult.data.getIsBind() != null)) {
                        yunMessage = commonResult.data.getMessage();
                        // For an unbound account ("0") the balance label keeps its layout text,
                        // but yunMessage is already saved for the ll_yun toast.
                        if (commonResult.data.getIsBind().equals("0")) {
                            return;
                        } else if (TextUtils.isEmpty(commonResult.data.getBalance())) {
                            tvYunBalance.setText("0.00");
                        } else {
                            tvYunBalance.setText("" + commonResult.data.getBalance());
                        }
                    }
                }
            }

            @Override
            public void error(String s) {
                new ToastDialog(ShopTakeOutPaySuningShopAc.this, "提示", s).show();
            }
        });
    }

    /**
     * A new BottomDialog is built on every click, but only the two voucher cases show it. Its pick
     * callback is selected().
     */
    @Override
    public void onClick(View view) {
        // Disables the tapped view for 500 ms so that a double tap does not open two screens or
        // dialogs.
        Util.setDelayedClickable(view, 500);
        BottomDialog bottomDialog = new BottomDialog(this);
        bottomDialog.setOnSelectPaymentVoucherListener(this);
        bottomDialog.setCanceledOnTouchOutside(false);
        switch (view.getId()) {
            // Both the address block and the empty prompt open the address manager with request
            // 17; onActivityResult accepts only result code 2 for it.
            case R.id.ll_add:
            case R.id.ll_qxz:
                Intent intent = new Intent(context,
                        AddressMangerActivity.class);
                intent.putExtra("type", "TakeOutPayAc");
                intent.putExtra("from", 1);
                startActivityForResult(intent, 17);
                break;
            case R.id.tv_3: //爱心券
                // Type 2 lists the consume vouchers; unlike the coupon case, no price condition is
                // passed.
                bottomDialog.setType(2);
                bottomDialog.setList(control.consumeList);
                bottomDialog.show();
                break;
            case R.id.tv_4: //优惠券
                bottomDialog.setType(1);
                bottomDialog.setList(control.couponList);
                // The condition is control's current price, computed from yunServiceCharge and
                // totalPrice, so it includes any Yun fee rate chosen before.
                bottomDialog.setCondition(control.getCurrentPrice(yunServiceCharge, totalPrice));
                bottomDialog.show();
                break;
            // Choosing the wallet drops the fee rate back to "0", hides the fee note, redraws the
            // sum without the surcharge and clears the chosen vouchers.
            case R.id.ll_qb:
                ivIGold.setSelected(true);
                ivYunGold.setSelected(false);
                tvServiceCharge.setVisibility(View.GONE);
                payType = 0; //0:钱包支付  3:云卡通支付
                yunServiceCharge = "0";
                tv_sumMoney.setText(sumMoneyText());
                control.paymentVoucherReset();
                break;
            case R.id.ll_yun:
                // Only a bound account ("1") can be selected. The fee rate arrives asynchronously,
                // so the sum label shows the old amount until getServiceCharge's callback redraws
                // it.
                if (isBind != null && isBind.equals("1")) {
                    getServiceCharge();
                    ivIGold.setSelected(false);
                    ivYunGold.setSelected(true);
                    payType = 3;
                    control.paymentVoucherReset();
                } else
                    new ToastDialog(this, "提示", yunMessage).show();
                break;
            // Passes the current invoice settings to the invoice screen to prefill them; the
            // result comes back with request and result code 100.
            case R.id.tv_fp:
                intent = new Intent(context,
                        SuningInvoiceInfoAc.class);
                intent.putExtra("selectedInvoiceTitle", selectedInvoiceTitle);
                intent.putExtra("companyName", companyName);
                intent.putExtra("strFpContent", strFpName);
                intent.putExtra("invoiceContent", invoiceContent);
                intent.putExtra("regcode", regcode);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_js:
                // A non-empty errorMessage from a failed freight request blocks ordering until a
                // later freight request succeeds and clears it.
                if (!TextUtils.isEmpty(errorMessage)) {
                    dialogToast(errorMessage);
                    return;
                }
                // The confirm button posts message 105 to mHandler, which does the actual
                // submission.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                break;
        }
    }

    /**
     * 计算总价
     */
    public void setTotalPrice() {
        for (int i = 0; i < jsonList.size(); i++) {
            // Stock number is parsed as an integer and discount price as a float; a non-numeric
            // value in either throws NumberFormatException.
            totalPrice += Float.valueOf(Integer.valueOf(jsonList.get(i).getStockNum()) * Float.valueOf(jsonList.get(i).getZk_price()));
        }
        // Empty freight counts as 0; a non-empty freight must parse as a float.
        String price = Util.getFloatDotStr("" + (Float.valueOf((TextUtils.isEmpty(accountantEntity.getFreightFare()) ? 0 : Float.valueOf(accountantEntity.getFreightFare())) + totalPrice)));
        tv_sumMoney.setText("¥" + Util.getFloatDotStr(price));
        tvPrice.setText("¥" + Util.getFloatDotStr("" + totalPrice));
    }

    /**
     * Applies the fee percentage to the goods total only and then adds freight. With rate "2",
     * totalPrice 50 and freight "10", it gives 1.02 × 50 + 10 = 61. With rate "0" the result
     * equals the setTotalPrice sum.
     */
    private String sumMoneyText() {
        float freight = TextUtils.isEmpty(accountantEntity.getFreightFare()) ? 0 : Float.valueOf(accountantEntity.getFreightFare());
        return "¥" + Util.getFloatDotStr("" + ((1 + Float.valueOf(yunServiceCharge) / 100) * totalPrice + freight));
    }

    /**
     * Fetches the Yun fee rate for the user, keeps it in yunServiceCharge, shows the fee note and
     * redraws the sum.
     */
    private void getServiceCharge() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getFeerate(this, map, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int i, CommonResult<YunBindEntity> commonResult) {
                if (commonResult.data != null) {
                    // Kept as the raw string because sumMoneyText, the coupon condition and
                    // control.getPayMoney all take the rate as a string.
                    yunServiceCharge = commonResult.data.getServiceFeeRate();
                    tvServiceCharge.setText("( 收取" + commonResult.data.getServiceFeeRate() + "%的服务费 )");
                    if (Float.valueOf(commonResult.data.getServiceFeeRate()) > 0)
                        tvServiceCharge.setVisibility(View.VISIBLE);
                    // With a rate of "0.6", totalPrice 100 and no freight, this shows
                    // (1 + 0.6 / 100) * 100 = 100.6, plus any freight. The rate is parsed as a
                    // float, so a non-numeric rate throws here and at the check above.
                    tv_sumMoney.setText(sumMoneyText());
                }
            }

            @Override
            public void error(String s) {
                new ToastDialog(ShopTakeOutPaySuningShopAc.this, "提示", s).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address manager result: request 17, result code 2 and an "address" extra.
        if (17 == requestCode && 2 == resultCode) {
            if (data != null) {
                addressEntity = (AddressEntity) data.getSerializableExtra("address");
                ll_add.setVisibility(View.VISIBLE);
                ll_qxz.setVisibility(View.GONE);
                tv_name.setText(addressEntity.name);
                tv_phone.setText(addressEntity.mobile);
                tv_addressSh.setText(addressEntity.provinceName + "  " + addressEntity.cityName + "  " + addressEntity.countyName + "  " + addressEntity.townName + addressEntity.address);

                // Copies the new address into the settlement address map, because the order
                // builders and getPostFee read only that map.
                accountantEntity.getAddressMap().setProvince(addressEntity.province);
                accountantEntity.getAddressMap().setProvince_name(addressEntity.provinceName);
                accountantEntity.getAddressMap().setCity(addressEntity.city);
                accountantEntity.getAddressMap().setCity_name(addressEntity.cityName);
                accountantEntity.getAddressMap().setCounty(addressEntity.county);
                accountantEntity.getAddressMap().setCounty_name(addressEntity.countyName);
                accountantEntity.getAddressMap().setTown(addressEntity.town);
                accountantEntity.getAddressMap().setTown_name(addressEntity.townName);
                accountantEntity.getAddressMap().setAddress(addressEntity.address);
                accountantEntity.getAddressMap().setMobile(addressEntity.mobile);
                accountantEntity.getAddressMap().setName(addressEntity.name);
                // Freight depends on the city, so it is fetched again for the new address.
                getPostFee();
            }
        }

        // Invoice screen result; selectedInvoiceTitle is not returned and keeps its value.
        if (100 == requestCode && 100 == resultCode && data != null) {
            companyName = data.getStringExtra("companyName");
            regcode = data.getStringExtra("regcode");
            invoiceContent = data.getStringExtra("invoiceContent");
            strFpName = data.getStringExtra("strFpContent");
            // The label shows the chosen content name while the title part stays fixed.
            tvInvoice.setText("电子发票(" + strFpName + "-个人)");
        }
    }

    /**
     * Receives the confirm dialog's message. 105 takes the plain order path when both selected
     * voucher lists are empty and the voucher path otherwise. Returning false lets the Handler run
     * its own handleMessage as well.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 105) {
                if(control.consumeSelectedList.size() == 0 && control.couponSelectedList.size() == 0)
                addGoodsOrder();
                else
                    addGoodsOrderWithVoucher();
            }
            return false;
        }
    });

    /**
     * Invoice settings passed to and refreshed from the invoice screen. The order builders send
     * invoiceContent, while invoice type, state and title are constants there.
     */
    String selectedInvoiceTitle = "4";
    String companyName = "";
    String regcode = "";
    String invoiceContent = "1"; //1--明细
    String strFpName = "明细";
    // 运费计算失败时的提示信息，非空时禁止下单
    String errorMessage = "";
    /**
     * 添加订单
     */
    private void addGoodsOrder() {
        // An order needs a province in the settlement address; without one the user is told and
        // nothing is sent.
        if (accountantEntity.getAddressMap() == null || TextUtils.isEmpty(accountantEntity.getAddressMap().getProvince())) {
            dialogToast("地址不能为空");
            return;
        }
        // The progress dialog shown here is hidden in both callbacks.
        showProgressDialog();
        String mPayMthtod;
        String mPayMthtodStr;
        // Payment id follows the selected icon: "03" for wallet, "04" for Yun, and empty if
        // neither is selected. onClick keeps the icons in step with payType.
        if (ivIGold.isSelected()) {
            mPayMthtod = "03";
            mPayMthtodStr = "钱包支付";
        } else if (ivYunGold.isSelected()) {
            mPayMthtod = "04";
            mPayMthtodStr = "云卡通支付";
        } else {
            mPayMthtod = "";
            mPayMthtodStr = "";
        }
        SNCreateOrderPostEntity entity = new SNCreateOrderPostEntity();
        entity.setUserId(App.getInstance().getUser_2().userId);
        entity.setInvoiceType("4"); //4--电子
        entity.setInvoiceContent(invoiceContent);
        entity.setInvoiceState("0");
        entity.setSelectedInvoiceTitle("个人");
        // Sends the goods total without freight or service fee; freight travels separately in
        // freightFare.
        entity.setZkOrderPrice(Util.getFloatDotStr("" + totalPrice));

        entity.setPaymentId(mPayMthtod);
        entity.setPaymentName(mPayMthtodStr);
        entity.setFreightFare(accountantEntity.getFreightFare());
        entity.setProvince(accountantEntity.getAddressMap().getProvince());
        entity.setProvince_name(accountantEntity.getAddressMap().getProvince_name());
        entity.setCity(accountantEntity.getAddressMap().getCity());
        entity.setCity_name(accountantEntity.getAddressMap().getCity_name());
        entity.setCounty(accountantEntity.getAddressMap().getCounty());
        entity.setCounty_name(accountantEntity.getAddressMap().getCounty_name());
        entity.setTown(accountantEntity.getAddressMap().getTown());
        entity.setTown_name(accountantEntity.getAddressMap().getTown_name());
        entity.setAddress(accountantEntity.getAddressMap().getAddress());
        entity.setName(accountantEntity.getAddressMap().getName());
        entity.setMobile(accountantEntity.getAddressMap().getMobile());
        entity.setRemark(etRemark.getText().toString());
        entity.setOrderList(jsonList);
        Gson gson = new Gson();
        // The whole entity is serialized with Gson and sent as a single "json" form field.
        String json = gson.toJson(entity);
        HashMap<String, String> map = new HashMap<>();
        map.put("json", json);
        UserManager.getInstance().createOrderSN(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, final StringResult commonResult) {
                // The response data is the order code. The amount passed on is the sum label text,
                // with its currency sign, as last shown.
                hideProgressDialog();
                Intent intent = new Intent(context, PaySuningAc.class);
                intent.putExtra("totalPrice", tv_sumMoney.getText().toString());
                intent.putExtra("orderCode", commonResult.data);
                intent.putExtra("payType", payType);
                intent.putExtra("orderType", "08");
                startActivity(intent);
                // Finishing removes this screen, so going back from payment does not return to a
                // submittable form.
                finish();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * 添加订单(使用券抵用)
     */
    private void addGoodsOrderWithVoucher() {
        if (accountantEntity.getAddressMap() == null || TextUtils.isEmpty(accountantEntity.getAddressMap().getProvince())) {
            dialogToast("地址不能为空");
            return;
        }
        showProgressDialog();
        String mPayMthtod;
        String mPayMthtodStr;
        if (ivIGold.isSelected()) {
            mPayMthtod = "03";
            mPayMthtodStr = "钱包支付";
        } else if (ivYunGold.isSelected()) {
            mPayMthtod = "04";
            mPayMthtodStr = "云卡通支付";
        } else {
            mPayMthtod = "";
            mPayMthtodStr = "";
        }
        SNCreateOrderPostEntity entity = new SNCreateOrderPostEntity();
        entity.setUserId(App.getInstance().getUser_2().userId);
        entity.setInvoiceType("4"); //4--电子
        entity.setInvoiceContent(invoiceContent);
        entity.setInvoiceState("0");
        entity.setSelectedInvoiceTitle("个人");
        entity.setZkOrderPrice(Util.getFloatDotStr("" + totalPrice));

        entity.setPaymentId(mPayMthtod);
        entity.setPaymentName(mPayMthtodStr);
        entity.setFreightFare(accountantEntity.getFreightFare());
        entity.setProvince(accountantEntity.getAddressMap().getProvince());
        entity.setProvince_name(accountantEntity.getAddressMap().getProvince_name());
        entity.setCity(accountantEntity.getAddressMap().getCity());
        entity.setCity_name(accountantEntity.getAddressMap().getCity_name());
        entity.setCounty(accountantEntity.getAddressMap().getCounty());
        entity.setCounty_name(accountantEntity.getAddressMap().getCounty_name());
        entity.setTown(accountantEntity.getAddressMap().getTown());
        entity.setTown_name(accountantEntity.getAddressMap().getTown_name());
        entity.setAddress(accountantEntity.getAddressMap().getAddress());
        entity.setName(accountantEntity.getAddressMap().getName());
        entity.setMobile(accountantEntity.getAddressMap().getMobile());
        entity.setRemark(etRemark.getText().toString());
        entity.setOrderList(jsonList);
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        // The map is raw, so cardPayList can hold whatever type selectedCardIdList returns next to
        // the string fields.
        HashMap map = new HashMap<>();
        map.put("json", json);
        map.put("flag", "4");
        // money is control's payable amount derived from the fee rate and goods total, not the sum
        // label text.
        map.put("money", Util.getFloatDotStr("" + control.getPayMoney(yunServiceCharge, totalPrice)));
        map.put("cardPayList", control.selectedCardIdList());
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().consumeOrderSubmit(context, map, new ServiceCallback<CommonResult<BindCardEntity>>() {
            @Override
            public void done(int i, final CommonResult<BindCardEntity> commonResult) {
                hideProgressDialog();
                // When an unmixed consume voucher is chosen, the payment screen is not opened
                // here; control.unMixToast receives the new order id and type "08" instead.
                if (control.hasUnMixConsume()) {
                    control.unMixToast(ShopTakeOutPaySuningShopAc.this, commonResult.data.getOrderId(), "08");
                    return;
                }
                Intent intent = new Intent(context, PaySuningAc.class);
                intent.putExtra("totalPrice", tv_sumMoney.getText().toString());
                intent.putExtra("orderCode", commonResult.data.getOrderId());
                intent.putExtra("payType", payType);
                intent.putExtra("orderType", "08");
                // The chosen card ids go to the payment screen as well, so it knows which vouchers
                // apply.
                intent.putExtra("cardIdList", control.selectedCardIdList());
                startActivity(intent);
                finish();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /***
     * 计算运费
     */
    private void getPostFee() {
        SNAccountantPostEntity entity = new SNAccountantPostEntity();
        entity.setCity(accountantEntity.getAddressMap().getCity());
        entity.setUserId(App.getInstance().getUser_2().userId);
        entity.setSku(accountantEntity.getJsonMap().getSku());
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        HashMap<String, String> map = new HashMap<>();
        map.put("json", json);
        UserManager.getInstance().accountantSN(context, map, new ServiceCallback<CommonResult<SNAccountantEntity>>() {
            @Override
            public void done(int i, CommonResult<SNAccountantEntity> result) {
                hideProgressDialog();
                // Any successful response clears errorMessage, which lets tv_js submit again.
                errorMessage = "";
                // Freight is taken only when the response still lists cart lines. The sum is
                // redrawn here only when no voucher is selected, because with vouchers selected()
                // redraws tv_sumMoney.
                if (result.data.getJsonMap().getSku().size() > 0) {
                    tvFreight.setText("+¥" + result.data.getFreightFare());
                    accountantEntity.setFreightFare(result.data.getFreightFare());
                    if (control.consumeSelectedList.size() == 0 && control.couponSelectedList.size() == 0)
                        tv_sumMoney.setText(sumMoneyText());
                }
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                Helper.showToast(s);
                // Stored so that tv_js refuses to order while freight for the current address has
                // failed.
                errorMessage = s;
            }
        });
    }

    /**
     * Loads the order with state "01". Once a non-null result arrives, it opens payment for
     * orderId with the selected card ids, or passes the order to control.unMixToast when an
     * unmixed consume voucher is chosen.
     */
    private void getGoodsOrderDetail(final String orderId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("state", "01");
        UserManager.getInstance().getOrderListSN(context, map, new ServiceCallback<CommonResult<SNOrderListEntity>>() {
            @Override
            public void done(int i, CommonResult<SNOrderListEntity> result) {
                if (result != null) {
                    if (control.hasUnMixConsume()) {
                        control.unMixToast(ShopTakeOutPaySuningShopAc.this, orderId, "08");
                    } else {
                        Intent intent = new Intent(context, PaySuningAc.class);
                        intent.putExtra("totalPrice", tv_sumMoney.getText().toString());
                        intent.putExtra("orderCode", orderId);
                        intent.putExtra("payType", payType);
                        intent.putExtra("orderType", "08");
                        intent.putExtra("cardIdList", control.selectedCardIdList());
                        startActivity(intent);
                        finish();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Called by BottomDialog after a voucher pick. control redraws tv_sumMoney from the fee rate,
     * goods total and payType, and the payment method block is hidden while an unmixed consume
     * voucher is chosen.
     */
    @Override
    public void selected() {
        control.selected(tv_sumMoney, yunServiceCharge, totalPrice, payType);
        if(control.hasUnMixConsume())
            llPayment.setVisibility(View.GONE);
        else
            llPayment.setVisibility(View.VISIBLE);
    }
}
