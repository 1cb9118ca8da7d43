package com.bm.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 检查更新时的加载框，每次只显示一个
 */
public class CProgressDialogUtils {

    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, "加载中...");
    }

    private static void showProgressDialog(Activity activity, CharSequence message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sProgressDialog == null || sProgressDialog.getOwnerActivity() != activity) {
            cancelProgressDialog();
            sProgressDialog = new ProgressDialog(activity);
            sProgressDialog.setOwnerActivity(activity);
            sProgressDialog.setCanceledOnTouchOutside(false);
        }
        sProgressDialog.setMessage(message);
        if (!sProgressDialog.isShowing()) {
            sProgressDialog.show();
        }
    }

    public static void cancelProgressDialog(Activity activity) {
        if (sProgressDialog != null && sProgressDialog.getOwnerActivity() == activity) {
            cancelProgressDialog();
        }
    }

    private static void cancelProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        sProgressDialog = null;
    }
}
