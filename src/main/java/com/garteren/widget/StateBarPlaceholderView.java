/*
 * A blank view whose measured size is fixed at the full screen width by the status bar height, so
 * it reserves that strip in a layout.
 */
package com.garteren.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bm.app.App;
import com.bm.util.Helper;

public class StateBarPlaceholderView extends View {

	public StateBarPlaceholderView(Context context) {
		super(context);
	}

	public StateBarPlaceholderView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public StateBarPlaceholderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides whatever super computed from the parent's specs, so layout params never change
		// this size.
		setMeasuredDimension(App.getInstance().getScreenWidth(), Helper.getStatusBarHeight());
	}

}
