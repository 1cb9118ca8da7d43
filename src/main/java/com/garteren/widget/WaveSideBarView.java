package com.garteren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的 A-Z、# 字母索引条，手指按到哪个字母就回调 onLetterChange
 */
public class WaveSideBarView extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchLetterChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        int h = getHeight();
        if (h <= 0) {
            return true;
        }
        int index = (int) (event.getY() / h * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onLetterChange(LETTERS[index]);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() * 1f / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF7F00") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], x, itemHeight * i + itemHeight * 0.75f, mPaint);
        }
    }
}
