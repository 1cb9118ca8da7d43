package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.bm.util.WeakHandler;

/**
 * 常用对话框：确认框（结果经 Handler 发回）、分享、提示、版本更新
 */
public class UtilDialog {

    /**
     * 分享到微信好友、朋友圈时发给 handler 的 what
     */
    private static final int SHARE_WX = 10001;
    private static final int SHARE_WX_CIRCLE = 10002;

    /**
     * 版本更新点“马上更新”时发给 handler 的 what
     */
    private static final int VERSION_UPDATE = 0x65;

    private static Dialog centerDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * 两个按钮的确认框。点右边按钮关闭并给 handler 发 what 为 code、obj 为 title 的消息，点左边只关闭。
     * title 为空时不显示标题。
     */
    public static void dialogTwoBtn(Context context, String leftText, String rightText, final WeakHandler handler,
                                    final int code, String title, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_two_btn, null);
        final Dialog dialog = centerDialog(context, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Message msg = new Message();
                msg.what = code;
                msg.obj = title;
                handler.sendMessage(msg);
            }
        });
        dialog.show();
    }

    /**
     * 只有“确定”按钮的提示框
     */
    public static void dialogDetele(Context context, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_two_btn, null);
        final Dialog dialog = centerDialog(context, view);
        ((TextView) view.findViewById(R.id.tv_title)).setText("提示");
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        view.findViewById(R.id.tv_left).setVisibility(View.GONE);
        view.findViewById(R.id.v_line).setVisibility(View.GONE);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText("确定");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 分享：底部弹出，微信好友发 10001，朋友圈发 10002
     */
    public static void dialogShare(Context context, final WeakHandler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.SlideUpDialogAnimation;
            window.setAttributes(lp);
        }
        view.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessage(SHARE_WX);
            }
        });
        view.findViewById(R.id.tv_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessage(SHARE_WX_CIRCLE);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 新版本提示。点右边按钮发 0x65 给 handler；isHideCancel 为 true 时（强制更新）不显示左边按钮，也不能取消。
     */
    public static void dialogVersion(Context context, String title, String leftText, String rightText,
                                     final Handler handler, boolean isHideCancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_two_btn, null);
        final Dialog dialog = centerDialog(context, view);
        ((TextView) view.findViewById(R.id.tv_title)).setText("发现新版本");
        ((TextView) view.findViewById(R.id.tv_content)).setText(title);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        if (isHideCancel) {
            tvLeft.setVisibility(View.GONE);
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessage(VERSION_UPDATE);
            }
        });
        dialog.show();
    }
}
