package com.bm.bjhangtian.mall.suning;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.entity.User;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.StandinRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Suning and group-buying tests share: the stand-in, the sign-in as LoginAc does it, following screens.
 */
public abstract class SignedIn {

    @Rule
    public StandinRule standin = new StandinRule();

    /** Signs in 13800000001 / 123456 (users.json, userId 1) through the stand-in and keeps the user. */
    @Before
    public void signIn() throws Exception {
        final User[] user = new User[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("userAccount", "13800000001");
        map.put("userPassword", "E10ADC3949BA59ABBE56E057F20F883E");
        UserManager.getInstance().login(App.getInstance(), map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int code, CommonResult<User> result) {
                user[0] = result.data;
            }

            @Override
            public void error(String msg) {
            }
        });
        await(() -> user[0] != null);
        App.getInstance().setUser(user[0]);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", StandinRule.await(condition));
    }

    /** Builds the activity that a screen started, with the same Intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
        StandinRule.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
