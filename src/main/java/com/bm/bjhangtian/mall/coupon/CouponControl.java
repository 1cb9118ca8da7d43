/*
 * Keeps the voucher state for one checkout screen. It fetches usable consume cards and discount
 * coupons for the order's merchants, lets the screen flag some as selected, and shows the price
 * after their balances are deducted. The fetch fills couponList and consumeList, which selected()
 * then scans for flagged items. The selected lists and the reduce field it builds feed
 * getPayMoney, hasUnMixConsume and selectedCardIdList(), so selected() must run before those.
 * Payment goes through a chain of dialogs: unMixToast leads to pwdDialog, which calls couponPay,
 * and couponPay's success opens initDialog, whose buttons start MainAc.
 */
package com.bm.bjhangtian.mall.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.entity.CartEntity;
import com.bm.entity.PaymentVoucherEntity;
import com.bm.util.DESUtil;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.ToastDialog;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponControl {

    /**
     * Key passed to DESUtil.encode for every field that couponPay encodes in its DES branches.
     */
    private static final String DES_KEY = "YOUR_DES_KEY";

    /**
     * Vouchers returned by the server. getData appends to these without clearing them, so a second
     * fetch on the same instance adds its results after the earlier ones.
     */
    public List<PaymentVoucherEntity.PaymentVoucherListBean> couponList = new ArrayList<>();
    public List<PaymentVoucherEntity.PaymentVoucherListBean> consumeList = new ArrayList<>();
    /**
     * Rebuilt by selected() from the isSelect flags on couponList and consumeList, and emptied by
     * paymentVoucherReset.
     */
    public List<PaymentVoucherEntity.PaymentVoucherListBean> couponSelectedList = new ArrayList<>();
    public List<PaymentVoucherEntity.PaymentVoucherListBean> consumeSelectedList = new ArrayList<>();
    /**
     * Total balance deducted by the current selection. selected() sets it and getPayMoney reads
     * it; it is zero when nothing is selected.
     */
    public double reduce;

    /**
     * Builds merchantInfo as a JSON array holding one object with the keys merchantId and
     * classInfo. classInfo is the categoryList extra from the activity's intent. The method then
     * fetches the vouchers for that array.
     */
    public void getEnableCouponList(BaseActivity activity, final String merchantId, final TextView tvConsume, final TextView tvCoupon) {
        List<?> categoryList = (List<?>) activity.getIntent().getSerializableExtra("categoryList");
        List<Map<String, Object>> listmap = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("merchantId", merchantId);
        map.put("classInfo", categoryList);
        listmap.add(map);
        String merchantInfo = new Gson().toJson(listmap);

        getData(activity, merchantInfo, tvConsume, tvCoupon);
    }

    /**
     * Variant for a cart with several merchants. The merchantInfo intent extra is already a list
     * of per-merchant maps and is sent as JSON without changes.
     */
    public void getEnableCouponListZYCart(BaseActivity activity, final TextView tvConsume, final TextView tvCoupon) {
        List<Map<String, Object>> merchantList = (List<Map<String, Object>>) activity.getIntent().getSerializableExtra("merchantInfo");

        String merchantInfo = new Gson().toJson(merchantList);
        getData(activity, merchantInfo, tvConsume, tvCoupon);
    }

    /**
     * Shows the progress dialog and requests the usable vouchers for the current user. On success
     * it appends both card lists and writes their counts into the two labels. On error it only
     * hides the dialog and shows the message.
     */
    private void getData(final BaseActivity activity, final String merchantInfo, final TextView tvConsume, final TextView tvCoupon) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("merchantInfo", merchantInfo);
        activity.showProgressDialog();
        UserManager.getInstance().dpCardList(activity, map, new ServiceCallback<CommonResult<PaymentVoucherEntity>>() {
            @Override
            public void done(int i, CommonResult<PaymentVoucherEntity> paymentVoucherEntityCommonResult) {
                activity.hideProgressDialog();
                // Either list may be missing from the response. A null list is skipped, so its
                // label shows the count already held.
                if (paymentVoucherEntityCommonResult.data.getConsumeCardList() != null) {
                    consumeList.addAll(paymentVoucherEntityCommonResult.data.getConsumeCardList());
                }
                if (paymentVoucherEntityCommonResult.data.getDiscountCardList() != null) {
                    couponList.addAll(paymentVoucherEntityCommonResult.data.getDiscountCardList());
                }

                tvConsume.setText(consumeList.size() + "张可用");
                tvCoupon.setText(couponList.size() + "张可用");

            }

            @Override
            public void error(String s) {
                activity.hideProgressDialog();
                Helper.showToast(s);
            }
        });
    }

    /**
     * Clears both selected lists and the isSelect flag on every fetched voucher. reduce keeps its
     * value until the next selected() call.
     */
    public void paymentVoucherReset() {
        couponSelectedList.clear();
        consumeSelectedList.clear();
        for (PaymentVoucherEntity.PaymentVoucherListBean model : couponList) {
            model.setIsSelect(false);
        }
        for (PaymentVoucherEntity.PaymentVoucherListBean model : consumeList) {
            model.setIsSelect(false);
        }
    }

    /**
     * Recomputes the selection from the isSelect flags and shows the price. serviceRate is a
     * percentage string read with Float.valueOf, so a non-numeric value throws
     * NumberFormatException. With nothing selected, the label shows paymentSum raised by the rate:
     * for example, 100 at rate 6 gives 106.
     */
    public void selected(TextView tvPrice, String serviceRate, float paymentSum, int type) {
        reduce = 0;
        couponSelectedList.clear();
        consumeSelectedList.clear();
        for (PaymentVoucherEntity.PaymentVoucherListBean model : couponList) {
            if (model.getIsSelect()) {
                couponSelectedList.add(model);
            }
        }
        for (PaymentVoucherEntity.PaymentVoucherListBean model : consumeList) {
            if (model.getIsSelect()) {
                consumeSelectedList.add(model);
            }
        }

        if (couponSelectedList.size() == 0 && consumeSelectedList.size() == 0) {
            tvPrice.setText("¥" + Util.getFloatDotStr(paymentSum * (Float.valueOf(serviceRate) / 100 + 1) + ""));
        } else {
            // A coupon counts only when exactly one is selected. With two or more, no coupon
            // balance is deducted, and only the consume cards add to reduce.
            if (couponSelectedList.size() == 1) {
                reduce = couponSelectedList.get(0).getBalance();
            }
            for (PaymentVoucherEntity.PaymentVoucherListBean model : consumeSelectedList) {
                reduce = reduce + model.getBalance();
            }

            // Example: paymentSum 100, a coupon of 10 and a consume card of 20 give reduce 30.
            // Type 0 then shows 70, and type 3 at rate 6 shows 1.06 × 70, about 74.2 before
            // formatting. Any other type leaves the label as it was. When the vouchers cover the
            // whole sum, the label reads zero.
            if (paymentSum > reduce) {
                if (type == 0) {
                    tvPrice.setText("¥" + Util.getFloatDotStr((paymentSum - reduce) + ""));
                } else if (type == 3) {
                    tvPrice.setText("¥" + Util.getFloatDotStr((1 + Float.valueOf(serviceRate) / 100) * (paymentSum - reduce) + ""));
                }

            } else {
                tvPrice.setText("¥0.00");
            }
        }
    }

    //获取当前的总钱数
    public float getCurrentPrice(String serviceRate, float paymentSum) {
        // Applies the rate to the whole sum and ignores any selection: rate 6 on 50 gives 53.
        return (1 + Float.valueOf(serviceRate) / 100) * paymentSum;
    }

    //混合支付的总钱数
    public float getPayMoney(String serviceRate, float paymentSum) {
        // The rate is charged only on the part that vouchers don't cover, and reduce is then added
        // back. Rate 6, sum 100 and reduce 30 give 1.06 × 70 + 30 = 104.2. With a rate of zero or
        // less, or vouchers that cover the sum, the plain sum is returned.
        if (Float.valueOf(serviceRate) > 0 && paymentSum > reduce) {
            return (float) ((1 + Float.valueOf(serviceRate) / 100) * (paymentSum - reduce) + reduce);
        } else {
            return paymentSum;
        }
    }

    /**
     * True if a selected consume card has isMixPay "0". It reads consumeSelectedList, so the
     * answer reflects the last selected() call rather than the live flags.
     */
    public boolean hasUnMixConsume() {
        for (PaymentVoucherEntity.PaymentVoucherListBean selectedList : consumeSelectedList) {
            if (selectedList.getIsSelect() && selectedList.getIsMixPay().equals("0")) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any cart entry has isMixPay "0". A null list yields false.
     */
    public boolean isUnMixPayOrder(List<CartEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsMixPay().equals("0")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * JSON array of card ids, coupons first and then consume cards, for example ["c1","c2"]. An
     * empty selection gives [].
     */
    public String selectedCardIdList() {
        String cardIds;
        List<PaymentVoucherEntity.PaymentVoucherListBean> list = new ArrayList<>();
        List<String> cardIdList = new ArrayList<>();
        list.addAll(couponSelectedList);
        list.addAll(consumeSelectedList);
        for (PaymentVoucherEntity.PaymentVoucherListBean selectedList : list) {
            cardIdList.add(selectedList.getCardId());
        }

        cardIds = new Gson().toJson(cardIdList);

        return cardIds;
    }

    /**
     * Builds the same JSON shape from two cart lists. Either list may be null, and a null list is
     * skipped.
     */
    public String selectedCardIdList(List<CartEntity> list, List<CartEntity> list2) {
        String cardIds;
        List<CartEntity> list_ = new ArrayList<>();
        List<String> cardIdList = new ArrayList<>();
        if (list != null) {
            list_.addAll(list);
        }
        if (list2 != null) {
            list_.addAll(list2);
        }
        for (CartEntity selectedList : list_) {
            cardIdList.add(selectedList.getCardId());
        }

        cardIds = new Gson().toJson(cardIdList);

        return cardIds;
    }

    //提交收集的list核对金额
    public double getCardTotalNum(List<CartEntity> cardDiscountList, List<CartEntity> cardTimesList) {
        // Takes only the first entry's consumeMoney from cardTimesList and adds every entry of
        // cardDiscountList. For example, times [5, 8] and discounts [3, 4] give 5 + 3 + 4 = 12.
        // Null or empty lists add nothing.
        double totalNum = 0;
        if (cardTimesList != null && cardTimesList.size() > 0) {
            totalNum = cardTimesList.get(0).getConsumeMoney();
        }
        if (cardDiscountList != null && cardDiscountList.size() > 0) {
            for (int i = 0; i < cardDiscountList.size(); i++) {
                totalNum += cardDiscountList.get(i).getConsumeMoney();
            }
        }

        return totalNum;
    }

    /**
     * Warns that the card can't be combined with other payment. The password prompt opens only
     * after the user confirms.
     */
    public void unMixToast(final Activity context, final String orderCode, final String orderType) {
        ToastDialog dialog = new ToastDialog(context, "提示", "该卡券不支持混合支付");
        dialog.show();
        dialog.setOnConfirmListener(new ToastDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                pwdDialog(context, orderCode, orderType);
            }
        });
    }

    /**
     * Password prompt whose width is the screen width less 60dp. Tapping submit with an empty
     * field only shows a toast and keeps the dialog open. Otherwise it pays with no iMoney or
     * jifen and closes the dialog.
     */
    public void pwdDialog(final Activity context, final String orderCode, final String orderType) {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pwd);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        final TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        final TextView tvCancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etContent.getText())) {
                    Helper.showToast("请输入支付密码");
                    return;
                }
                couponPay(context, etContent.getText().toString(), null, null, orderCode, orderType);
                jyDialog.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
            }
        });

        jyDialog.show();
        WindowManager.LayoutParams params = jyDialog.getWindow().getAttributes();
        params.width = context.getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
        jyDialog.getWindow().setAttributes(params);
    }

    /**
     * Chooses the request shape from which amounts are given. With iMoney, each field is
     * URL-encoded and then DES-encoded, and the password is MD5-hashed first. With jifen, the
     * fields go as plain text and the password as Base64. With neither, the DES form is used
     * without iMoney. If both are given, the jifen branch runs second and overwrites the DES
     * values.
     */
    public void couponPay(final Activity context, String password, String iMoney, String jifen, String orderCode, String orderType) {
        HashMap<String, String> mapTest = new HashMap<>();
        if (iMoney != null) {
            try {
                mapTest.put("orderCode", DESUtil.encode(URLEncoder.encode(orderCode, "utf-8"), DES_KEY));
                mapTest.put("userId", DESUtil.encode(URLEncoder.encode(App.getInstance().getUser_2().userId, "utf-8"), DES_KEY));
                mapTest.put("iMoney", DESUtil.encode(URLEncoder.encode(iMoney, "utf-8"), DES_KEY));
                mapTest.put("orderType", DESUtil.encode(URLEncoder.encode(orderType, "utf-8"), DES_KEY));
                mapTest.put("userPassword", DESUtil.encode(URLEncoder.encode(Util.encryptMD5ToString(password), "utf-8"), DES_KEY));
                mapTest.put("yktMoney", null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jifen != null) {
            mapTest.put("orderCode", orderCode);
            mapTest.put("userId", App.getInstance().getUser_2().userId);
            mapTest.put("iMoney", iMoney);
            mapTest.put("orderType", orderType);
            mapTest.put("userPassword", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
            mapTest.put("yktMoney", jifen);
        }
        if (iMoney == null && jifen == null) {
            try {
                mapTest.put("orderCode", DESUtil.encode(URLEncoder.encode(orderCode, "utf-8"), DES_KEY));
                mapTest.put("userId", DESUtil.encode(URLEncoder.encode(App.getInstance().getUser_2().userId, "utf-8"), DES_KEY));
                mapTest.put("iMoney", null);
                mapTest.put("orderType", DESUtil.encode(URLEncoder.encode(orderType, "utf-8"), DES_KEY));
                mapTest.put("userPassword", DESUtil.encode(URLEncoder.encode(Util.encryptMD5ToString(password), "utf-8"), DES_KEY));
                mapTest.put("yktMoney", null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Success opens the result dialog without reading the response body. Failure only shows
        // the message.
        UserManager.getInstance().consumeOrderPay(context, mapTest, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult s) {
                initDialog(context);
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }

    /**
     * Result dialog that touching outside does not close. Each button closes it and opens MainAc:
     * cancel with type "0" and submit with type "2".
     */
    public void initDialog(final Activity context) {
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_ts);
        final TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvName = (TextView) jyDialog.findViewById(R.id.tv_name);
        final TextView tvCancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);
        ImageView iv = (ImageView) jyDialog.findViewById(R.id.iv);


        // Swallow all key events so the dialog can't be dismissed with the back key
        jyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "0");
                context.startActivity(intent);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
                Intent intent = new Intent(context, MainAc.class);
                intent.putExtra("type", "2");
                context.startActivity(intent);

            }
        });
        jyDialog.show();
    }
}
