package com.bm.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截取当前页面，存为 /mnt/sdcard/szfujsb.png（分享健身榜时读取）
 */
public class ScreenShotUtil {

    public static final String SHOT_PATH = "/mnt/sdcard/szfujsb.png";

    public static void shoot(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(SHOT_PATH);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
