package com.bm.ringProgress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 同心圆环进度：第一个 Ring 在最外圈，往里依次排列。每圈先画灰色底环，再从顶部顺时针画
 * 进度弧（起止颜色渐变），setData 后在 duration 毫秒内从 0 动画到各自进度。
 * 第一个 Ring 的值显示在中间。点中某一圈时回调 OnSelectRing。
 */
public class RingProgress extends View {

    private final List<Ring> rings = new ArrayList<>();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float ringWidth;
    private float ringGap;
    private float animated = 1f;
    private ValueAnimator animator;
    private OnSelectRing onSelectRing;

    public RingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringWidth = 10 * density;
        ringGap = 4 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(ringWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    /**
     * 设置圆环并以 duration 毫秒的动画画出进度
     */
    public void setData(List<Ring> data, int duration) {
        rings.clear();
        if (data != null) {
            rings.addAll(data);
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animated = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnSelectRing(OnSelectRing onSelectRing) {
        this.onSelectRing = onSelectRing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < rings.size(); i++) {
            Ring ring = rings.get(i);
            float r = radiusOf(i);
            if (r <= 0) {
                break;
            }
            oval.set(cx - r, cy - r, cx + r, cy + r);
            ringPaint.setShader(null);
            ringPaint.setColor(0x22000000);
            canvas.drawArc(oval, 0, 360, false, ringPaint);
            int progress = Math.max(0, Math.min(100, ring.getProgress()));
            float sweep = 360f * progress / 100f * animated;
            if (sweep > 0) {
                SweepGradient gradient = new SweepGradient(cx, cy,
                        new int[]{ring.getStartColor(), ring.getEndColor()}, new float[]{0f, Math.max(sweep / 360f, 0.01f)});
                canvas.save();
                canvas.rotate(-90, cx, cy);
                ringPaint.setShader(gradient);
                canvas.drawArc(oval, 0, sweep, false, ringPaint);
                canvas.restore();
            }
        }
        if (!rings.isEmpty() && rings.get(0).getValue() != null) {
            float y = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(rings.get(0).getValue(), cx, y, textPaint);
        }
    }

    /** 第 i 圈的半径 */
    private float radiusOf(int i) {
        float outer = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2f;
        return outer - i * (ringWidth + ringGap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (onSelectRing == null) {
            return handled;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            for (int i = 0; i < rings.size(); i++) {
                if (Math.abs(d - radiusOf(i)) <= (ringWidth + ringGap) / 2f) {
                    onSelectRing.Selected(rings.get(i));
                    break;
                }
            }
        }
        return true;
    }
}
