/*
 * A scroll view that does not take over gestures that run more sideways than up or down, and
 * leaves them to its children.
 */
package com.garteren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

	private float mDownPosX = 0; 

	private float mDownPosY = 0;
	
	public VerticalScrollView(Context context) {
		super(context);
	}
	
	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override  
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		
		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Start point of the gesture; each move is measured against it, not against the
				// previous move.
				mDownPosX = x;
				mDownPosY = y;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float dx = x - mDownPosX;
				final float dy = y - mDownPosY;
				// The move is mostly horizontal so far (for example dx 30 and dy 10), so don't
				// intercept; vertical moves fall through to the normal ScrollView logic.
				if( Math.abs(dx) > Math.abs(dy) ) {
					return false;
				}
				
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
