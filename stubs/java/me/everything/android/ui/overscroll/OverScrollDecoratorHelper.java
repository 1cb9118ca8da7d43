// Stand-in for EverythingMe's overscroll-decor OverScrollDecoratorHelper (the served 1.1.1 is built
// on androidx and can't be compiled against without it): a bounce for a ScrollView. Dragging past
// its top or bottom pulls its content along, at half the finger's distance; letting go springs the
// content back.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class OverScrollDecoratorHelper {

    private static final float RESISTANCE = 0.5f;

    private OverScrollDecoratorHelper() {
    }

    public static void setUpOverScroll(final ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float lastY;
            private boolean tracking;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View content = scrollView.getChildAt(0);
                if (content == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        tracking = true;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (!tracking) {
                            lastY = event.getY();
                            tracking = true;
                            return false;
                        }
                        float dy = event.getY() - lastY;
                        lastY = event.getY();
                        float translation = content.getTranslationY();
                        boolean atTop = !scrollView.canScrollVertically(-1);
                        boolean atBottom = !scrollView.canScrollVertically(1);
                        if (translation != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                            float next = translation + dy * RESISTANCE;
                            // don't cross back over the resting place in one move
                            if (translation > 0 && next < 0 || translation < 0 && next > 0) {
                                next = 0;
                            }
                            content.setTranslationY(next);
                            return next != 0;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tracking = false;
                        if (content.getTranslationY() != 0) {
                            content.animate().translationY(0).setDuration(200).start();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
