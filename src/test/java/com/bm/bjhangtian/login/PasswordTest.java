package com.bm.bjhangtian.login;

import android.widget.EditText;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.entity.User;
import com.bm.util.Util;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Forgotten password and pay password against the stand-in: the SMS code is read from the stand-in's records.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public StandinRule standin = new StandinRule();

    private JsonObject user(String phone) {
        for (JsonObject u : standin.records("users")) {
            if (phone.equals(u.get("mobileNum").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** Clicks 获取验证码 and answers with the code the stand-in issued (as the user reads the SMS). */
    private void typeSmsCode(android.app.Activity ac) throws Exception {
        ac.findViewById(R.id.tv_authCode).performClick();
        assertTrue(StandinRule.await(() -> ((TextView) ac.findViewById(R.id.tv_authCode)).getText().toString()
                .contains("秒后重新获取")));
        List<JsonObject> codes = standin.records("authcodes");
        ((EditText) ac.findViewById(R.id.et_code)).setText(codes.get(codes.size() - 1).get("authCode").getAsString());
    }

    private void typePasswords(android.app.Activity ac, String one, String two) {
        ((EditText) ac.findViewById(R.id.et_password)).setText(one);
        ((EditText) ac.findViewById(R.id.et_passwordTwo)).setText(two);
    }

    private boolean toastSays(String text) throws InterruptedException {
        return StandinRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        ForgetPwdAc ac = Robolectric.buildActivity(ForgetPwdAc.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_phone)).setText("13800000002");
        typeSmsCode(ac);
        typePasswords(ac, "abcdef", "abcdef");
        ac.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastSays("修改成功"));
        assertTrue(ac.isFinishing());
        assertEquals(Util.encryptMD5ToString("abcdef"), user("13800000002").get("userPassword").getAsString());
    }

    @Test
    public void wrongCodeOrPasswordsAreRefused() throws Exception {
        ForgetPwdAc ac = Robolectric.buildActivity(ForgetPwdAc.class).setup().get();
        ac.findViewById(R.id.tv_authCode).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) ac.findViewById(R.id.et_phone)).setText("13800000002");
        typeSmsCode(ac);
        typePasswords(ac, "abcdef", "abcdeg");
        ac.findViewById(R.id.tv_submit).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) ac.findViewById(R.id.et_code)).setText("x");
        typePasswords(ac, "abcdef", "abcdef");
        ac.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastSays("验证码错误"));
        assertEquals(Util.encryptMD5ToString("123456"), user("13800000002").get("userPassword").getAsString());
    }

    @Test
    public void payPasswordIsStoredForTheSignedInUser() throws Exception {
        User u = new User();
        u.userId = "1";
        u.mobileNum = "13800000001";
        App.getInstance().setUser(u);
        PayPwdAc ac = Robolectric.buildActivity(PayPwdAc.class).setup().get();
        typeSmsCode(ac);
        typePasswords(ac, "654321", "654321");
        ac.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastSays("操作成功"));
        assertEquals(Util.encryptMD5ToString("654321"), user("13800000001").get("walletPassword").getAsString());
    }
}
