package com.bm.bjhangtian.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.ChangeBindPhoneAc;
import com.bm.bjhangtian.mine.MyInfoAc;
import com.bm.entity.User;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Register in two steps, change the bound phone and the nickname; each checked by signing in again / on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPhoneTest {

    @Rule
    public StandinRule standin = new StandinRule();

    private static void type(Activity ac, int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    /** Clicks 获取验证码 and types the code the stand-in issued (read as the user reads the SMS). */
    private void smsCode(Activity ac) throws Exception {
        ac.findViewById(R.id.tv_authCode).performClick();
        assertTrue(StandinRule.await(() -> ((TextView) ac.findViewById(R.id.tv_authCode)).getText().toString()
                .contains("秒后重新获取")));
        List<JsonObject> codes = standin.records("authcodes");
        type(ac, R.id.et_code, codes.get(codes.size() - 1).get("authCode").getAsString());
    }

    private static void assertTrue0(boolean ok, String msg) {
        assertTrue(msg, ok);
    }

    /** The next screen started (Intents without a screen, as MainAc's permission request, are passed over). */
    private static <T extends Activity> T follow(Activity from, Class<T> to) throws Exception {
        Intent[] next = new Intent[1];
        assertTrue0(StandinRule.await(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        }), "no screen; toast " + ShadowToast.getTextOfLatestToast());
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(to, next[0]).setup().get();
    }

    /** Logs in through LoginAc; true when App holds the user the stand-in answered. */
    private boolean logsIn(String phone, String password) throws Exception {
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
        return StandinRule.await(() -> App.getInstance().getUser_2() != null
                && phone.equals(App.getInstance().getUser_2().mobileNum));
    }

    private void signIn() throws Exception {
        User u = new User();
        u.userId = "1";
        u.mobileNum = "13800000001";
        App.getInstance().setUser(u);
        com.garteren.tool.SharedPreferencesHelper.create(App.getInstance(), "user_data").saveString("userId", "1");
        Robolectric.buildActivity(MainAc.class).setup();
    }

    @Test
    public void registerInTwoStepsThenLogIn() throws Exception {
        MainAc.getInstance = null; // a fresh start: no main screen yet
        RegisterAc one = Robolectric.buildActivity(RegisterAc.class).setup().get();
        type(one, R.id.et_phone, "13900000009");
        one.findViewById(R.id.tv_authCode).performClick();
        assertEquals("请同意服务协议", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.iv_select).performClick();
        smsCode(one);
        one.findViewById(R.id.btn_next).performClick();
        RegisterTwoAc two = follow(one, RegisterTwoAc.class);
        type(two, R.id.et_nickname, "新邻居");
        type(two, R.id.et_password, "abc123");
        type(two, R.id.et_passwordTwo, "abc123");
        two.findViewById(R.id.rd_agree).performClick();
        two.findViewById(R.id.tv_submit).performClick();
        follow(two, MainAc.class);
        assertEquals("13900000009", App.getInstance().getUser_2().mobileNum);
        App.getInstance().setUser(null);
        assertTrue(logsIn("13900000009", "abc123"));
        assertEquals("新邻居", App.getInstance().getUser_2().nickName);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        RegisterAc one = Robolectric.buildActivity(RegisterAc.class).setup().get();
        type(one, R.id.et_phone, "13900000009");
        one.findViewById(R.id.iv_select).performClick();
        smsCode(one);
        type(one, R.id.et_code, "000000x");
        one.findViewById(R.id.btn_next).performClick();
        assertTrue(StandinRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void changeTheBoundPhoneThenLogInWithIt() throws Exception {
        signIn();
        ChangeBindPhoneAc old = Robolectric.buildActivity(ChangeBindPhoneAc.class).setup().get();
        smsCode(old);
        old.findViewById(R.id.tv_submit).performClick();
        ChangePhoneAc change = follow(old, ChangePhoneAc.class);
        type(change, R.id.et_password, "13700000007");
        smsCode(change);
        change.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        App.getInstance().setUser(null);
        assertTrue(ShadowToast.getTextOfLatestToast(), logsIn("13700000007", "123456"));
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploaded() throws Exception {
        signIn();
        MyInfoAc info = Robolectric.buildActivity(MyInfoAc.class).setup().get();
        info.findViewById(R.id.ll_head).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File photo = new java.io.File(info.getCacheDir(), "album.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        info.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandinRule.await(() -> "修改信息成功".equals(ShadowToast.getTextOfLatestToast())));
        String head = standin.records("users").get(0).get("headImage").getAsString();
        assertTrue(head, head.startsWith("IMG_") && head.endsWith(".jpg"));
    }

    @Test
    public void nicknameFromMyInfo() throws Exception {
        signIn();
        MyInfoAc info = Robolectric.buildActivity(MyInfoAc.class).setup().get();
        info.findViewById(R.id.ll_ninchen).performClick();
        com.bm.bjhangtian.mine.ChangeNickAc nick = follow(info, com.bm.bjhangtian.mine.ChangeNickAc.class);
        type(nick, R.id.et_name, "阿明");
        nick.findViewById(R.id.btn_finish).performClick();
        assertTrue(StandinRule.await(() -> "阿明".equals(App.getInstance().getUser_2().nickName)));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
    }
}
