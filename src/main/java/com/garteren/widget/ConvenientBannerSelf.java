package com.garteren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.List;

/**
 * 轮播图，指示器可离底部一段距离（小区首页用）。链式方法返回本类，便于接着设指示器位置。
 */
public class ConvenientBannerSelf<T> extends ConvenientBanner<T> {

    public ConvenientBannerSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ConvenientBannerSelf<T> setPages(CBViewHolderCreator creator, List<T> data) {
        super.setPages(creator, data);
        return this;
    }

    @Override
    public ConvenientBannerSelf<T> setPageIndicator(int[] ids) {
        super.setPageIndicator(ids);
        return this;
    }

    /**
     * 指示器对齐方式，并离底部 bottomMargin 像素
     */
    public ConvenientBannerSelf<T> setPageIndicatorAlign(PageIndicatorAlign align, int bottomMargin) {
        super.setPageIndicatorAlign(align);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LinearLayout) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) lp).bottomMargin = bottomMargin;
                    child.setLayoutParams(lp);
                }
            }
        }
        return this;
    }

    @Override
    public ConvenientBannerSelf<T> startTurning(long turningTime) {
        super.startTurning(turningTime);
        return this;
    }
}
