// Stand-in for 7heaven's SegmentControl (not served): a row of segments, one of them selected. The
// segments are the views the layout puts inside it (e.g. TextViews with the segment texts), each
// taking an equal share of the row. A click on a segment selects it and tells the
// OnSegmentControlClickListener its index; the first segment starts selected.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int SELECTED_BACKGROUND = 0xFF3D8AF7;
    private static final int UNSELECTED_COLOR = 0xFF3D8AF7;

    private OnSegmentControlClickListener listener;
    private int selected;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            View segment = getChildAt(i);
            LayoutParams lp = (LayoutParams) segment.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            segment.setLayoutParams(lp);
            if (segment instanceof TextView) {
                ((TextView) segment).setGravity(Gravity.CENTER);
            }
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
        }
        select(selected);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            View segment = getChildAt(i);
            boolean on = i == index;
            segment.setSelected(on);
            segment.setBackgroundColor(on ? SELECTED_BACKGROUND : 0);
            if (segment instanceof TextView) {
                ((TextView) segment).setTextColor(on ? SELECTED_COLOR : UNSELECTED_COLOR);
            }
        }
    }
}
