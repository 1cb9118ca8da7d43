package com.garteren.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一项横排在一个可横向滚动的容器里，点击回调 OnItemClickListener
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mContainer;
    private ListAdapter mAdapter;
    private android.widget.AdapterView.OnItemClickListener mOnItemClickListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void fill() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, mContainer);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, child, position, mAdapter.getItemId(position));
                    }
                }
            });
            mContainer.addView(child);
        }
    }
}
