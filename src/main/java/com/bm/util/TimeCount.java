package com.bm.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复按钮和手机号输入框
 */
public class TimeCount extends CountDownTimer {

    private TextView tvCode;
    private TextView etPhone;
    private Context context;

    /**
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 间隔（毫秒）
     * @param tvCode            获取验证码按钮
     * @param etPhone           手机号输入框（调用方在发送后设为不可编辑）
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView tvCode, TextView etPhone, Context context) {
        super(millisInFuture, countDownInterval);
        this.tvCode = tvCode;
        this.etPhone = etPhone;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvCode.setClickable(false);
        tvCode.setEnabled(false);
        tvCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        tvCode.setText("重新获取验证码");
        tvCode.setEnabled(true);
        tvCode.setClickable(true);
        if (etPhone != null) {
            etPhone.setFocusable(true);
            etPhone.setFocusableInTouchMode(true);
        }
    }
}
