package com.garteren.pf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评分条：评分变化时回调 OnRatingChangeListener
 */
public class MaterialRatingBar extends RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }

    private OnRatingChangeListener mOnRatingChangeListener;

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (mOnRatingChangeListener != null) {
                    mOnRatingChangeListener.onRatingChanged(MaterialRatingBar.this, rating);
                }
            }
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }
}
