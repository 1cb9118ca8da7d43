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

/**
 * 选择性别的底部对话框：标题、两个选项（tv_1 男、tv_2 女）和取消。设置方法可链式调用。
 */
public class ThreeButtonSexDialog extends Dialog {
    private Button btn_cancel;
    private TextView tv_1, tv_2;
    private String strText = null;
    private String strText2 = null;
    private View.OnClickListener btn1Listener;
    private View.OnClickListener btn2Listener;
    private boolean autoHide = false;

    public ThreeButtonSexDialog(Context context) {
        super(context, R.style.MyDialog);
        getWindow().getAttributes().windowAnimations = R.style.SlideUpDialogAnimation;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_three_button_sex);
        View root = findViewById(R.id.root);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(layoutParams);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        if (strText != null) {
            tv_1.setText(strText);
        }
        if (strText2 != null) {
            tv_2.setText(strText2);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoHide) {
                    dismiss();
                }
                if (btn2Listener != null)
                    btn2Listener.onClick(v);
            }
        });
    }

    public ThreeButtonSexDialog setFirstButtonText(String text) {
        strText = text;
        if (tv_1 != null) {
            tv_1.setText(text);
        }
        return this;
    }

    public ThreeButtonSexDialog setThecondButtonText(String text) {
        strText2 = text;
        if (tv_2 != null) {
            tv_2.setText(text);
        }
        return this;
    }

    /**
     * 点选项后自动关闭
     */
    public ThreeButtonSexDialog autoHide() {
        autoHide = true;
        return this;
    }

    public ThreeButtonSexDialog setBtn1Listener(View.OnClickListener onClickListener) {
        btn1Listener = onClickListener;
        return this;
    }

    public ThreeButtonSexDialog setBtn2Listener(View.OnClickListener onClickListener) {
        btn2Listener = onClickListener;
        return this;
    }
}
