/*
 * Shows a centered, full-width dialog with a transparent background listing three platform
 * entries, and reports which one was tapped. showSelectWebDialog stores the listener and the new
 * dialog in fields, sizes the window through initDialogParam, shows it and only then puts the
 * inflated layout in. Each entry's click passes its own view id to the listener, if one is set,
 * and dismisses the dialog.
 */
package com.bm.nursehome;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bm.bjhangtian.R;

public class PopWindManager {
    AlertDialog dialog;
    private OnPopChildViewClickListener onChildViewClickListener;


    /**
     * Must run after dialog is created; MATCH_PARENT width with WRAP_CONTENT height lets the
     * layout's own height decide, and the transparent background lets the layout's own shapes
     * show.
     */
    private void initDialogParam(Context context) {
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //指定宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        //去掉蒙版
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * 选择平台弹窗
     */
    public void showSelectWebDialog(Context context, OnPopChildViewClickListener onChildViewClickListener) {
        this.onChildViewClickListener = onChildViewClickListener;

        final View view = LayoutInflater.from(context).inflate(R.layout.pop_nurse_web_platform_layout, null);
        dialog = new AlertDialog.Builder(context).create();
        initDialogParam(context);
        dialog.show();
        // setContentView comes after show() because AlertDialog builds its own layout when first
        // shown, which would replace content set earlier.
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.ll_zhongqinglv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed: the entry then only dismisses the dialog. The
                // handlers read the field, so they call whichever listener the latest
                // showSelectWebDialog call stored.
                if (PopWindManager.this.onChildViewClickListener != null) {
                    PopWindManager.this.onChildViewClickListener.onChildViewClick(R.id.ll_zhongqinglv);
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.ll_tuniu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PopWindManager.this.onChildViewClickListener != null) {
                    PopWindManager.this.onChildViewClickListener.onChildViewClick(R.id.ll_tuniu);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_xiecheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PopWindManager.this.onChildViewClickListener != null) {
                    PopWindManager.this.onChildViewClickListener.onChildViewClick(R.id.ll_xiecheng);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the view id of the tapped entry (ll_zhongqinglv, ll_tuniu or ll_xiecheng), so
     * callers compare it against those R.id values.
     */
    public interface OnPopChildViewClickListener {
        void onChildViewClick(int childViewResId);
    }

}
