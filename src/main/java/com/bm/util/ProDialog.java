package com.bm.util;

import android.content.Context;

/**
 * 加载中对话框（同 ProDialoging：转圈，点外面不关，返回键只隐藏）
 */
public class ProDialog extends ProDialoging {

    public ProDialog(Context context) {
        super(context);
    }
}
