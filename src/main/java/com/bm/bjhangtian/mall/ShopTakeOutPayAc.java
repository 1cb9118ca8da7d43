/*
 * Order-confirmation screen for a cart whose per-merchant entries arrive in the launching Intent.
 * It gives each merchant a default delivery method and fee, lets the user change that through an
 * action sheet, picks a payment method and delivery address, and submits the order. Loading runs
 * as a chain: initView fills defaults and calls initData, which requests coupon prices and the
 * default address. The address reply calls setTotlePrice, which checks minimum-order rules and
 * requests the allowed payment types; that reply picks a payment method and calls setPrice to show
 * the total. Confirming goes through a dialog, mHandler and addGoodsOrder, which opens the payment
 * result screen and closes this screen and the cart screen.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bgalert.BGAAlertAction;
import com.bm.bgalert.BGAAlertController;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mall.shopcart.ShoppingCartTwo;
import com.bm.bjhangtian.mall.shopcart.ShoppingCategorySubmitAdapter;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.bjhangtian.mine.AddressList;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.OrderMessageEntity;
import com.bm.entity.PayTypeEntity;
import com.bm.entity.TakeOutEntity;
import com.bm.entity.User;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单支付
 */
public class ShopTakeOutPayAc extends BaseActivity implements View.OnClickListener, ShoppingCategorySubmitAdapter.OnSeckillClick {

    private Context context;
    private LinearLayout ll_add,ll_qxz,ll_dz,ll_qb,llWx,llZfb;
    private TextView tv_qxz,tv_js,tv_name,tv_phone,tv_addressSh,tvYe,tvQbYh,tvWxYh,tvZfbYh,tv_sumMoney,tv_yh_mo,tvQbTime,tvWxTime,tvZfbTime;
    private ImageView img_qb,imgWx,imgZfb;
    /**
     * Selection icons of the ll_qb, ll_wx and ll_zfb rows, in that order; the array index is the
     * same number that is stored in payindex.
     */
    private ImageView[] tab_tvs_pay = new ImageView[3];
    private View v_1,v_2,vi;
    private FuListView lv_shopping;
    private LinearLayout root;
    private ShoppingCategorySubmitAdapter adapter;
    /**
     * Coupon price entries from getCouponPrice, read by checkTypeCouponPrice; it stays empty until
     * that reply arrives with at least one entry.
     */
    List<TakeOutEntity> listCouponPrice = new ArrayList<>();
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points to this instance.
     */
    public static ShopTakeOutPayAc instance;
    /**
     * Replaced in initView by the Intent's cart list; each entry's shippingName and shippingFee
     * are rewritten here, and the whole list is sent as orderList when the order is placed.
     */
    public List<ShoppingCart> jsonlist = new ArrayList<>();

