/*
 * Order-confirmation screen for a takeout cart. It takes the cart entries from the "listNew"
 * intent extra and resets their shipping fields, then loads the user's default address and asks
 * the server for a delivery fee for that address; the list adapter is built only after that fee
 * request returns. Picking another address through the address manager (request code 17) repeats
 * the fee request. Submitting requires an empty postFeeError and a confirm dialog that posts
 * message 105 to mHandler, which runs addGoodsOrder. jsonlist is the shared state: its shipping
 * fields are written here and the whole list is sent as JSON in both the fee request and the order
 * request.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bgalert.BGAAlertAction;
import com.bm.bgalert.BGAAlertController;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategorySubmitFirstAdapter;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.FirstShopREntity;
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
 * 订单确认
 */
public class ShopTakeOutPayFirstShopAc extends BaseActivity implements View.OnClickListener, ShoppingCategorySubmitFirstAdapter.OnSeckillClick {

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this instance.
     */
    public static ShopTakeOutPayFirstShopAc instance;
    private Context context;
    private LinearLayout root, ll_dz, ll_add, ll_qxz, ll_zffss;
    private TextView tv_name, tv_phone, tv_addressSh, tv_qxz, tv_sumMoney, tv_js, tv_yh_mo;
    private FuListView lv_shopping;
    private ShoppingCategorySubmitFirstAdapter adapter;
    /**
     * Replaced in initView by the "listNew" extra. Each entry's shippingName, shippingFee and
     * leaveMessage are written by this screen, and the list is serialized as "orderList".
     */
    public List<ShoppingCart> jsonlist = new ArrayList<>();
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 105 is the code handed to the confirm dialog in onClick, so confirming that
                // dialog submits the order.
                case 105:
                    addGoodsOrder();//提交订单
                    break;
            }
            return false;
        }
    });
    /**
     * Set from the default or the picked address, though addGoodsOrder and getPostFee send
     * addressEntity.id instead.
     */
    private String addressId = "";//收货地址
    AddressEntity addressEntity;
    /**
     * Holds the last fee-request error text. While it is non-empty, onClick refuses to submit and
     * shows this text; a successful fee response resets it to "".
     */
    String postFeeError = "";//配送费获取失败的原因

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_takeout_pay_shop);//外卖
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
        // Gives the total a weight of 1 and centres it, so it fills the spare width of its row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;
        lp.gravity = Gravity.CENTER;
        tv_sumMoney.setLayoutParams(lp);
        tv_js = (TextView) findBy(R.id.tv_js);
        ll_qxz = (LinearLayout) findViewById(R.id.ll_qxz);
        ll_qxz.setOnClickListener(this);
        tv_js.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        // Expects the extra to be a serialized List of ShoppingCart; the loop below reads its size
        // straight away.
        jsonlist = (List) getIntent().getSerializableExtra("listNew");
        // Every entry starts on shippingName "03", the express option in showAlertController, with
        // an empty fee and message until getPostFee fills in the fees.
        for (int i = 0; i < jsonlist.size(); i++) {
            jsonlist.get(i).shippingName = "03";
            jsonlist.get(i).shippingFee = "";
            jsonlist.get(i).leaveMessage = "";
        }
        initData();
    }


    @Override
    public void onClick(View v) {
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            // Both the filled address row and the "choose address" row open the same picker, and
            // its result returns to onActivityResult under request code 17.
            case R.id.ll_add:
            case R.id.ll_qxz://选择地址
                Intent intent = new Intent(context, AddressMangerActivity.class);
                intent.putExtra("type", "TakeOutPayAc");//外卖
                intent.putExtra("from", 2);
                startActivityForResult(intent, 17);
                break;
            case R.id.tv_js://提交订单
                // A failed fee lookup blocks the order, so it cannot be sent without a shipping
                // fee.
                if (!TextUtils.isEmpty(postFeeError)) {
                    dialogToast(postFeeError);
                    return;
                }
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                break;
        }
    }

    /**
     * Adds goodsAmount and shippingFee for every entry as floats; for example, 12.5+3 and 8+3 give
     * 26.5, which is formatted and shown with a ¥ prefix. Float.valueOf throws on the empty
     * shippingFee set in initView, so this needs the fees filled in first.
     */
    public void setTotlePrice() {
        float sumMoney = 0f;
        //总金额.
        for (int i = 0; i < jsonlist.size(); i++) {
            sumMoney = sumMoney + Float.valueOf(jsonlist.get(i).goodsAmount) + Float.valueOf(jsonlist.get(i).shippingFee);
        }
        tv_sumMoney.setText("¥" + Util.getFloatDotStr("" + sumMoney));
    }

    private void initData() {
        getDefaultAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older instance being destroyed late from clearing the reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getdefaultaddress(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int i, CommonResult<AddressEntity> result) {
                hideProgressDialog();
                // The address counts only if the name, phone and detailed address are all
                // non-empty. Only then is the fee requested; otherwise the choose-address row
                // shows and no adapter is set yet.
                if (result.data != null && !TextUtils.isEmpty(result.data.receiveName)
                        && !TextUtils.isEmpty(result.data.receivePhone) && !TextUtils.isEmpty(result.data.detailedAddress)) {
                    ll_add.setVisibility(View.VISIBLE);
                    ll_qxz.setVisibility(View.GONE);
                    tv_name.setText(result.data.receiveName);
                    tv_phone.setText(result.data.receivePhone);
                    tv_addressSh.setText(result.data.areaInfo + result.data.detailedAddress);
                    addressId = result.data.id;
                    addressEntity = result.data;
                    getPostFee();
                } else {
                    ll_add.setVisibility(View.GONE);
                    ll_qxz.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with non-null data from request 17 is handled. The returned "address"
        // replaces the entity and the fee is fetched again, because the fee depends on the
        // address.
        if (17 == requestCode && 2 == resultCode && data != null) {//选择了地址
            addressEntity = (AddressEntity) data.getSerializableExtra("address");
            ll_add.setVisibility(View.VISIBLE);
            ll_qxz.setVisibility(View.GONE);
            tv_name.setText(addressEntity.receiveName);
            tv_phone.setText(addressEntity.receivePhone);
            tv_addressSh.setText(addressEntity.areaInfo + addressEntity.detailedAddress);
            addressId = addressEntity.id;
            getPostFee();
        }
    }


    /**
     * Builds an action sheet for one entry. It always has a cancel action, plus one option for
     * each flag equal to "1": merchant delivery sets "02" and the merchant fee, express sets "03"
     * and the express fee, and self pickup sets "01". Each choice changes the shared model in
     * place and refreshes the adapter.
     */
    private void showAlertController(BGAAlertController.AlertControllerStyle alertControllerStyle, final ShoppingCart model) {
        BGAAlertController alertController = new BGAAlertController(this, 0, 0, alertControllerStyle);
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
            }
        }));
        if ("1".equals(model.merchantDeliveryFlg)) {//商家配送是否显示1显示，0不显示
            alertController.addAction(new BGAAlertAction("自家配送,配送费:" + Util.getFloatDotStr(model.merchantDeliveryFee), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    model.shippingName = "02";
                    model.shippingFee = model.merchantDeliveryFee;
                    adapter.notifyDataSetChanged();
                }
            }));
        }

        if ("1".equals(model.expressDeliveryFlg)) {//快递配送是否显示1显示，0不显示
            alertController.addAction(new BGAAlertAction("快递配送,配送费:" + Util.getFloatDotStr(model.expressDeliveryFee), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    model.shippingName = "03";
                    model.shippingFee = model.expressDeliveryFee;
                    adapter.notifyDataSetChanged();
                }
            }));
        }


        if ("1".equals(model.selfDeliveryFlg)) {//自提是否显示1显示，0不显示
            alertController.addAction(new BGAAlertAction("自提,自提地点:" + getNullData(model.ownDeliveryAddress), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    // Self pickup changes only the shipping name, so the entry keeps whatever
                    // shippingFee it already had.
                    model.shippingName = "01";
                    adapter.notifyDataSetChanged();
                }
            }));
        }
        alertController.setCancelable(true);
        alertController.show();
    }


    /**
     * 提交订单
     */
    private void addGoodsOrder() {
        // The address is checked again because the confirm dialog can be accepted before any
        // address has been chosen.
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            dialogToast("地址不能为空");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        map.put("addressId", addressEntity.id);
        // The whole list is sent, including the shipping name, fee and message fields set on this
        // screen.
        map.put("orderList", new Gson().toJson(jsonlist));
        UserManager.getInstance().addYhdGoodsOrder(context, map, new ServiceCallback<CommonResult<FirstShopREntity>>() {
            @Override
            public void done(int i, CommonResult<FirstShopREntity> result) {
                // On a non-null result, PayAc receives the displayed total text (with ¥), order
                // type "04" and the returned order code. This screen and, if it is open, the cart
                // screen are then closed.
                if (result.data != null) {
                    Intent intent = new Intent(context, PayAc.class);
                    intent.putExtra("totlePrice", tv_sumMoney.getText().toString());
                    intent.putExtra("orderType", "04");//外卖
                    intent.putExtra("orderCode", result.data.yhdOrderCode);//订单号
                    intent.putExtra("type", "shop");
                    startActivity(intent);
                    finish();
                    if (ShopCartsAc.intance != null) {
                        ShopCartsAc.intance.finish();
                    }
                }
                // The progress dialog is hidden here on both outcomes; a null result shows no
                // message.
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    @Override
    public void onSeckillClick(int position, ShoppingCart model) {
    }

    /**
     * The server returns a single fee string, and the same formatted value is written to every
     * entry's shippingFee; for example, "5" becomes Util.getFloatDotStr("5") on each entry. An
     * empty response leaves the fees as they were. The adapter is rebuilt on success and on
     * failure, so the list appears either way.
     */
    private void getPostFee() {
        showProgressDialog();
        if (addressEntity == null || TextUtils.isEmpty(addressEntity.id)) {
            dialogToast("地址不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", addressEntity.id);
        map.put("orderList", new Gson().toJson(jsonlist));
        UserManager.getInstance().getPostFee(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult data) {
                // Clearing the error lets a successful retry with another address unblock
                // submission.
                postFeeError = "";
                if (!TextUtils.isEmpty(data.data)) {
                    for (int j = 0; j < jsonlist.size(); j++) {
                        jsonlist.get(j).shippingFee = Util.getFloatDotStr(data.data);
                    }
                }
                adapter = new ShoppingCategorySubmitFirstAdapter(context, jsonlist);
                lv_shopping.setAdapter(adapter);
                adapter.setOnSeckillClick(ShopTakeOutPayFirstShopAc.this);
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
                // Storing the error text is what makes onClick refuse the next submit attempt.
                postFeeError = s;
                adapter = new ShoppingCategorySubmitFirstAdapter(context, jsonlist);
                lv_shopping.setAdapter(adapter);
                adapter.setOnSeckillClick(ShopTakeOutPayFirstShopAc.this);
            }
        });
    }
}
