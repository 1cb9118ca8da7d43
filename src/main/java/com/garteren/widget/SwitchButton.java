package com.garteren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS 风格开关。点击切换；状态变化（点击或 setChecked）后，在下一帧回调 OnCheckedChangeListener。
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean isChecked = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        invalidate();
        final boolean changedTo = checked;
        post(new Runnable() {
            @Override
            public void run() {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(SwitchButton.this, changedTo);
                }
            }
        });
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        onCheckedChangeListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * density), widthMeasureSpec);
        int h = resolveSize((int) (32 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked ? Color.parseColor("#51D367") : Color.parseColor("#DDDDDD"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = isChecked ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}