    /**
     * Message 105 is the code given to the confirm dialog in onClick, so only a confirmed dialog
     * reaches addGoodsOrder; returning false leaves the message unconsumed for other handling.
     */
    WeakHandler mHandler=new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                //确认下单
                case 105:
                    addGoodsOrder();
                    break;
            }
            return false;
        }
    });
    /**
     * payindex (0, 1, 2) and payMent ("03", "02", "01") always change together: 0 pairs with "03",
     * 1 with "02", 2 with "01". The defaults match img_qb being preselected in initView.
     */
    private int payindex = 0;
    private String payMent = "03";
    /**
     * Stays true until the user taps a payment row; while true, getPayType picks payMent from the
     * server list, and afterwards it only recomputes the price for the user's choice.
     */
    private boolean isFirst = true;
    /**
     * Amount added on top of the coupon price in setPrice; written by getPayType from the
     * difference computed in setTotlePrice.
     */
    float ttoleYf = 0.0F;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_takeout_pay_shop);
        context=this;
        // Published before initView so other screens can reach this one as soon as it is created.
        instance=this;
        setTitleName("订单确认");
        initView();

    }

    private void initView() {
        vi=findBy(R.id.vi);
        tvYe=(TextView)findBy(R.id.tv_ye);
        tvQbYh=(TextView)findBy(R.id.tv_qb_yh);
        tvWxYh=(TextView)findBy(R.id.tv_wx_yh);
        tvZfbYh=(TextView)findBy(R.id.tv_zfb_yh);
        tv_yh_mo=(TextView)findBy(R.id.tv_yh_mo);

        ll_qxz=(LinearLayout)findBy(R.id.ll_qxz);
        root=(LinearLayout)findBy(R.id.root);
        ll_dz=(LinearLayout)findBy(R.id.ll_dz);
        ll_add=(LinearLayout)findBy(R.id.ll_add);
        tv_name=(TextView)findBy(R.id.tv_name);
        tv_phone=(TextView)findBy(R.id.tv_phone);
        tv_addressSh=(TextView)findBy(R.id.tv_addressSh);
        tv_qxz=(TextView)findBy(R.id.tv_qxz);
        lv_shopping=(FuListView)findBy(R.id.lv_shopping);
        tv_sumMoney=(TextView)findBy(R.id.tv_sumMoney);
        tv_js=(TextView)findBy(R.id.tv_js);
        v_1=findBy(R.id.v_1);
        v_2=findBy(R.id.v_2);

        
        img_qb=(ImageView)findBy(R.id.img_qb);
        ll_qb=(LinearLayout)findBy(R.id.ll_qb);
        llWx=(LinearLayout)findBy(R.id.ll_wx);
        imgWx=(ImageView)findBy(R.id.img_wx);
        llZfb=(LinearLayout)findBy(R.id.ll_zfb);
        imgZfb=(ImageView)findBy(R.id.img_zfb);
        tvQbTime=(TextView)findBy(R.id.tv_qb_time);
        tvWxTime=(TextView)findBy(R.id.tv_wx_time);
        tvZfbTime=(TextView)findBy(R.id.tv_zfb_time);



        llWx.setOnClickListener(this);
        llZfb.setOnClickListener(this);
        ll_qb.setOnClickListener(this);

        // Order must match payindex and the indices passed to switchTvsPayTo by onClick.
        tab_tvs_pay[0]=img_qb;
        tab_tvs_pay[1]=imgWx;
        tab_tvs_pay[2]=imgZfb;
        // Preselected to agree with the default payMent "03" and payindex 0.
        img_qb.setSelected(true);

        ll_qxz.setOnClickListener(this);
        tv_js.setOnClickListener(this);
        ll_add.setOnClickListener(this);

        // Unchecked cast of the "listNew" extra; every later step reads this list, so it has to be
        // set before the adapter and initData run.
        jsonlist = (List<ShoppingCart>) this.getIntent().getSerializableExtra("listNew");
        // Default delivery per merchant, in priority order: merchant delivery "02", else express
        // "03", else self-pickup "01", else none "00" with fee "0". The first flag equal to "1"
        // wins even if later ones are also "1".
        for (int i = 0; i < jsonlist.size(); i++) {
            if ("1".equals(jsonlist.get(i).merchantDeliveryFlg)){ //商家是否配送(1：商家配送 0：不配送)
                jsonlist.get(i).shippingName="02";//默认商家配送
                if(TextUtils.equals("1",jsonlist.get(i).freeSendFlg))//（0：无 1：免配送）
                {
                    // Free-delivery threshold check. For example, with freeSendMoney "30" and
                    // goodsAmount 25, 25 < 30, so the merchant fee is charged; with goodsAmount 35
                    // the fee becomes "0".
                    if(jsonlist.get(i).goodsAmount<Float.valueOf(getNullDataInt(jsonlist.get(i).freeSendMoney)))
                    {
                        //不免运费
                        jsonlist.get(i).shippingFee=jsonlist.get(i).merchantDeliveryFee;//配送方式的 配送费用

                    }else
                    {
                        jsonlist.get(i).shippingFee="0";//配送方式的 配送费用
                    }
                }else
                {
                    jsonlist.get(i).shippingFee=jsonlist.get(i).merchantDeliveryFee;//配送方式的 配送费用

                }
            }else
            {
                if ("1".equals(jsonlist.get(i).expressDeliveryFlg)){ //快递否配送(1：快递配送 0：不配送)
                    jsonlist.get(i).shippingName="03";//默认快递配送
                    if(TextUtils.equals("1",jsonlist.get(i).freeSendFlg))//（0：无 1：免配送）
                    {
                        // Same threshold rule as for merchant delivery, but the charged fee is
                        // expressDeliveryFee.
                        if(jsonlist.get(i).goodsAmount<Float.valueOf(getNullDataInt(jsonlist.get(i).freeSendMoney)))
                        {
                            //不免运费
                            jsonlist.get(i).shippingFee=jsonlist.get(i).expressDeliveryFee;//配送方式的 配送费用
                        }else
                        {
                            jsonlist.get(i).shippingFee="0";//配送方式的 配送费用
                        }
                    }else
                    {
                        jsonlist.get(i).shippingFee=jsonlist.get(i).expressDeliveryFee;//配送方式的 配送费用
                    }
                }else
                {
                    if ("1".equals(jsonlist.get(i).selfDeliveryFlg)){ //是否支持自提(1：自提 0：不自提)
                        // Self-pickup leaves shippingFee as it came in the Intent.
                        jsonlist.get(i).shippingName="01";//默认自提配送
                    }else
                    {
                        jsonlist.get(i).shippingName="00";//默认不配送
                        jsonlist.get(i).shippingFee="0";//配送方式的 配送费用

                    }
                }
            }
        }
        // The adapter shows the same list objects, so later edits to jsonlist entries appear after
        // notifyDataSetChanged.
        adapter = new ShoppingCategorySubmitAdapter(context, jsonlist);
        lv_shopping.setAdapter(adapter);
        // Row taps in the adapter come back through onSeckillClick, which opens the delivery
        // action sheet.
        adapter.setOnSeckillClick(this);

        // Called last because getCouponPrice reads the shipping defaults and goods just prepared
        // in jsonlist.
        initData();
    }


    @Override
    public void onClick(View v) {
        // Makes the tapped view briefly unclickable for 500 ms so that a double tap does not open
        // two screens or send two confirmations.
        Util.setDelayedClickable(v, 500);
        switch (v.getId()) {
            //地址管理
            case R.id.ll_add:
            // Both address rows open the address list with request code 17, the code
            // onActivityResult checks for.
            case R.id.ll_qxz:
                Intent it_add = new Intent(context, AddressList.class);
                it_add.putExtra("type", "TakeOutPayAc");
                startActivityForResult(it_add, 17);
                break;
            case R.id.ll_qb:
                // Clearing isFirst makes later getPayType replies keep this manual choice instead
                // of choosing again.
                isFirst = false;
                switchTvsPayTo(0);
                payindex=0;
                payMent="03";
                setPrice("03");
                //核对优惠后的价格
                break;
            case R.id.ll_wx:
                isFirst = false;
                switchTvsPayTo(1);
                payindex=1;
                payMent="02";
                setPrice("02");
                break;
            case R.id.ll_zfb:
                isFirst = false;
                switchTvsPayTo(2);
                payindex=2;
                payMent="01";
                setPrice("01");
                break;
            //确定下单
            case R.id.tv_js:
                // The dialog is given mHandler and code 105; its handler case runs addGoodsOrder.
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 105, "", "是否确认下单？");
                break;
        }
    }

    /**
     * Shows the total for one payment code. For each payment entity with that code, it looks up
     * the coupon price string "pay,discount". The shown total is pay + ttoleYf, or ttoleYf alone
     * when no coupon entry matches. For example, "45.5,4.5" with ttoleYf 5 shows the formatted
     * 50.5 and a discount of 4.5.
     */
    private void setPrice(String payType) {
        for (int i = 0; i < payEntities.size(); i++) {
            if("03".equals(payEntities.get(i).couponPaymentType)&&"03".equals(payType))
            {
                // Splitting "" yields one empty element, so s is empty rather than the call
                // throwing when no coupon entry has this payment code.
                String s = checkTypeCouponPrice("03").split(",")[0];
                if(TextUtils.isEmpty(s)) {
                    tv_sumMoney.setText("¥" + Util.getFloatDotStr(ttoleYf + ""));
                }else
                {
                    tv_sumMoney.setText("¥" + Util.getFloatDotStr(Float.valueOf(s)+ttoleYf+""));
                }

                // The discount label is rewritten only when a coupon entry exists; otherwise it
                // keeps whatever text it had before.
                if(!TextUtils.isEmpty(s)) tv_yh_mo.setText("(已优惠¥ "+ Util.getFloatDotStr(getNullDataInt(Float.valueOf(checkTypeCouponPrice("03").split(",")[1])+""))+")");
                // Visibility depends on the payment entity's own couponOrderAmount, not on the
                // coupon price entry used for the label.
                if(0.0f== Float.valueOf(payEntities.get(i).couponOrderAmount))
                {
                    tv_yh_mo.setVisibility(View.INVISIBLE);
                }else
                {
                    tv_yh_mo.setVisibility(View.VISIBLE);
                }
            }
            if("02".equals(payEntities.get(i).couponPaymentType)&&"02".equals(payType))
            {
                String s = checkTypeCouponPrice("02").split(",")[0];
                if(TextUtils.isEmpty(s)) {
                    tv_sumMoney.setText("¥" + Util.getFloatDotStr(ttoleYf + ""));
                }else
                {
                    tv_sumMoney.setText("¥" + Util.getFloatDotStr(Float.valueOf(s)+ttoleYf+""));
                }
                if(!TextUtils.isEmpty(s)) tv_yh_mo.setText("(已优惠¥ "+ Util.getFloatDotStr(Float.valueOf(checkTypeCouponPrice("02").split(",")[1])+"")+")");
                if(0.0f== Float.valueOf(payEntities.get(i).couponOrderAmount))
                {
                    tv_yh_mo.setVisibility(View.INVISIBLE);
                }else
                {
                    tv_yh_mo.setVisibility(View.VISIBLE);
                }
            }
            if("01".equals(payEntities.get(i).couponPaymentType)&&"01".equals(payType))
            {
                String s = checkTypeCouponPrice("01").split(",")[0];
                if(TextUtils.isEmpty(s)) {
                    tv_sumMoney.setText("¥" + Util.getFloatDotStr(ttoleYf + ""));
                }else
                {
                    tv_sumMoney.setText("¥" + Util.getFloatDotStr(Float.valueOf(s)+ttoleYf+""));
                }

                if(!TextUtils.isEmpty(s)) tv_yh_mo.setText("(已优惠¥ "+ Util.getFloatDotStr(Float.valueOf(checkTypeCouponPrice("01").split(",")[1])+"")+")");
                if(0.0f== Float.valueOf(payEntities.get(i).couponOrderAmount))
                {
                    tv_yh_mo.setVisibility(View.INVISIBLE);
                }else
                {
                    tv_yh_mo.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Returns "payOrderAmount,couponOrderAmount" for the last coupon entry whose couponPaymentType
     * equals paymentId, or "" when none match. Entries with a null couponPaymentType throw here.
     */
    private String checkTypeCouponPrice(String paymentId) {
        String couponPriceAll = "";
        Log.e("测试1",""+paymentId);
        for (int i = 0; i < listCouponPrice.size(); i++) {
            Log.e("测试2",""+listCouponPrice.get(i).couponPaymentType);
            if (listCouponPrice.get(i).couponPaymentType.equals(paymentId)) {
                Log.e("测试3",""+paymentId);
                couponPriceAll = listCouponPrice.get(i).payOrderAmount+","+listCouponPrice.get(i).couponOrderAmount;
            }
        }
        return couponPriceAll;
    }

    private void switchTvsPayTo(int index) {
        // Exactly one icon ends up selected; an index outside 0 to 2 deselects all three.
        for (int i = 0; i <tab_tvs_pay.length ; i++) {
            tab_tvs_pay[i].setSelected(index==i);
        }
    }

    /**
     * 检查起送金额并获取支付方式
     */
    public void setTotlePrice() {

           // Sum of goodsAmountShop over all merchants; this is sent to getPayType as the goods
           // amount.
           float ttol=0;
           // The warning is reset and ordering re-enabled first, so only merchants that still fail
           // the check in this pass block the order.
           vi.setVisibility(View.GONE);
           tv_js.setClickable(true);
          for (int i = 0; i < jsonlist.size(); i++) {
              ttol += Float.valueOf(jsonlist.get(i).goodsAmountShop);
              // Minimum-order rule applies only when startSendFlg is "1" and the merchant is not
              // set to self-pickup "01".
              if (TextUtils.equals("1", jsonlist.get(i).startSendFlg)&&!TextUtils.equals("01",jsonlist.get(i).shippingName)) //起送标记(0：无 1：有)
              {
                  // Fee is removed before comparing. For example, goodsAmount 22 with shippingFee
                  // "5" gives 17; against startSendMoney "20", 17 < 20, so the warning shows and
                  // ordering is blocked.
                  if ((jsonlist.get(i).goodsAmount - Float.valueOf(getNullDataInt(jsonlist.get(i).shippingFee)))//去掉配送费之前
                          < Float.valueOf(getNullStringData(jsonlist.get(i).startSendMoney))) //起送金额不够
                  {
                      vi.setVisibility(View.VISIBLE);
                      tv_js.setClickable(false);
                  }
              }
          }

          // Sum of goodsAmount over all merchants, compared against ttol below.
          float ttoleLadder = 0;
          for (int i = 0; i < jsonlist.size(); i++) {
              ttoleLadder += Float.valueOf(jsonlist.get(i).goodsAmount);
          }
        // Extra amount beyond the shop amounts. For example, goodsAmount 25 and 30 give 55 and
        // goodsAmountShop 20 and 30 give 50, so 5 is passed on and later stored in the ttoleYf
        // field.
        float ttoleYf= ttoleLadder - ttol;
        StringBuffer stringBuffer = new StringBuffer();
        // Builds a comma-joined merchant id list with no trailing comma; for example, ids m1 and
        // m2 give "m1,m2".
        for (int j = 0; j < jsonlist.size(); j++) {
            if(j==jsonlist.size()-1)
            {
                stringBuffer.append(jsonlist.get(j).merchantId);
            }else
            {
                stringBuffer.append(jsonlist.get(j).merchantId+",");
            }
        }

        // The payment-type request uses flag "02" and the formatted ttol; its reply finishes the
        // pricing started here.
        getPayType(stringBuffer.toString(),""+Util.getFloatDotStr(""+ttol),"02",ttoleYf);
    }
      
      
    /**
     * Both requests are asynchronous and independent, so coupon prices may arrive before or after
     * the payment types that setPrice combines them with.
     */
    private void initData() {
        //数据前期准备
        getCouponPrice();
        getDefaultAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if a newer instance has not replaced it.
        if (instance == this) instance = null;


    }
    
    /**
     * Requests coupon prices for the whole cart as one entry. It takes the first merchant's id and
     * name and gathers goods count, market price and sale price from every merchant's goods.
     */
    private void getCouponPrice() {
        HashMap<String, String> map = new HashMap<>();
        List<ShoppingCartTwo> listMain = new ArrayList<>();
        // With an empty cart no strJson is sent, and only the flag goes to the server.
        if(jsonlist.size()>0)
        {
            ShoppingCartTwo entity = new ShoppingCartTwo();
            entity.merchantId=jsonlist.get(0).merchantId;
            entity.merchantName=jsonlist.get(0).merchantName;

            List<ShoppingCartTwo> listGoods = new ArrayList<>();
            for (int j = 0; j < jsonlist.size(); j++) {
                for (int i = 0; i < jsonlist.get(j).listGoods.size(); i++) {
                    ShoppingCartTwo entity1 = new ShoppingCartTwo();
                    entity1.goodsNum=jsonlist.get(j).listGoods.get(i).goodsNum;
                    entity1.marketPrice=jsonlist.get(j).listGoods.get(i).marketPrice;
                    entity1.salePrice=jsonlist.get(j).listGoods.get(i).salePrice;

                    listGoods.add(entity1);
                }
            }
            entity.listGoods=listGoods;
            listMain.add(entity);
            Gson gson = new Gson();
            String strJson = gson.toJson(listMain);
            map.put("strJson", strJson);
        }

        map.put("flag","02");
        UserManager.getInstance().getCouponPrice(context, map, new ServiceCallback<CommonListResult<TakeOutEntity>>() {

            @Override
            public void done(int type, CommonListResult<TakeOutEntity> obj) {
                // An empty reply keeps the previous coupon list instead of clearing it.
                if (obj.data.size()>0) {
                    listCouponPrice.clear();
                    listCouponPrice.addAll(obj.data);
                }
            }

            @Override
            public void error(String message) {
                dialogToast(message);
            }
        });
    }
    AddressEntity addressEntity;


    /**
     * Loads the user's default address and then starts pricing through setTotlePrice. The progress
     * dialog shown here is hidden in both reply paths.
     */
    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId",App.getInstance().getUser_2().userId);

        UserManager.getInstance().getdefaultaddress(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {

            @Override
            public void done(int type, CommonResult<AddressEntity> obj) {
                if (obj.data!=null)
                {
                    // An address is shown only when name, phone and detailed address are all
                    // non-empty. Otherwise the empty "choose address" row is shown and
                    // addressEntity stays unset, which blocks addGoodsOrder.
                    if (!TextUtils.isEmpty(obj.data.receiveName)&&!TextUtils.isEmpty(obj.data.receivePhone)&&!TextUtils.isEmpty(obj.data.detailedAddress))
                    {
                        ll_add.setVisibility(View.VISIBLE);
                        ll_qxz.setVisibility(View.GONE);
                        tv_name.setText(obj.data.receiveName);
                        tv_phone.setText(obj.data.receivePhone);
                        // The shown address is province, city, county, area and detail joined with
                        // no separators; addGoodsOrder sends this exact text.
                        tv_addressSh.setText(obj.data.province+obj.data.city+obj.data.county+obj.data.areaInfo+obj.data.detailedAddress);
                        addressId=obj.data.id;

                       addressEntity = obj.data;

                    }else
                    {
                        ll_add.setVisibility(View.GONE);
                        ll_qxz.setVisibility(View.VISIBLE);
                    }
                }else {
                    ll_add.setVisibility(View.GONE);
                    ll_qxz.setVisibility(View.VISIBLE);
                }
                // Pricing starts only after a successful address reply; the error path shows a
                // toast and does not call setTotlePrice.
                hideProgressDialog();
                //检查起送金额
                setTotlePrice();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    /**
     * Id of the currently shown address, set by the default-address reply and by onActivityResult.
     */
    private String addressId="";
    /**
     * 收货地址选择返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 17 (the address list) with result code 2 is handled; any other result
        // leaves the current address unchanged.
        if(17==requestCode&&2==resultCode)
        {
            if(data!=null)
            {
                // Replaces addressEntity with the picked address, which is what addGoodsOrder
                // reads for coordinates.
                addressEntity  = (AddressEntity) data.getSerializableExtra("address");
                ll_add.setVisibility(View.VISIBLE);
                ll_qxz.setVisibility(View.GONE);
                tv_name.setText(addressEntity.receiveName);
                tv_phone.setText(addressEntity.receivePhone);
                tv_addressSh.setText(addressEntity.province+addressEntity.city+addressEntity.county+addressEntity.areaInfo+addressEntity.detailedAddress);
                addressId=addressEntity.id;
            }
        }

    }

    /**
     * Builds an action sheet for one merchant with a cancel entry and one entry per supported
     * delivery method. Each label applies the same free-delivery threshold as initView. Picking an
     * entry rewrites shippingName and shippingFee on jsonlist at position, refreshes the list, and
     * re-runs setTotlePrice after one second.
     */
    private void showAlertController(BGAAlertController.AlertControllerStyle preferredStyle, final ShoppingCart model,final int position) {
        BGAAlertController alertController = new BGAAlertController(this, 0,0,preferredStyle);

        // Cancelling changes nothing.
        alertController.addAction(new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

            }
        }));
        String shangjia = "";
        if ("1".equals(model.merchantDeliveryFlg)) { //商家是否配送(1：商家配送 0：不配送)
            // Label example: freeSendMoney "30" and goodsAmount 35 give the free-delivery label;
            // goodsAmount 25 shows merchantDeliveryFee.
            if(TextUtils.equals("1",model.freeSendFlg))//（0：无 1：免配送）
            {
                if(model.goodsAmount<Float.valueOf(getNullDataInt(model.freeSendMoney)))
                {
                    //不免运费
                    shangjia="商家配送：配送费" + Util.getFloatDotStr(model.merchantDeliveryFee) + "元";
                }else
                {
                    shangjia="免配送费";
                }
            }else
            {
               shangjia="商家配送：配送费" + Util.getFloatDotStr(model.merchantDeliveryFee) + "元";
            }
            alertController.addAction(new BGAAlertAction(shangjia, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    // model gets the full fee first; the jsonlist entry then gets the
                    // threshold-adjusted fee, which is the value the total and the submitted order
                    // read.
                    model.shippingName="02";
                    model.shippingFee=model.merchantDeliveryFee;
                    jsonlist.get(position).shippingName="02";
                    if(TextUtils.equals("1",model.freeSendFlg))//（0：无 1：免配送）
                    {
                        if(model.goodsAmount<Float.valueOf(getNullDataInt(model.freeSendMoney)))
                        {
                            //不免运费
                            jsonlist.get(position).shippingFee=model.merchantDeliveryFee;
                        }else
                        {
                            jsonlist.get(position).shippingFee="0";
                        }
                    }else
                    {
                        jsonlist.get(position).shippingFee=model.merchantDeliveryFee;
                    }

                    adapter.notifyDataSetChanged();
                    // Re-runs the minimum-order check and the payment-type request one second
                    // after the list refresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTotlePrice();

                        }
                    }, 1000);

                }
            }));
        }
        String kuaid = "";
        if ("1".equals(model.expressDeliveryFlg)) { //快递否配送(1：快递配送 0：不配送)
            if(TextUtils.equals("1",model.freeSendFlg))//（0：无 1：免配送）
            {
                if(model.goodsAmount<Float.valueOf(getNullDataInt(model.freeSendMoney)))
                {
                    //不免运费
                    kuaid="快递配送：配送费" + Util.getFloatDotStr(model.expressDeliveryFee) + "元";
                }else
                {
                    kuaid="快递配送：免运费";
                }
            }else
            {
                kuaid="快递配送：配送费" + Util.getFloatDotStr(model.expressDeliveryFee) + "元";
            }
            alertController.addAction(new BGAAlertAction(kuaid, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    // Same update as the merchant option, with express code "03" and
                    // expressDeliveryFee.
                    model.shippingName="03";
                    model.shippingFee=model.expressDeliveryFee;
                    jsonlist.get(position).shippingName="03";
                    if(TextUtils.equals("1",model.freeSendFlg))//（0：无 1：免配送）
                    {
                        if(model.goodsAmount<Float.valueOf(getNullDataInt(model.freeSendMoney)))
                        {
                            //不免运费
                            jsonlist.get(position).shippingFee=model.expressDeliveryFee;
                        }else
                        {
                            jsonlist.get(position).shippingFee="0";
                        }
                    }else
                    {
                        jsonlist.get(position).shippingFee=model.expressDeliveryFee;
                    }
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTotlePrice();

                        }
                    }, 1000);

                }
            }));
        }
        // Self-pickup sets only shippingName "01" and leaves the previous shippingFee;
        // setTotlePrice then skips the minimum-order check for this merchant.
        if ("1".equals(model.selfDeliveryFlg)) { //是否支持自提(1：自提 0：不自提)
            alertController.addAction(new BGAAlertAction("自提地址：" + getNullData(model.ownDeliveryAddress), BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    model.shippingName="01";
                    jsonlist.get(position).shippingName="01";
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTotlePrice();

                        }
                    }, 1000);
                }
            }));
        }

        // Tapping outside closes the sheet without any change, the same as cancel.
        alertController.setCancelable(true);
        alertController.show();
    }

    @Override
    public void onSeckillClick(int pos,ShoppingCart model) {
        // Receives the adapter's row position and entry and opens the delivery action sheet for
        // them.
        showAlertController(BGAAlertController.AlertControllerStyle.ActionSheet, model,pos);

    }

   /**
    * Submits the order after the dialog is confirmed. The precondition is an address with a
    * non-empty longitude; otherwise only a toast appears. Contact and address fields are taken
    * from the shown text, so they match what the user saw.
    */
   private void addGoodsOrder() {
       if(addressEntity!=null&&!TextUtils.isEmpty(addressEntity.addressLongitude)) {
           showProgressDialog();
           HashMap<String, String> map = new HashMap<>();
           map.put("userId", App.getInstance().getUser_2().userId);
           // payMent is the code currently chosen, either by getPayType or by a tapped payment
           // row.
           map.put("payMent", payMent + "");
           map.put("userName", App.getInstance().getUser_2().userName);
           map.put("contactName", tv_name.getText().toString().trim());
           map.put("contactMobile", tv_phone.getText().toString().trim());
           map.put("deliveryAddress", tv_addressSh.getText().toString().trim());
           map.put("addressLongitude", addressEntity.addressLongitude);
           map.put("addressLatitude", addressEntity.addressLatitude);


           Gson gson = new Gson();
           // Sends every merchant entry, including the shippingName and shippingFee chosen on this
           // screen.
           String strJson = gson.toJson(jsonlist);
           map.put("orderList", strJson);

           UserManager.getInstance().addGoodsOrder(context, map, new ServiceCallback<StringResult>() {

               @Override
               public void done(int type, StringResult obj) {
                   // Only a non-null order code moves on; otherwise the screen stays open and only
                   // the progress dialog is hidden.
                   if (obj.data != null) {
                       Intent tent = new Intent(context, PayResultAc.class);
                       // Passes the displayed total text, including the "¥" prefix, not a number.
                       tent.putExtra("totlePrice", tv_sumMoney.getText().toString().trim());
                       tent.putExtra("orderType", "03");
                       tent.putExtra("orderCode", obj.data);//订单号
                       // The result screen gets the tab index 0 to 2, not the payMent code.
                       tent.putExtra("payindex", payindex);//支付方式
                       tent.putExtra("type", "shop");//订单类型
                       startActivity(tent);
                       finish();

                       // Also closes the cart screen if it is still open, so going back does not
                       // return to the old cart.
                       if (ShopCartsAc.intance != null) {
                           ShopCartsAc.intance.finish();
                       }
                   }
                   hideProgressDialog();

               }

               @Override
               public void error(String message) {
                   hideProgressDialog();
                   dialogToast(message);
               }
           });
       }else
       {
           dialogToast("地址不能为空");
       }
    }

    /**
     * Payment types from the last getPayType reply, replaced on each reply and read by setPrice.
     */
    ArrayList<PayTypeEntity> payEntities = new ArrayList<>();
    /**
     * 获取支付类型
     */
    private void getPayType(String merchantId,String goodAmount, String flag, float ttoleYf) {

        // Requests the allowed payment methods for the merchant list and amount. The reply shows
        // those rows, fills any discount texts, stores ttoleYf, and either prices the chosen
        // method or blocks ordering when no method is returned.
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantId", merchantId);
        map.put("goodAmount", goodAmount);
        map.put("flag", flag);
        UserManager.getInstance().getPayType(context, map, new ServiceCallback<CommonListResult<PayTypeEntity>>() {
            @Override
            public void done(int type, CommonListResult<PayTypeEntity> obj) {

                // Cleared before copying so that a reply without data leaves no stale methods for
                // setPrice.
                payEntities.clear();
                // obj.data is copied only when present.
                if (obj.data != null) payEntities.addAll(obj.data);

             if(obj.data!=null&&obj.data.size()>0)
             {
                 for (int i = 0; i < obj.data.size(); i++) {
                     // Rows are only made visible here, never hidden, so a row shown by an earlier
                     // reply stays visible.
                     if("03".equals(obj.data.get(i).couponPaymentType))
                     {
                         ll_qb.setVisibility(View.VISIBLE);
                         v_1.setVisibility(View.VISIBLE);

                         // Discount date and rate text appear only when couponState is "01", isEnd
                         // is "02" and isPayFlg is "1". Start and end times are parsed as long
                         // timestamps and shown as yyyy.MM.dd.
                         if("01".equals(obj.data.get(i).couponState)&&"02".equals(obj.data.get(i).isEnd)&&"1".equals(obj.data.get(i).isPayFlg))
                         {
                             tvQbTime.setText("优惠时间："+Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponStartDate),"yyyy.MM.dd")+"—"+Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponEndDate),"yyyy.MM.dd"));
                             tvQbYh.setText("限时"+getNullData(obj.data.get(i).couponDiscount)+"折优惠");
                         }
                     }
                     if("02".equals(obj.data.get(i).couponPaymentType))
                     {
                           llWx.setVisibility(View.VISIBLE);
                           v_2.setVisibility(View.VISIBLE);
                         if("01".equals(obj.data.get(i).couponState)&&"02".equals(obj.data.get(i).isEnd)&&"1".equals(obj.data.get(i).isPayFlg))
                         {
                             tvWxTime.setText("优惠时间："+Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponStartDate),"yyyy.MM.dd")+"—"+Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponEndDate),"yyyy.MM.dd"));
                             tvWxYh.setText("限时"+getNullData(obj.data.get(i).couponDiscount)+"折优惠");
                         }
                     }
                     if("01".equals(obj.data.get(i).couponPaymentType))
                     {
                           llZfb.setVisibility(View.VISIBLE);
                         if("01".equals(obj.data.get(i).couponState)&&"02".equals(obj.data.get(i).isEnd)&&"1".equals(obj.data.get(i).isPayFlg))
                         {
                             tvZfbTime.setText("优惠时间："+Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponStartDate),"yyyy.MM.dd")+"—"+Util.timeStamp2Date(Long.valueOf(obj.data.get(i).couponEndDate),"yyyy.MM.dd"));
                             tvZfbYh.setText("限时"+getNullData(obj.data.get(i).couponDiscount)+"折优惠");
                         }
                     }

                 }

                 // Stored before any setPrice call below, since setPrice adds this field to the
                 // shown total.
                 ShopTakeOutPayAc.this.ttoleYf=ttoleYf;
                 // With one method and isFirst still true, the method the server returned becomes
                 // the choice; after a manual tap, the user's payMent is kept and only re-priced.
                 if (obj.data.size()== 1) {
                     if (isFirst) {
                         if ("03".equals(obj.data.get(0).couponPaymentType)) {
                             payindex = 0;
                             payMent = "03";
                         } else if ("02".equals(obj.data.get(0).couponPaymentType)) {
                             payindex = 1;
                             payMent = "02";
                         } else if ("01".equals(obj.data.get(0).couponPaymentType)) {
                             payindex = 2;
                             payMent = "01";
                         }

                         setPrice(payMent);
                     }else
                     {
                         setPrice(payMent);
                     }

                 }
                 // With two or three methods, the first choice uses fixed priority "03", then
                 // "02", then "01". For example, methods "01" and "02" give payMent "02" and
                 // payindex 1.
                 if (obj.data.size()== 2) {
                     if (isFirst) {
                         if ("03".equals(obj.data.get(0).couponPaymentType) || "03".equals(obj.data.get(1).couponPaymentType)) {

                             payindex = 0;
                             payMent = "03";
                         } else {

                             if ("02".equals(obj.data.get(0).couponPaymentType) || "02".equals(obj.data.get(1).couponPaymentType)) {
                                 payindex = 1;
                                 payMent = "02";
                             } else {

                                 if ("01".equals(obj.data.get(0).couponPaymentType) || "01".equals(obj.data.get(1).couponPaymentType)) {

                                     payindex = 2;
                                     payMent = "01";
                                 }
                             }
                         }


                         setPrice(payMent);
                     }else
                     {
                         setPrice(payMent);
                     }
                 }
                 // Lists longer than three methods match none of these branches, so the shown
                 // total is not updated.
                 if (obj.data.size() == 3) {
                     if (isFirst) {
                         if ("03".equals(obj.data.get(0).couponPaymentType) || "03".equals(obj.data.get(1).couponPaymentType) || "03".equals(obj.data.get(2).couponPaymentType)) {
                             payindex = 0;
                             payMent = "03";
                         } else {

                             if ("02".equals(obj.data.get(0).couponPaymentType) || "02".equals(obj.data.get(1).couponPaymentType) || "02".equals(obj.data.get(2).couponPaymentType)) {
                                 payindex = 1;
                                 payMent = "02";
                             } else {

                                 if ("01".equals(obj.data.get(0).couponPaymentType) || "01".equals(obj.data.get(1).couponPaymentType) || "01".equals(obj.data.get(2).couponPaymentType)) {

                                     payindex = 2;
                                     payMent = "01";
                                 }
                             }
                         }


                         setPrice(payMent);
                     } else {
                         setPrice(payMent);
                     }
                 }
             }else
             {
                 // No payment method returned: the warning shows and the confirm button stops
                 // responding.
                 vi.setVisibility(View.VISIBLE);
                 tv_js.setClickable(false);
             }
            }

            @Override
            public void error(String message) {
                dialogToast(message);
            }
        });
    }

    /**
     * Loads the wallet balance for the balance label and copies it into the cached user. An empty
     * value shows "¥0.00" and is stored as "0.00".
     */
    private void getWalletBalance() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getWalletBalance(context, map, new ServiceCallback<CommonResult<OrderMessageEntity>>() {

            @Override
            public void done(int type, CommonResult<OrderMessageEntity> obj) {
                if (obj.data != null) {
                    if (TextUtils.isEmpty(obj.data.WalletBalance))
                        tvYe.setText("¥0.00");
                    else
                        tvYe.setText("¥" + obj.data.WalletBalance);

                    // 把余额更新
                    if (TextUtils.isEmpty(obj.data.WalletBalance)) {
                        // Writes the balance back through setUser so other screens that read the
                        // cached user see the new value.
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = "0.00";
                        App.getInstance().setUser(user);
                    } else {
                        User user = App.getInstance().getUser_2();
                        user.WalletBalance = obj.data.WalletBalance;
                        App.getInstance().setUser(user);
                    }

                }

                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refetched on every resume, including the return from the address list.
        getWalletBalance();
    }
}
