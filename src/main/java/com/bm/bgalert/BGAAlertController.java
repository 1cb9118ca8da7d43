package com.bm.bgalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.bjhangtian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿 iOS 的 UIAlertController：ActionSheet 从底部弹出，Alert 居中。
 * 取消类按钮排在最后，点任一按钮先关闭再回调。
 */
public class BGAAlertController extends Dialog {

    public enum AlertControllerStyle {
        ActionSheet,
        Alert
    }

    private final AlertControllerStyle mPreferredStyle;
    private final int mTitleResId;
    private final int mMessageResId;
    private final List<BGAAlertAction> mActions = new ArrayList<>();

    /**
     * @param titleResId   标题字符串资源，0 为没有标题
     * @param messageResId 说明字符串资源，0 为没有说明
     */
    public BGAAlertController(Context context, int titleResId, int messageResId, AlertControllerStyle preferredStyle) {
        super(context, R.style.MyDialog);
        mTitleResId = titleResId;
        mMessageResId = messageResId;
        mPreferredStyle = preferredStyle == null ? AlertControllerStyle.ActionSheet : preferredStyle;
        setCanceledOnTouchOutside(true);
    }

    public void addAction(BGAAlertAction action) {
        mActions.add(action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int margin = dp(10);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundColor(Color.WHITE);
        root.addView(main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean hasHeader = false;
        if (mTitleResId != 0) {
            main.addView(headerText(context.getString(mTitleResId), 16, Color.parseColor("#8F8F8F")));
            hasHeader = true;
        }
        if (mMessageResId != 0) {
            main.addView(headerText(context.getString(mMessageResId), 13, Color.parseColor("#8F8F8F")));
            hasHeader = true;
        }

        List<BGAAlertAction> cancels = new ArrayList<>();
        boolean first = !hasHeader;
        for (BGAAlertAction action : mActions) {
            if (action.getStyle() == BGAAlertAction.AlertActionStyle.Cancel) {
                cancels.add(action);
                continue;
            }
            if (!first) {
                main.addView(new BGAActionLineView(context));
            }
            first = false;
            main.addView(actionView(action));
        }

        for (BGAAlertAction action : cancels) {
            if (mPreferredStyle == AlertControllerStyle.ActionSheet) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = margin;
                TextView tv = actionView(action);
                tv.setBackgroundColor(Color.WHITE);
                root.addView(tv, lp);
            } else {
                main.addView(new BGAActionLineView(context));
                main.addView(actionView(action));
            }
        }

        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            if (mPreferredStyle == AlertControllerStyle.ActionSheet) {
                lp.width = context.getResources().getDisplayMetrics().widthPixels;
                lp.gravity = Gravity.BOTTOM;
                lp.windowAnimations = R.style.SlideUpDialogAnimation;
            } else {
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
                lp.gravity = Gravity.CENTER;
            }
            window.setAttributes(lp);
        }
    }

    private TextView headerText(String text, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(10), dp(10), dp(10), dp(10));
        return tv;
    }

    private TextView actionView(final BGAAlertAction action) {
        TextView tv = new TextView(getContext());
        tv.setText(action.getTitle());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dp(50));
        if (action.getStyle() == BGAAlertAction.AlertActionStyle.Destructive) {
            tv.setTextColor(Color.parseColor("#FF3B30"));
        } else {
            tv.setTextColor(Color.parseColor("#007AFF"));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (action.getDelegate() != null) {
                    action.getDelegate().onClick();
                }
            }
        });
        return tv;
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
