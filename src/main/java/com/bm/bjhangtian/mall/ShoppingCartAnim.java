package com.bm.bjhangtian.mall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * 加入购物车动画：一个小红点从起点控件的中心落到购物车按钮上，结束后调 OnAnimationEnd。
 * 小红点放在盖在界面上的一层 root 里（加在 DecorView 上），动画完了连同这一层一起拿掉。
 */
public class ShoppingCartAnim {

    private static final long DURATION = 600;

    private Activity activity;
    /**
     * 放动画小红点的一层
     */
    public ViewGroup root;

    public ShoppingCartAnim(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param startView 起点（如“加入购物车”按钮）
     * @param endView   终点（购物车按钮）
     * @param onAnimationEnd 动画结束后的回调
     */
    public void startAnim(View startView, View endView, final OnAnimationEnd onAnimationEnd) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (root == null) {
            root = new FrameLayout(activity);
        }
        if (root.getParent() == null) {
            decorView.addView(root, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int size = (int) (16 * activity.getResources().getDisplayMetrics().density);

        int[] start = new int[2];
        int[] end = new int[2];
        startView.getLocationInWindow(start);
        endView.getLocationInWindow(end);
        float startX = start[0] + startView.getWidth() / 2f - size / 2f;
        float startY = start[1] + startView.getHeight() / 2f - size / 2f;
        float endX = end[0] + endView.getWidth() / 2f - size / 2f;
        float endY = end[1] + endView.getHeight() / 2f - size / 2f;

        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(0xffe53935);
        final View dot = new View(activity);
        dot.setBackgroundDrawable(dotDrawable);
        root.addView(dot, new FrameLayout.LayoutParams(size, size));

        // 横向匀速，纵向加速，走一条抛物线
        ObjectAnimator animX = ObjectAnimator.ofFloat(dot, "translationX", startX, endX);
        animX.setInterpolator(new LinearInterpolator());
        ObjectAnimator animY = ObjectAnimator.ofFloat(dot, "translationY", startY, endY);
        animY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animX, animY);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(dot);
                if (root.getChildCount() == 0) {
                    decorView.removeView(root);
                }
                if (onAnimationEnd != null) {
                    onAnimationEnd.onAnimationEnd();
                }
            }
        });
        set.start();
    }

    public interface OnAnimationEnd {
        void onAnimationEnd();
    }
}
