package com.garteren.tool;

import com.bm.app.App;

/**
 * 界面尺寸换算
 */
public class UITools {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dip) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
