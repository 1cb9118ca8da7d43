package com.bm.bjhangtian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.bjhangtian.login.LoginAc;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandinRule;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as its launcher does, on Robolectric, against the backend stand-in and its sample records:
 * StartAc, SplashWebAc, LoginAc (signs in as 13800000001 / 123456), MainAc and its four tabs. Prints the text each
 * screen shows and saves a picture of each under target/screens/. Run: mvn -B -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Rule
    public StandinRule standin = new StandinRule();

    private int shot;

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bm.bjhangtian", StartAc.class.getName());
        Activity start = show(Robolectric.buildActivity(StartAc.class, launcher).setup().get(), "StartAc");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        SplashWebAc splash = Robolectric.buildActivity(SplashWebAc.class, next(start)).setup().get();
        settle();
        show(splash, "SplashWebAc");
        splash.findViewById(R.id.ll_jump).performClick();
        LoginAc login = Robolectric.buildActivity(LoginAc.class, next(splash)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        show(login, "LoginAc");
        login.findViewById(R.id.tv_login).performClick();
        StandinRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainAc main = Robolectric.buildActivity(MainAc.class, next(login)).setup().get();
        int[] tabs = {R.id.indexLayout, R.id.messageLayout, R.id.findLayout, R.id.meLayout};
        String[] names = {"MainAc 首页", "MainAc 全部", "MainAc 我的", "MainAc 设置"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            show(main, names[i]);
        }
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
        System.out.println("== " + name);
        StringBuilder b = new StringBuilder();
        texts(root, b);
        System.out.println(b);
        int w = 1080;
        int h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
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
