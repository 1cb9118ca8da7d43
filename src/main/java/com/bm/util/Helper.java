package com.bm.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bm.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 常用小工具：提示、尺寸换算、状态栏、签名
 */
public class Helper {

    /**
     * 短提示，空文字不提示
     */
    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dip) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight() {
        int resId = App.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return App.getInstance().getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * 状态栏字体设为深色（6.0 及以上）
     */
    public static void setStateBarTextColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 请求参数签名：参数名按字母排序，去掉空值和 sign 本身，拼成 k1=v1&k2=v2，
     * 再接上 key，取 MD5（大写十六进制）
     */
    public static String createSign(Map<String, String> params, String key) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = params.get(k);
            if (TextUtils.isEmpty(v) || "sign".equals(k)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(k).append('=').append(v);
        }
        sb.append(key == null ? "" : key);
        return Util.encryptMD5ToString(sb.toString());
    }
}
