/*
 * A thin divider view that fills its parent's width, takes its height from the ac_line_height
 * dimension and uses the pressed-item colour as background.
 */
package com.bm.bgalert;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.bjhangtian.R;

/**
 * 分割线
 */
public class BGAActionLineView extends View {

    public BGAActionLineView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.ac_line_height)));
        setBackgroundResource(R.color.ac_item_bg_pressed);
    }
}
