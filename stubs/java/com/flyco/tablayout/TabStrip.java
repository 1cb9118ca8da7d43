// Part of the FlycoTabLayout stand-in (see CommonTabLayout, SlidingTabLayout): a row of equal tabs,
// each a title with an optional icon above and a line under the selected one. A click on a tab
// calls onTabClick.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class TabStrip extends LinearLayout {

    static final int SELECTED_COLOR = 0xFFFF6A00;
    static final int UNSELECTED_COLOR = 0xFF666666;

    private int current;
    private int[] selectedIcons = new int[0];
    private int[] unselectedIcons = new int[0];

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void buildTabs(CharSequence[] titles, int[] selectedIcons, int[] unselectedIcons) {
        removeAllViews();
        this.selectedIcons = selectedIcons;
        this.unselectedIcons = unselectedIcons;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), dp(8), dp(12), dp(8));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (current >= titles.length) {
            current = 0;
        }
        showSelected();
    }

    abstract void onTabClick(int position);

    int getSelected() {
        return current;
    }

    void select(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        current = position;
        showSelected();
    }

    private void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == current;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            int icon = i < selectedIcons.length ? (selected ? selectedIcons[i] : unselectedIcons[i]) : 0;
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (current < getChildCount()) {
            View tab = getChildAt(current);
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColor(SELECTED_COLOR);
            canvas.drawRect(tab.getLeft() + tab.getWidth() / 4f, getHeight() - dp(2), tab.getRight() - tab.getWidth() / 4f, getHeight(), paint);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

}
