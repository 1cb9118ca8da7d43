package com.bm.bjhangtian.mine.jd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.entity.User;
import com.garteren.http.OkHttpHelp;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.StandinRule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the JD tests share: the stand-in, the sign-in (as LoginAc does it) and reading the screen. */
public abstract class JDTest {

    @Rule
    public StandinRule standin = new StandinRule();

    /** Signs in 13800000001 / 123456 (users.json, userId 1) through the stand-in and keeps the user. */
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
        assertTrue("no sign-in", await(() -> !user.isEmpty()));
        App.getInstance().setUser(user.get(0));
    }

    /**
     * Lets the screens' background work end inside this test: a screen's AsyncTask (JDAddAddress loads the areas
     * so) or HTTP call still running would answer into the next test and fill App's area cache there before that
     * test's own screen has its areas.
     */
    @After
    public void finishBackgroundWork() throws Exception {
        Field f = OkHttpHelp.class.getDeclaredField("client");
        f.setAccessible(true);
        Dispatcher http = ((OkHttpClient) f.get(OkHttpHelp.getinstance())).dispatcher();
        for (int round = 0; round < 3; round++) {
            CountDownLatch tasks = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(tasks::countDown);
            tasks.await(30, TimeUnit.SECONDS);
            await(() -> http.runningCallsCount() == 0);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(App.getInstance(), cls);
    }

    /** Follows the activity that a screen started: builds it with the same Intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return start(cls, next);
    }

    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        return StandinRule.await(condition);
    }

    protected static boolean toastIs(String text) throws InterruptedException {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A stand-in record as the entity the app reads it into. */
    protected <T> T record(String collection, String field, String value, Class<T> cls) {
        for (JsonObject r : standin.records(collection)) {
            JsonElement v = r.get(field);
            if (v != null && value.equals(v.getAsString())) {
                return new Gson().fromJson(r, cls);
            }
        }
        throw new AssertionError("no " + collection + " record " + field + "=" + value);
    }

    protected JsonObject last(String collection) {
        List<JsonObject> all = standin.records(collection);
        return all.get(all.size() - 1);
    }

    /** The rows the list shows now. */
    protected static List<View> rows(ListView lv) {
        shadowOf(lv).populateItems();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            out.add(lv.getChildAt(i));
        }
        return out;
    }

    /** The first view under root showing exactly this text. */
    protected static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the view with this text in the dialog shown last. */
    protected static void clickInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        TextView t = text(d.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " in the dialog", t);
        t.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
