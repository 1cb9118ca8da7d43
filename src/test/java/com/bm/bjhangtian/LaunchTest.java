package com.bm.bjhangtian;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.bjhangtian.login.LoginAc;
import com.bm.util.Constant;
import com.garteren.tool.SharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandinRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch as the launcher starts it: StartAc, SplashWebAc (the stand-in's advert), MainAc; a signed-out user
 * signs in from the mine tab's LoginAc, which refreshes that MainAc.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public StandinRule standin = new StandinRule();

    private MainAc main;

    /** On RunApp's phone: StartAc from the launcher, SplashWebAc skipped with 跳过, MainAc, the mine tab's 登录/注册. */
    private LoginAc launchToLogin() throws Exception {
        RunApp.phone();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bm.bjhangtian", StartAc.class.getName());
        StartAc start = Robolectric.buildActivity(StartAc.class, launcher).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent splash = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashWebAc.class.getName(), splash.getComponent().getClassName());
        SplashWebAc web = Robolectric.buildActivity(SplashWebAc.class, splash).setup().get();
        web.findViewById(R.id.ll_jump).performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(MainAc.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainAc.class, next).setup().get();
        main.findViewById(R.id.findLayout).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.tv_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAc.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginAc.class, login).setup().get();
    }

    @Test
    public void noSavedUserLogsInAndEntersMain() throws Exception {
        LoginAc login = launchToLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(StandinRule.await(login::isFinishing));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("张明", App.getInstance().getUser_2().userName);
        assertEquals("13800000001", SharedPreferencesHelper.create().getString("phone"));
        TextView name = main.findViewById(R.id.tv_nickname);
        assertTrue(StandinRule.await(() -> "昵称:小明".contentEquals(name.getText())));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        LoginAc login = launchToLogin();
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入用户名/手机号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("000000");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(StandinRule.await(() -> "用户名或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(App.getInstance().getUser_2());
    }

    @Test
    public void strollEntersMainWithoutAccount() throws Exception {
        LoginAc login = launchToLogin();
        login.findViewById(R.id.tv_suibian).performClick();
        assertEquals("com.bm.bjhangtian.MainAc", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.getInstance().getUser_2());
    }

    @Test
    public void savedUserGoesStraightToMain() throws Exception {
        SharedPreferencesHelper.create().saveString("pwd", "123456");
        LoginAc login = launchToLogin();
        assertEquals("com.bm.bjhangtian.MainAc", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void debugStartKeepsTheSavedUser() throws Exception {
        SharedPreferencesHelper.create().saveString("pwd", "123456");
        Constant.Debug = true;
        try {
            LoginAc login = launchToLogin();
            assertTrue(login.isFinishing());
            assertEquals("com.bm.bjhangtian.MainAc", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Constant.Debug = false;
        }
    }
}
