package com.garteren.http;

import android.app.Application;
import android.content.Context;

import com.bm.api.UserManager;
import com.bm.entity.User;
import com.bm.util.Util;
import com.garteren.http.result.CommonResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * OkHttpHelp through UserManager.login against the backend stand-in (users.json: 13800000001 / 123456).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpHelpTest {

    @Rule
    public StandinRule standin = new StandinRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private CommonResult<User> result;
    private String error;

    private void login(String account, String password) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("userAccount", account);
        map.put("userPassword", Util.encryptMD5ToString(password));
        map.put("registrationId", "");
        UserManager.getInstance().login(context, map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int code, CommonResult<User> r) {
                result = r;
            }

            @Override
            public void error(String msg) {
                error = msg;
            }
        });
        assertTrue("no callback", StandinRule.await(() -> result != null || error != null));
    }

    @Test
    public void loginAnswersTheUser() throws Exception {
        login("13800000001", "123456");
        assertNull(error);
        assertEquals(0, result.status);
        assertEquals("1", result.data.userId);
        assertEquals("张明", result.data.userName);
        assertEquals("13800000001", result.data.mobileNum);
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        login("13800000001", "654321");
        assertNull(result);
        assertEquals("用户名或密码错误", error);
    }

    @Test
    public void noAnswerGivesError() throws Exception {
        standin.stop();
        login("13800000001", "123456");
        assertNull(result);
        assertEquals(OkHttpHelp.MSG_NET_ERROR, error);
    }
}
