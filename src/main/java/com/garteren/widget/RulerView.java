package com.garteren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺：左右拖动选值，中间红线处为当前值，值变化时回调 OnValueChangeListener。
 * 范围 minValue..maxValue，每格 1，初始为 selectorValue。
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private float minValue = 0;
    private float maxValue = 250;
    private float perValue = 1;
    private float selectorValue = 100;
    private final float lineSpaceDp = 8;

    private OnValueChangeListener mListener;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(density);
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private float lineSpace() {
        return lineSpaceDp * getResources().getDisplayMetrics().density;
    }

    private void setSelectorValue(float value) {
        float v = Math.round(value / perValue) * perValue;
        v = Math.max(minValue, Math.min(maxValue, v));
        if (v != selectorValue) {
            selectorValue = v;
            invalidate();
            if (mListener != null) {
                mListener.onValueChange(selectorValue);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mLastX;
                int steps = (int) (dx / lineSpace());
                if (steps != 0) {
                    // 向右拖值变小，向左拖值变大
                    setSelectorValue(selectorValue - steps * perValue);
                    mLastX += steps * lineSpace();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float center = w / 2f;
        float space = lineSpace();
        int half = (int) (center / space) + 1;
        for (int i = -half; i <= half; i++) {
            float value = selectorValue + i * perValue;
            if (value < minValue || value > maxValue) {
                continue;
            }
            float x = center + i * space;
            boolean big = Math.round(value) % 10 == 0;
            float len = big ? h / 3f : h / 5f;
            canvas.drawLine(x, 0, x, len, mLinePaint);
            if (big) {
                canvas.drawText(String.valueOf((int) value), x, len + mTextPaint.getTextSize() + 4, mTextPaint);
            }
        }
        Paint red = new Paint(mLinePaint);
        red.setColor(Color.RED);
        red.setStrokeWidth(mLinePaint.getStrokeWidth() * 2);
        canvas.drawLine(center, 0, center, h / 2f, red);
    }
}
