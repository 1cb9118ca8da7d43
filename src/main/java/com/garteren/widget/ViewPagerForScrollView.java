package com.garteren.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 放在 ScrollView 里的 ViewPager：高度随当前页内容变化。
 * 各页用 setObjectForPosition 登记自己的根 View，切页时调 resetHeight(页码)。
 */
public class ViewPagerForScrollView extends ViewPager {

    private final Map<Integer, View> mChildrenViews = new HashMap<>();
    private int current;
    private int height = 0;

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(current);
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 按第 current 页的内容重新定高度
     */
    public void resetHeight(int current) {
        this.current = current;
        if (mChildrenViews.containsKey(current)) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            setLayoutParams(layoutParams);
        }
        requestLayout();
    }

    /**
     * 登记第 position 页的根 View
     */
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }
}
