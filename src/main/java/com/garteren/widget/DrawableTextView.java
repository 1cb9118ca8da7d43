package com.garteren.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标的文字按钮：上方图标按控件宽度的一半缩放，图标和文字一起居中
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable[] drawables = getCompoundDrawables();
        Drawable top = drawables[1];
        if (top != null && w > 0) {
            int size = w / 2;
            top.setBounds(0, 0, size, size);
            setCompoundDrawables(drawables[0], top, drawables[2], drawables[3]);
        }
    }
}
