/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a tappable text row tv_1, a
 * text line tv_str and a cancel button, set up through chainable setters. Text set before onCreate
 * is held in strText and strText2 and applied there; text set later goes straight to the views.
 * Clicks run the optional listeners, and dismiss the dialog first when autoHide() has been called.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm.bjhangtian.R;

public class ThreeButtonCleanDialog extends Dialog {
    static final String TAG = "ThreeButtonCleanDialog";
    private Button btn_cancel;
    private TextView tv_str, tv_1;
    private String strText = null;
    private String strText2 = null;
    private String btn2Text = null;
    private View.OnClickListener cancelListener;
    private View.OnClickListener btn1Listener;
    private boolean autoHide = false;

    public ThreeButtonCleanDialog(Context context) {
        super(context, R.style.MyDialog);

        // The slide-up animation and the bottom-center gravity are set on the window in the
        // constructor, so they apply from the first show.
        getWindow().getAttributes().windowAnimations = R.style.SlideUpDialogAnimation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_three_clean);
        View root = findViewById(R.id.root);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Stretches root to the full screen width in pixels. The cast requires root's parent to
        // give it FrameLayout.LayoutParams.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(layoutParams);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        tv_str = (TextView) findViewById(R.id.tv_str);
        tv_1 = (TextView) findViewById(R.id.tv_1);

        // Applies text passed to the setters before the views existed; a null value keeps the
        // layout's own text.
        if (strText != null) {
            tv_1.setText(strText);
        }
        if (strText2 != null) {
            tv_str.setText(strText2);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With autoHide the dialog closes before the listener runs. Without it, the
                // listener must dismiss the dialog itself.
                if (autoHide) {
                    dismiss();
                }
                if (cancelListener != null)
                    cancelListener.onClick(v);
            }
        });

        tv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoHide) {
                    dismiss();
                }
                if (btn1Listener != null)
                    btn1Listener.onClick(v);
            }
        });

    }

    /**
     * tv_1 is null until onCreate runs, so the text is stored and applied there; after that the
     * view updates at once. Returns this so calls can be chained.
     */
    public ThreeButtonCleanDialog setFirstButtonText(String text) {
        strText = text;
        if (tv_1 != null) {
            tv_1.setText(text);
        }
        return this;
    }

    /**
     * Sets the text of tv_str, with the same store-then-apply handling as the first setter.
     */
    public ThreeButtonCleanDialog setTwoButtonText(String text) {
        strText2 = text;
        if (tv_str != null) {
            tv_str.setText(text);
        }
        return this;
    }

    /**
     * Makes both click handlers dismiss the dialog before calling their listener. No setter turns
     * this off again.
     */
    public ThreeButtonCleanDialog autoHide() {
        autoHide = true;
        return this;
    }

    public ThreeButtonCleanDialog setCancelListener(
            View.OnClickListener onClickListener) {
        cancelListener = onClickListener;
        return this;
    }

    public ThreeButtonCleanDialog setBtn1Listener(
            View.OnClickListener onClickListener) {
        btn1Listener = onClickListener;
        return this;
    }

}
