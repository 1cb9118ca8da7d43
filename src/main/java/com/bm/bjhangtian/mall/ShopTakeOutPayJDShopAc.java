/*
 * Confirms a cart order before it is placed. The items come from the starting intent and get
 * default shipping and quantity values. The user's default address is loaded, then postage is
 * requested for the first entry's goods, and only then is the list adapter built. Changing the
 * address (request 17) or the invoice (request 100) returns through onActivityResult. Checkout
 * opens a confirm dialog whose message 105 creates the order, fetches its detail for the price and
 * opens the pay screen. jsonlist, addressEntity, the invoice fields and postFeeError are shared by
 * these steps.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bgalert.BGAAlertAction;
import com.bm.bgalert.BGAAlertController;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategorySubmitJDAdapter;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.bjhangtian.mine.JDAddressList;
import com.bm.bjhangtian.mine.JDInvoiceInfoAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDShopREntity;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's row callbacks so a row's invoice action opens the invoice screen from
 * here.
 */
public class ShopTakeOutPayJDShopAc extends BaseActivity implements View.OnClickListener, ShoppingCategorySubmitJDAdapter.OnSeckillClick {
    private LinearLayout ll_add;
    private LinearLayout ll_qxz;
    private TextView tv_qxz;
    private LinearLayout root;
    private LinearLayout ll_dz;
    private FuListView lv_shopping;
    private ShoppingCategorySubmitJDAdapter adapter;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addressSh;
    private TextView tv_sumMoney;
    private TextView tv_js;
    private TextView tv_yh_mo;
    private LinearLayout ll_zffss;

