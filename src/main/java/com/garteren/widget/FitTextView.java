/*
 * Text view that shrinks its font one pixel at a time until the text fits the width inside the
 * padding, and cuts the text with an ellipsis once the minimum size is reached. onDraw refits on
 * every draw, then draws the text itself with the view's paint, vertically centered and starting
 * at x = 0, without calling the superclass draw.
 */
package com.garteren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.bm.bjhangtian.R;

public class FitTextView extends AppCompatTextView
{

    private Paint mTextPaint;// 绘制的画笔
    private float mTextSize;// 最终文字大小
    /**
     * Floor for the shrink loop, compared with getTextSize in pixels, so 18 means 18 px.
     */
    private int mMinTextSize = 18;// 最小文字大小

    private int textColor; // 字体颜色
    private float ellipsisWidth;// 截断前已累计的文字宽度

    public FitTextView(Context context)
    {
        this(context, null);
    }

    public FitTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FitTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitTextView);
        // The first attribute of the FitTextView styleable sets the paint color, which is black
        // when unset.
        textColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();

        mTextPaint = getPaint();
        mTextPaint.setColor(textColor);
    }

    // 刷新字体大小
    // 1、根据view实际宽度进行字体大小的动态赋值
    private void refitText(String text, int textWidth)
    {
        // 参数效验，文本内容和长度
        if ((text == null) || text.equals("") || (textWidth < 0))
        {
            return;
        }
        // 实际用于展示文本的宽度
        int availableTextWidth = getWidth() - this.getPaddingLeft()
                - this.getPaddingRight();

        float[] textWidths = new float[text.length()];
        Rect bounds = new Rect();
        // 测量出text的宽度 赋给bounds
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // The starting width comes from glyph bounds; each loop pass then drops one pixel and
        // re-sums the per-character widths, e.g. text 260 px wide at 30 px in a 200 px area stops
        // at 23 px if widths scale linearly.
        int tempTextWidth = bounds.width();
        // 获取view字体大小：结果是以像素为单位
        mTextSize = getTextSize();

        // 已测量宽度的字符数
        int cnt = 0;
        // 文本宽度大于实际宽度时循环控制是否缩小字体大小
        while (tempTextWidth > availableTextWidth)
        {
            // 如果还大于最小文字大小
            if (mTextSize > mMinTextSize)
            {
				/* Reduce the font size. */
                mTextSize--;
                // 设置字体大小
                mTextPaint.setTextSize(mTextSize);

                // 设置字体大小后文字宽度
                cnt = mTextPaint.getTextWidths(text, textWidths);
                // 重置文字总宽度为0
                tempTextWidth = 0;
                // 循环累加文字宽度，赋给tempTextWidth
                for (int j = 0; j < cnt; j++)
                    tempTextWidth += textWidths[j];
            }
            else
            {
                // 已达到最小文字大小仍放不下，截断文本并加省略号
                ellipsisWidth = 0f;
                // Measure at the current size, which also covers text that started at or below the minimum size.
                cnt = mTextPaint.getTextWidths(text, textWidths);
                for (int i = 0; i < cnt; i++)
                {
                    // Keeps adding characters while the running width stays within
                    // availableTextWidth - 25, leaving 25 px for the ellipsis; with 200 px
                    // available and 10 px glyphs, 18 characters are kept.
                    if (ellipsisWidth <= (availableTextWidth - 25))
                        ellipsisWidth += textWidths[i];
                    else
                    {
                        setText(text.substring(0, i) + "...");
                        break;
                    }
                }
                // Leaves the while loop whether or not the text was cut, since the size can't
                // shrink further.
                break;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        refitText(getText().toString(), this.getWidth());
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // The baseline centers the glyph box vertically: with height 100, top -30 and bottom 8 it
        // is 50 + 19 - 8 = 61.
        canvas.drawText(getText().toString(), 0, getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom, mTextPaint);
    }

}
