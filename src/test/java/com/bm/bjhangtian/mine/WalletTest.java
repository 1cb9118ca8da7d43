package com.bm.bjhangtian.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.garteren.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wallet: the card bind (YunPayActivity), the records, the gold exchange. */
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
        assertEquals("260.01", standin.records("users").get(0).get("WalletBalance").getAsString());
    }
}
