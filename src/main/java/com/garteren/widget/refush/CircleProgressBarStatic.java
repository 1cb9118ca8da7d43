package com.garteren.widget.refush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载圈：一段圆弧一直旋转，颜色按 setColorSchemeResources 给的几种依次变换
 */
public class CircleProgressBarStatic extends View {

    private int[] mColors = {0xFF33B5E5};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStartAngle = 0;
    private int mColorIndex = 0;

    public CircleProgressBarStatic(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * 圆弧依次使用的颜色资源
     */
    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        if (colors.length > 0) {
            mColors = colors;
            mColorIndex = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        mOval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        mPaint.setColor(mColors[mColorIndex % mColors.length]);
        canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
        mStartAngle += 10;
        if (mStartAngle >= 360) {
            mStartAngle -= 360;
            mColorIndex++;
        }
        if (getVisibility() == VISIBLE && isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
