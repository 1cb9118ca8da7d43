package com.bm.bjhangtian.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.entity.User;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandinRule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the mine screens share: the stand-in, the sign-in (as LoginAc does it) and reading the screen. */
public abstract class MineTest {

    @Rule
    public StandinRule standin = new StandinRule();

    /** Signs in 13800000001 / 123456 (users.json, userId 1) through the stand-in and keeps the user, as LoginAc does. */
    @Before
    public void signIn() throws Exception {
        final List<User> user = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("userAccount", "13800000001");
        map.put("userPassword", "E10ADC3949BA59ABBE56E057F20F883E");
        UserManager.getInstance().login(App.getInstance(), map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int code, CommonResult<User> result) {
                user.add(result.data);
            }

            @Override
            public void error(String msg) {
            }
        });
        assertTrue("no sign-in", StandinRule.await(() -> !user.isEmpty()));
        App.getInstance().setUser(user.get(0));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Follows the activity that a screen started: builds it with the same Intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return start(cls, next);
    }

    protected static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return StandinRule.await(condition);
    }

    protected static boolean toastIs(String text) throws InterruptedException {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rows the list shows now. */
    protected static List<View> rows(ListView lv) {
        shadowOf(lv).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            rows.add(lv.getChildAt(i));
        }
        return rows;
    }

    /** The texts of every row of the list, as it shows them when scrolled through. */
    protected static String allTexts(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString();
    }

    /** All the texts under a view, joined by "|". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The first shown TextView under root whose text is text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
