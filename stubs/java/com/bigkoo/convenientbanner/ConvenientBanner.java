// Stand-in for Bigkoo's ConvenientBanner (not served): a banner that pages the views of its holders
// in a ViewPager, looping past the last page back to the first, with a row of indicator dots
// (setPageIndicator: the unselected and the selected image) placed by setPageIndicatorAlign.
// startTurning turns to the next page every given number of milliseconds while the banner is
// attached and not being touched. A click on a page tells the OnItemClickListener its index in the
// data; an OnPageChangeListener is told the page index in the data too.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Pages in the looping adapter per data item; the pager starts in the middle. */
    private static final int LOOPS = 1000;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private long turningTime;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && data.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null && !data.isEmpty()) {
                    onPageChangeListener.onPageScrolled(position % data.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (data.isEmpty()) {
                    return;
                }
                showIndicator(position % data.size());
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position % data.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        pager.setAdapter(new BannerAdapter());
        int size = this.data.size();
        pager.setCurrentItem(size > 1 ? size * LOOPS / 2 : 0, false);
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** ids[0] is the dot of the other pages, ids[1] the dot of the page shown. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicator.removeAllViews();
        if (data.size() <= 1) {
            return this;
        }
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicator.addView(dot);
        }
        showIndicator(pager.getCurrentItem() % data.size());
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        switch (align) {
            case ALIGN_PARENT_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case ALIGN_PARENT_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        indicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        this.turningTime = turningTime;
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, turningTime);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (turningTime > 0) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                turning = false;
                removeCallbacks(turn);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startTurning(turningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turn);
            postDelayed(turn, turningTime);
        }
    }

    private void showIndicator(int selected) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == selected ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size() > 1 ? data.size() * LOOPS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % data.size();
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), index, data.get(index));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
