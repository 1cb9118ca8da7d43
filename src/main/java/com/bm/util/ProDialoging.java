/*
 * Loading dialog that shows a coloured circular progress bar. The constructor applies the
 * DialogLoading style and keeps the context. onCreate drops the title bar, inflates the progress
 * layout, sets the bar's colours and adds the bar at a fixed dp size. Back hides the dialog
 * instead of dismissing it, and touches outside do not cancel it.
 */
package com.bm.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bm.bjhangtian.R;
import com.garteren.widget.refush.CircleProgressBarStatic;

public class ProDialoging extends Dialog {

    private CircleProgressBarStatic pg_groress;
    Context context;

    /**
     * Converted with dipToPx when the dialog is created, so the on-screen size scales with
     * density; at density 2 it becomes 140 px.
     */
    private static final int DEFAULT_CIRCLE_SIZE = 70;//dp

    public ProDialoging(Context context) {
        super(context, R.style.DialogLoading);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(-1);

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogContentView = inflater.inflate(R.layout.pro_dialog, null);
        pg_groress = (CircleProgressBarStatic) dialogContentView
                .findViewById(R.id.progressBar);
        pg_groress.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Width and height are the same value, which keeps the progress circle square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) dipToPx(
                getContext(), DEFAULT_CIRCLE_SIZE), (int) dipToPx(getContext(),
                DEFAULT_CIRCLE_SIZE));


        // A 10 dp right margin, converted the same way and truncated to int.
        lp.rightMargin = (int) dipToPx(getContext(), 10);
        lp.gravity = Gravity.CENTER;
        addContentView(dialogContentView, lp);
        setCanceledOnTouchOutside(false);
    }


    // dp 转 px
    public static float dipToPx(Context context, float dip) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only hides the dialog and returns true so the key is consumed. Every other key
        // returns false without reaching Dialog's own key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.hide();
            return true;
        }
        return false;
    }

}