    private Context context;
    /**
     * Replaced in initView by the intent's "listNew" extra. Entry 0 alone supplies the remark, the
     * invoice label written on return and the goods sent for postage and order creation.
     */
    public List<ShoppingCart> jsonlist = new ArrayList<>();
    AddressEntity addressEntity;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so a
     * newer instance is not cleared by an older one being destroyed.
     */
    public static ShopTakeOutPayJDShopAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_takeout_pay_shop_jd);
        context = this;
        instance = this;
        setTitleName("订单确认");
        initView();
    }

    private void initView() {
        tv_yh_mo = (TextView) findBy(R.id.tv_yh_mo);

        tv_yh_mo.setVisibility(View.GONE);

        ll_zffss = (LinearLayout) findBy(R.id.ll_zffss);
        ll_zffss.setVisibility(View.GONE);

        root = (LinearLayout) findBy(R.id.root);

        ll_dz = (LinearLayout) findBy(R.id.ll_dz);
        ll_add = (LinearLayout) findBy(R.id.ll_add);

        tv_name = (TextView) findBy(R.id.tv_name);
        tv_phone = (TextView) findBy(R.id.tv_phone);
        tv_addressSh = (TextView) findBy(R.id.tv_addressSh);
        tv_qxz = (TextView) findBy(R.id.tv_qxz);


        lv_shopping = (FuListView) findBy(R.id.lv_shopping);

        tv_sumMoney = (TextView) findBy(R.id.tv_sumMoney);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;

        tv_sumMoney.setLayoutParams(layoutParams);

        tv_js = (TextView) findBy(R.id.tv_js);
        ll_qxz = (LinearLayout) findViewById(R.id.ll_qxz);
        ll_qxz.setOnClickListener(this);
        tv_js.setOnClickListener(this);

        ll_add.setOnClickListener(this);

        // Each entry starts on shipping code "03", the same code the express option sets, with an
        // empty fee and message, and goodsId and goodsNum copied from skuId and num. Each goods
        // item inside takes the entry's num unless that num is empty, in which case the item keeps
        // its own goodsNum.
        jsonlist = (List<ShoppingCart>) getIntent().getSerializableExtra("listNew");
        for (int i = 0; i < jsonlist.size(); i++) {
            jsonlist.get(i).shippingName = "03";
            jsonlist.get(i).shippingFee = "";
            jsonlist.get(i).leaveMessage = "";
            jsonlist.get(i).goodsId = jsonlist.get(i).skuId;
            jsonlist.get(i).goodsNum = jsonlist.get(i).num;
            for (int j = 0; j < jsonlist.get(i).listGoods.size(); j++) {
                if (!TextUtils.isEmpty(jsonlist.get(i).num)) {
                    jsonlist.get(i).listGoods.get(j).goodsNum = jsonlist.get(i).num;
                }
            }
        }
        initData();
    }

    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            case R.id.ll_add:
            case R.id.ll_qxz:
                Intent intent = new Intent(context, JDAddressList.class);
                intent.putExtra("type", "TakeOutPayAc");
                // Request code 17 is only handled in onActivityResult together with result code 2.
                startActivityForResult(intent, 17);
                break;

            case R.id.tv_js:
                //去结算
                if (!TextUtils.isEmpty(postFeeError)) {
                    dialogToast(postFeeError);
                } else {
                    // The dialog is given mHandler and code 105, and the handler maps 105 to
                    // addGoodsOrder, so the order is only created after confirmation.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                }


                break;
            default:
                break;
        }
    }

    /**
     * Adds every entry's goodsAmount and, where non-empty, its shippingFee. For example, amounts
     * "10.5" and "4" with a fee of "6" on the first entry give 20.5, formatted by
     * Util.getFloatDotStr and prefixed with ¥. An empty or non-numeric goodsAmount makes
     * Float.valueOf throw NumberFormatException.
     */
    public void setTotlePrice() {
        float totlePrice = 0;
        for (int i = 0; i < jsonlist.size(); i++) {
            totlePrice += Float.valueOf(jsonlist.get(i).goodsAmount);
            if (!TextUtils.isEmpty(jsonlist.get(i).shippingFee))
                totlePrice += Float.valueOf(jsonlist.get(i).shippingFee);
        }
        String pric = Util.getFloatDotStr(totlePrice + "");

        tv_sumMoney.setText("¥" + pric);
    }

    private void initData() {
        getDefaultAddress();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Only code 105 is acted on, and the callback returns false for every message.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 105:
                    addGoodsOrder();
                    break;
            }
            return false;
        }
    });
    /**
     * Set from the default or chosen address, while addGoodsOrder reads addressEntity.id directly.
     */
    private String addressId = "";

    /**
     * An address counts only when name, mobile and address are all non-empty. Only then is the
     * address block shown, addressEntity stored and postage requested. Otherwise the
     * choose-address prompt shows, no postage request is made and no adapter is built.
     */
    private void getDefaultAddress() {
        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getdefaultaddressJD(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int what, CommonResult<AddressEntity> obj) {
                hideProgressDialog();
                if (obj.data != null && !TextUtils.isEmpty(obj.data.name) && !TextUtils.isEmpty(obj.data.mobile) && !TextUtils.isEmpty(obj.data.address)) {
                    ll_add.setVisibility(View.VISIBLE);
                    ll_qxz.setVisibility(View.GONE);
                    tv_name.setText(obj.data.name);
                    tv_phone.setText(obj.data.mobile);
                    // Province, city and county are separated by two spaces, while the town name
                    // is joined straight onto the street address.
                    tv_addressSh.setText(obj.data.provinceName + "  " + obj.data.cityName + "  " + obj.data.countyName + "  " + obj.data.townName + obj.data.address);
                    addressId = obj.data.id;
                    addressEntity =obj.data;
                    getPostFee();
                } else {
                    ll_add.setVisibility(View.GONE);
                    ll_qxz.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the chosen address under "address". A null intent is ignored, and
        // a new address triggers a fresh postage request because the fee depends on the region.
        if ((17 == requestCode) && (2 == resultCode)) {
            //地址列表
            if (data == null)
                return;
            addressEntity = (AddressEntity) data.getSerializableExtra("address");
            ll_add.setVisibility(View.VISIBLE);
            ll_qxz.setVisibility(View.GONE);
            tv_name.setText(addressEntity.name);
            tv_phone.setText(addressEntity.mobile);
            tv_addressSh.setText(addressEntity.provinceName + "  " + addressEntity.cityName + "  " + addressEntity.countyName + "  " + addressEntity.townName + addressEntity.address);
            addressId = addressEntity.id;
            getPostFee();
        }
        // The invoice screen answers with result code 100. Title "4" gives a personal label, any
        // other title puts companyName in the label, and only entry 0 receives it.
        if (100 == requestCode && 100 == resultCode) {
            if (data == null)
                return;
            selectedInvoiceTitle = data.getStringExtra("selectedInvoiceTitle");
            companyName = data.getStringExtra("companyName");
            regcode = data.getStringExtra("regcode");
            invoiceContent = data.getStringExtra("invoiceContent");
            strFpName = data.getStringExtra("strFpContent");
            if (TextUtils.equals(selectedInvoiceTitle, "4"))
                jsonlist.get(0).fpName = "电子发票(" + strFpName + "—个人)";
            else
                jsonlist.get(0).fpName = "电子发票(" + strFpName + "—" + companyName + ")";

            adapter.notifyDataSetChanged();
        }
    }

    // "4" marks a personal invoice title
    String selectedInvoiceTitle = "4";
    /**
     * Empty until the invoice screen returns a value, and sent with the order as is.
     */
    String companyName = "";
    String regcode = "";
    /**
     * Invoice content code sent with the order, "1" until the invoice screen returns another.
     */
    String invoiceContent = "1";
    /**
     * Text shown inside the invoice label, passed to and from the invoice screen under the key
     * "strFpContent".
     */
    String strFpName = "明细";
    /**
     * Holds the last postage error message, with empty meaning checkout may proceed.
     */
    String postFeeError = "";

    /**
     * Builds a sheet with a cancel action plus one action for each delivery mode whose flag is
     * "1". Merchant delivery sets code "02" with merchantDeliveryFee, express sets "03" with
     * expressDeliveryFee, and self pickup sets "01". Each choice redraws the list.
     */
    private void showAlertController(final BGAAlertController.AlertControllerStyle preferredStyle, final ShoppingCart model) {
        BGAAlertController alertController = new BGAAlertController(this, 0, 0, preferredStyle);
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
                    // Self pickup changes only the code, so shippingFee keeps whatever value the
                    // entry had before.
                    model.shippingName = "01";
                    adapter.notifyDataSetChanged();
                }
            }));
        }

        alertController.setCancelable(true);
        alertController.show();
    }


    /**
     * Required by the adapter interface, with no action taken for this row event.
     */
    @Override
    public void onSeckillClick(int position, ShoppingCart model) {

    }

    /**
     * Passes the current invoice values so the screen opens with them. Its answer comes back
     * through onActivityResult under request code 100.
     */
    @Override
    public void onSeckillClickFP(int position, ShoppingCart model) {
        Intent intent = new Intent(context, JDInvoiceInfoAc.class);
        intent.putExtra("selectedInvoiceTitle", selectedInvoiceTitle);
        intent.putExtra("companyName", companyName);
        intent.putExtra("strFpContent", strFpName);
        intent.putExtra("invoiceContent", invoiceContent);
        intent.putExtra("regcode", regcode);
        startActivityForResult(intent, 100);
    }

    /**
     * Requires addressEntity with a non-empty id, otherwise only a toast is shown. The remark and
     * orderList both come from entry 0, with its listGoods serialized by Gson.
     */
    private void addGoodsOrder() {
        if (addressEntity != null && !TextUtils.isEmpty(addressEntity.id)) {
            showProgressDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", App.getInstance().getUser_2().userId);
            map.put("userName", App.getInstance().getUser_2().userName);
            map.put("addressId", addressEntity.id);
            map.put("remark", jsonlist.get(0).leaveMessage);
            map.put("selectedInvoiceTitle", selectedInvoiceTitle);
            map.put("companyName", companyName);
            map.put("regcode", regcode);
            map.put("invoiceContent", invoiceContent);
            String orderList = new Gson().toJson(jsonlist.get(0).listGoods);
            map.put("orderList", orderList);

            UserManager.getInstance().addJdOrder(context, map, new ServiceCallback<CommonResult<JDShopREntity>>() {
                @Override
                public void done(int what, CommonResult<JDShopREntity> obj) {
                    // On success the order's jdOrderId is used to fetch its detail. A failed
                    // result shows resultMessage, and a null data field shows nothing. Every path
                    // through done ends by hiding the progress dialog.
                    if (obj.data != null) {
                        if (obj.data.success) {
                            hideProgressDialog();
                            getGoodsOrderDetail(obj.data.result.jdOrderId);
                        } else
                            dialogToast(obj.data.resultMessage);
                    }
                    hideProgressDialog();
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                }
            });
        } else {
            dialogToast("地址不能为空");
        }
    }

    /**
     * The detail supplies zkOrderPrice, which the pay screen receives as totlePrice, along with
     * order type "07", type "shop" and the order id as orderCode.
     */
    private void getGoodsOrderDetail(final String jdOrderId) {
        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("jdOrderId", jdOrderId);
        map.put("imageSize", Constant.imgSize);

        UserManager.getInstance().getJdOrderDetail(context, map, new ServiceCallback<CommonResult<JDAddressEntity>>() {
            @Override
            public void done(int what, CommonResult<JDAddressEntity> obj) {
                if (obj.data != null) {
                    Intent intent = new Intent(context, PayJDAc.class);
                    intent.putExtra("totlePrice", obj.data.zkOrderPrice);
                    intent.putExtra("orderType", "07");
                    intent.putExtra("orderCode", jdOrderId);
                    intent.putExtra("type", "shop");
                    startActivity(intent);
                    // Finishes this screen and the cart screen when one is open, so neither stays
                    // in the back stack behind the pay screen.
                    finish();
                    if (ShopCartsAc.intance != null) {
                        ShopCartsAc.intance.finish();
                    }
                }
                // When data is null no navigation happens and only the progress dialog is
                // dismissed.
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /**
     * The postage query uses the address's province, city and county with town fixed at "0", plus
     * entry 0's goods as JSON under "sku".
     */
    private void getPostFee() {
        showProgressDialog();

        if (addressEntity != null && !TextUtils.isEmpty(addressEntity.id)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("province", addressEntity.province);
            map.put("city", addressEntity.city);
            map.put("county", addressEntity.county);
            map.put("town", "0");
            String orderList = new Gson().toJson(jsonlist.get(0).listGoods);
            map.put("sku", orderList);
            UserManager.getInstance().getPostFeeJD(context, map, new ServiceCallback<StringResult>() {
                @Override
                public void done(int what, StringResult obj) {
                    // Any response that reaches done clears the stored error, which re-enables
                    // checkout.
                    postFeeError="";
                    // An empty fee leaves each entry's shippingFee as it was. Otherwise every
                    // entry gets the same returned fee, and the invoice label is rebuilt from the
                    // currently selected invoice values.
                    if (!TextUtils.isEmpty(obj.data)) {
                        for (int i = 0; i < jsonlist.size(); i++) {
                            jsonlist.get(i).shippingFee = Util.getFloatDotStr(obj.data);
                            jsonlist.get(i).fpName = TextUtils.equals(selectedInvoiceTitle, "4")
                                    ? "电子发票(" + strFpName + "—个人)"
                                    : "电子发票(" + strFpName + "—" + companyName + ")";
                        }
                    }

                    // The adapter is created only here and in error, so the list appears after the
                    // first postage request returns. It is rebuilt on every later request.
                    adapter = new ShoppingCategorySubmitJDAdapter(context, jsonlist);
                    lv_shopping.setAdapter(adapter);
                    adapter.setOnSeckillClick(ShopTakeOutPayJDShopAc.this);
                    hideProgressDialog();
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                    // Storing the message makes the next checkout tap show it instead of placing
                    // the order, while the list is still built so the items stay visible.
                    postFeeError =msg; adapter = new ShoppingCategorySubmitJDAdapter(context, jsonlist);
                    lv_shopping.setAdapter(adapter);
                    adapter.setOnSeckillClick(ShopTakeOutPayJDShopAc.this);
                }
            });
        } else {
            dialogToast("地址不能为空");
        }
    }
}
