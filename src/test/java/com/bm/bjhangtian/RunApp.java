package com.bm.bjhangtian;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.bjhangtian.MedicalCare.FitnessProgramAc;
import com.bm.bjhangtian.login.LoginAc;
import com.bm.bjhangtian.medical.FoodJobsTest;
import com.bm.bjhangtian.medical.RestaurantAc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandinRule;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as its launcher does, on Robolectric, against the backend stand-in and its sample records:
 * StartAc, SplashWebAc (跳过), MainAc, the mine tab's 登录/注册, LoginAc (signs in as 13800000001 / 123456), MainAc
 * with that user and its four tabs, 全部 → 健康计划 (FitnessProgramAc), 首页 → 餐饮 (RestaurantAc, the located
 * city's canteens). Prints the text each screen shows and saves a picture of each under target/screens/.
 * Run: mvn -B -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Rule
    public StandinRule standin = new StandinRule();

    private int shot;

    @Test
    @Config(shadows = FoodJobsTest.PlaceGeocoder.class)
    public void run() throws Exception {
        phone();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bm.bjhangtian", StartAc.class.getName());
        Activity start = show(Robolectric.buildActivity(StartAc.class, launcher).setup().get(), "StartAc");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        SplashWebAc splash = Robolectric.buildActivity(SplashWebAc.class, next(start)).setup().get();
        settle();
        tap(show(splash, "SplashWebAc"), "跳过");
        MainAc main = Robolectric.buildActivity(MainAc.class, next(splash)).setup().get();
        settle();
        tap(show(main, "MainAc 首页"), "我的");
        settle();
        tap(show(main, "MainAc 我的"), "登录/注册");
        LoginAc login = Robolectric.buildActivity(LoginAc.class, next(main)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        tap(show(login, "LoginAc"), "登录");
        StandinRule.await(login::isFinishing);
        System.out.println("  -> back to MainAc");
        for (String tab : new String[] {"首页", "全部", "我的", "设置"}) {
            tap(main, tab);
            settle();
            show(main, "MainAc " + tab);
        }
        tap(main, "全部");
        tap(main, "健康计划");
        settle();
        FitnessProgramAc fitness = Robolectric.buildActivity(FitnessProgramAc.class, next(main)).setup().get();
        settle();
        show(fitness, "FitnessProgramAc");
        tap(main, "首页");
        tap(main, "餐饮");
        RestaurantAc food = Robolectric.buildActivity(RestaurantAc.class, next(main)).setup().get();
        settle();
        show(food, "RestaurantAc");
    }

    /**
     * The phone's part, as a user's phone does it: the permissions MainAc asks for are granted, the GPS provider
     * knows a position (石家庄, where the stand-in's canteens are), and the Geocoder names it (FoodJobsTest's shadow).
     */
    static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.05);
        here.setLongitude(114.52);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Taps what shows the text as a user does: its row in a list or grid, else the nearest clickable view. */
    private static void tap(Activity ac, String text) {
        View v = withText(ac.getWindow().getDecorView(), text);
        System.out.println("  (tap " + text + ")");
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the stand-in's answers arrive (about 2 s). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next screen started (Intents without a screen are passed over). */
    private static Intent next(Activity from) {
        Intent i;
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        System.out.println("  -> " + (i == null ? "(nothing)" : i.getComponent().getShortClassName()));
        return i;
    }

    private Activity show(Activity ac, String name) throws Exception {
        shadowOf(getMainLooper()).idle();
        View root = ac.getWindow().getDecorView();
        int w = 1080;
        int h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        System.out.println("== " + name);
        StringBuilder b = new StringBuilder();
        texts(root, b);
        System.out.println(b);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture " + file + ")");
        return ac;
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                b.append("  ").append(t).append('\n');
            } else if (hint != null && hint.length() > 0) {
                b.append("  [").append(hint).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
