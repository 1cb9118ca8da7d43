package com.garteren.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 底部弹出的选项表。用 createBuilder(...).setOtherButtonTitles(...).setListener(...).show() 打开；
 * 点选项回调 onOtherButtonClick(下标从 0 起)，关闭时回调 onDismiss（点取消或外面为 isCancel=true）。
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelTitle = "取消";
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener listener;
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView tv = button(context, otherTitles[i]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCancel = false;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            items.addView(tv);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(items);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView cancel = button(context, cancelTitle);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(cancel, lp);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = context.getResources().getDisplayMetrics().widthPixels;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
        }
        return dialog;
    }

    private TextView button(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#007AFF"));
        tv.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        return tv;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private String cancelTitle = "取消";
        private String[] otherTitles = new String[0];
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherTitles = titles == null ? new String[0] : titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.cancelTitle = cancelTitle;
            sheet.otherTitles = otherTitles;
            sheet.cancelableOnTouchOutside = cancelableOnTouchOutside;
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
