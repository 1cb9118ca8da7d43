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
    public static void phone() {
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

    /**
     * The card reader (B2) device tool, which nothing in the program opens: its MainActivity connected to the stand-in
     * B2 bracelet; each button pressed, its dialog filled in (typed values, each radio group's first choice, 周一 and
     * 周五) and confirmed; prints the lines the screen shows, then what the bracelet keeps.
     * Run: mvn -B -q test -Dtest=RunApp#emvB2Tool
     */
    @Test
    public void emvB2Tool() throws Exception {
        String address = "C0:11:22:33:44:66";
        com.landicorp.android.landibandb3sdk.LDStandinBand band = new com.landicorp.android.landibandb3sdk.LDStandinBand(address);
        com.landicorp.android.landibandb3sdk.LDStandinBand.device = band;
        com.bm.emvB2.acitivty.MainActivity.deviceToConnect = address;
        Activity tool = Robolectric.buildActivity(com.bm.emvB2.acitivty.MainActivity.class).setup().get();
        TextView info = tool.findViewById(R.id.tv_info);
        System.out.println("== emvB2 MainActivity\n  " + info.getText().toString().trim());
        int[] buttons = {R.id.btn_alarm, R.id.btn_calorie, R.id.btn_bluetooth_params, R.id.btn_card_package,
                R.id.btn_serial_port, R.id.btn_personal_params, R.id.btn_sitting_remind, R.id.btn_test_connect,
                R.id.btn_aid_list};
        String[][] typed = {{"起床"}, {"170", "60", "30", "1000", "2000"}, {}, {}, {}, {"172", "65"}, {"9", "18", "60"},
                {"100", "2"}, {}};
        for (int i = 0; i < buttons.length; i++) {
            android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            int shown = info.getText().length();
            TextView button = tool.findViewById(buttons[i]);
            System.out.println("-- " + button.getText());
            button.performClick();
            StandinRule.await(() -> info.getText().length() > shown
                    || org.robolectric.shadows.ShadowDialog.getLatestDialog() != before);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != before) {
                java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
                views.add(dialog.getWindow().getDecorView());
                int next = 0;
                while (!views.isEmpty()) {
                    View v = views.poll();
                    if (v instanceof EditText && next < typed[i].length) {
                        ((EditText) v).setText(typed[i][next++]);
                    } else if (v instanceof android.widget.RadioGroup) {
                        ((android.widget.RadioButton) ((ViewGroup) v).getChildAt(0)).setChecked(true);
                    } else if (v instanceof android.widget.CheckBox) {
                        ((android.widget.CheckBox) v).setChecked("周一周五".contains(((TextView) v).getText()));
                    } else if (v instanceof android.widget.TimePicker) {
                        ((android.widget.TimePicker) v).setHour(7);
                        ((android.widget.TimePicker) v).setMinute(30);
                    } else if (v instanceof ViewGroup) {
                        for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                            views.add(((ViewGroup) v).getChildAt(c));
                        }
                    }
                }
                dialog.findViewById(R.id.btn_sure).performClick();
            }
            for (int k = 0; k < 50; k++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("  " + info.getText().toString().substring(shown).trim().replace("\n", "\n  "));
        }
        StringBuilder kept = new StringBuilder("== the stand-in B2 keeps:");
        for (java.util.Map.Entry<Integer, byte[]> e : band.tlv.entrySet()) {
            kept.append(String.format(" %X=%s", e.getKey(), com.newland.mtype.util.ISOUtils.hexString(e.getValue())));
        }
        System.out.println(kept + " bluetooth=" + com.newland.mtype.util.ISOUtils.hexString(band.blueToothParams)
                + " serialPortClosed=" + band.serialPortClosed);
        com.landicorp.android.landibandb3sdk.LDStandinBand.device = null;
        com.bm.emvB2.acitivty.MainActivity.deviceToConnect = null;
    }
}
