package com.bm.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸式（内容延伸到状态栏下面）
 */
public class StatusBarUtils {

    /**
     * 状态栏透明，页面内容从屏幕顶端开始（页面自己放 StateBarPlaceholderView 占位）。
     * statusBarAlpha 为状态栏上黑色遮罩的透明度，0 到 255，0 为全透明。
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int alpha = Math.max(0, Math.min(255, statusBarAlpha));
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }
}
