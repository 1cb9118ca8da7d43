package com.garteren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 有最大高度的 ListView：内容少时按内容高度，超过 setListViewHeight 给的高度（像素）后固定并可滚动
 */
public class MyMaxHeightListView extends ListView {

    private int listViewHeight = -1;

    public MyMaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listViewHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
