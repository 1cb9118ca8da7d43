package com.bm.bjhangtian.mine;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.bjhangtian.login.PayPwdAc;
import com.bm.entity.CodeEntity;
import com.garteren.widget.SwitchButton;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: the card bind (YunPayActivity), the records, the gold exchange, paying a scanned merchant. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends MineTest {

    @Test
    public void bindTheCard() throws Exception {
        YunPayActivity pay = start(YunPayActivity.class, new Intent());
        SwitchButton sw = pay.findViewById(R.id.switch_button);
        // the balance answer (not bound) has come once the progress dialog is gone
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(!sw.isChecked());
        sw.performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("绑定成功")));
        assertTrue(sw.isChecked());
        assertEquals("1", standin.records("yun_accounts").get(0).get("isBind").getAsString());
    }

    @Test
    public void recordsOfTheUser() throws Exception {
        RecordsAc records = start(RecordsAc.class, new Intent());
        ListView lv = records.findViewById(R.id.lv_activity);
        assertTrue(await(() -> rows(lv).size() == 2));
        assertTrue(texts(lv).contains("钱包充值|") && texts(lv).contains("自营商城购物|"));
        assertTrue(texts(lv).contains("-35.50|"));
    }

    @Test
    public void exchangeGoldChecksPasswordAndBalance() throws Exception {
        ExChangeGoldActivity ex = start(ExChangeGoldActivity.class, new Intent());
        TextView percent = ex.findViewById(R.id.tv_percent);
        assertTrue(await(() -> "( 收取0.01%的服务费 )".equals(percent.getText().toString())));
        EditText gold = ex.findViewById(R.id.et_i_bi);
        gold.setText(".");
        assertEquals("", ((TextView) ex.findViewById(R.id.tv_yun)).getText().toString());
        gold.setText("100");
        assertEquals("100.01", ((TextView) ex.findViewById(R.id.tv_yun)).getText().toString());

        ex.findViewById(R.id.tv_pay).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        EditText password = pwd.findViewById(R.id.et_content);
        pwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("请输入支付密码"));
        password.setText("000000");
        pwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("支付密码错误"));
        password.setText("123456");
        pwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("云卡余额不足"));
        gold.setText("60");
        pwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("兑换成功"));
        assertEquals("19.99", standin.records("yun_accounts").get(0).get("balance").getAsString());
        assertEquals("260.00", standin.records("users").get(0).get("WalletBalance").getAsString()); // the 60 i币 bought
    }

    @Test
    public void scanThenPayTheMerchantFromTheWallet() throws Exception {
        ZxingAc scan = start(ZxingAc.class, new Intent());
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("{\"shopId\":\"1\",\"shopName\":\"航天生活超市\",\"shopImage\":\"\"}",
                BarcodeFormat.QR_CODE, size.width, size.height, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the luminance, then the colour
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        ActivityController<TransferAccountsAc> paying = Robolectric.buildActivity(TransferAccountsAc.class,
                shadowOf(scan).getNextStartedActivity()).setup();
        TransferAccountsAc pay = paying.get();
        assertEquals("收款方：航天生活超市", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        TextView balance = pay.findViewById(R.id.tv_ib_balance);
        assertTrue(await(() -> "¥200.00".equals(balance.getText().toString())));
        ((EditText) pay.findViewById(R.id.et_money)).setText("50");

        pay.findViewById(R.id.tv_submit).performClick(); // no pay password yet: set one (PayPwdAc), come back
        PayPwdAc setPassword = follow(pay, PayPwdAc.class);
        setPassword.findViewById(R.id.tv_authCode).performClick();
        TextView authCode = setPassword.findViewById(R.id.tv_authCode);
        assertTrue(await(() -> authCode.getText().toString().contains("秒后重新获取")));
        ((EditText) setPassword.findViewById(R.id.et_code)).setText(standin.records("authcodes").get(0).get("authCode").getAsString());
        ((EditText) setPassword.findViewById(R.id.et_password)).setText("123456");
        ((EditText) setPassword.findViewById(R.id.et_passwordTwo)).setText("123456");
        setPassword.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("操作成功"));
        paying.pause().resume();
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));

        pay.findViewById(R.id.tv_submit).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        EditText password = pwd.findViewById(R.id.et_content);
        password.setText("000000");
        pwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastIs("支付密码错误"));
        password.setText("123456");
        pwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        AccoutDetialAc done = follow(pay, AccoutDetialAc.class);
        assertEquals("￥50.00", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("150.00", standin.records("users").get(0).get("WalletBalance").getAsString());

        ListView records = start(RecordsAc.class, new Intent()).findViewById(R.id.lv_activity);
        assertTrue(await(() -> rows(records).size() == 3));
        assertTrue(texts(records).contains("航天生活超市|") && texts(records).contains("-50.00|"));
    }

    @Test
    public void payTheMerchantFromTheCardWithTheFee() throws Exception {
        JsonObject card = standin.live("yun_accounts").get(0);
        card.addProperty("isBind", "1");
        card.addProperty("serviceFeeRate", "1");
        CodeEntity scanned = new CodeEntity(); // what ZxingAc read from the merchant's code
        scanned.shopId = "1";
        scanned.shopName = "航天生活超市";
        TransferAccountsAc pay = start(TransferAccountsAc.class, new Intent().putExtra("result", scanned));
        assertTrue(await(() -> "80.00".equals(((TextView) pay.findViewById(R.id.tv_yun_balance)).getText().toString())));
        ((EditText) pay.findViewById(R.id.et_money)).setText("20");
        pay.findViewById(R.id.ll_yun).performClick();
        TextView fee = pay.findViewById(R.id.tv_yun_service);
        assertTrue(await(() -> fee.isShown() && "收取1%的服务费,共计支付20.20元".equals(fee.getText().toString())));

        pay.findViewById(R.id.tv_submit).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_content)).setText("123456");
        pwd.findViewById(R.id.tv_submit).performClick();
        assertTrue(await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals("￥20.20", ((TextView) follow(pay, AccoutDetialAc.class).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("59.80", standin.records("yun_accounts").get(0).get("balance").getAsString());
        ListView records = start(RecordsAc.class, new Intent()).findViewById(R.id.lv_activity);
        assertTrue(await(() -> texts(records).contains("航天生活超市|") && texts(records).contains("-20.20|")));
    }
}
