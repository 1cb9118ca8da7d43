package com.bm.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕信息
 */
public class DisplayUtil {

    /**
     * 真实屏幕（含状态栏、导航栏）的 {宽, 高, densityDpi}，单位像素
     */
    public static int[] getRealScreenRelatedInformation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return new int[]{dm.widthPixels, dm.heightPixels, dm.densityDpi};
    }
}
