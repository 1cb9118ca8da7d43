package com.garteren.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class Tools {

    /**
     * 当前版本名（如 "1.0.2"），取不到为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
