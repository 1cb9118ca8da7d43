/*
 * Wraps a GridView in a frame that lets the user drag the content down past its top or up past its
 * bottom, showing a header or footer label, and reports a long enough drag through snap listeners.
 * onListViewScroll samples the grid's position, either from its scroll listener or on each touch
 * down, and turns the enable flags on only where openPullDown or openPullUp was called and the
 * grid sits at that edge. dispatchTouchEvent decides whether a move becomes a pull, moves the
 * whole frame with scrollTo, and on release animates back to zero with a Scroller. computeScroll
 * drives that animation and, when it ends, compares the release offset with minSnapDistance to
 * pick which listeners to call.
 */
package com.garteren.widget.refush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bm.bjhangtian.R;
import com.garteren.tool.UITools;

import java.util.ArrayList;

/**
 * - 下拉释放刷新
 * - 上拉释放加载
 */
public class GridViewRefreshViewPD extends FrameLayout {
    static final String TAG = "RefreshView";
    private final Scroller mScroller;
    /**
     * Distance in raw pixels, not density scaled, that a finger must travel vertically before a
     * move is judged as a pull or not.
     */
    private final int mTouchSlop = 5;

    /**
     * True while a pull is tracking the finger and the frame's scroll offset follows the touch.
     */
    private boolean mScolling = false;
    /**
     * True from release until the bounce-back animation finishes; touches are swallowed meanwhile.
     */
    private boolean mMoving = false;
    /**
     * Direction fixed when the pull starts: true reveals the header, false the footer.
     */
    private boolean pullDown = false;
    private Point mLastPoint = new Point(0, 0);

    private boolean atListViewTop = false;
    private boolean atListViewBottom = false;

    /**
     * Offset the frame must pass before the labels switch to release text and before a release
     * notifies listeners.
     */
    private int minSnapDistance = 0;
    private int headerheight = 0;
    private ArrayList<OnSnapListener> snapListeners = new ArrayList<>();

    //是否允许 下拉 和 上拉
    private boolean enablePullDown = false;
    private boolean enablePullUp = false;
    /**
     * Set by openPullDown and openPullUp; the enable flags above can only turn true while these
     * are set.
     */
    private boolean pullDownOpen = false;
    private boolean pullUpOpen = false;

    private AlphaAnimation fadeIn, fadeOut;

    private GridView listView;

    /*
    下拉 顶部
    上拉 底部
     */
    private HeaderView header, footer;
    View vProgress;

    public GridViewRefreshViewPD(Context context) {
        super(context);
        mScroller = new Scroller(context);
        init(context);
    }

    public GridViewRefreshViewPD(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        init(context);
    }

    public GridViewRefreshViewPD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mScroller = new Scroller(context);
        init(context);
    }

    private void init(Context context) {
        //加载的进度是自定义控件
        vProgress = LayoutInflater.from(context).inflate(R.layout.pro_dialog, null);
        CircleProgressBarStatic progressBar = (CircleProgressBarStatic) vProgress.findViewById(R.id.progressBar);
        progressBar.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        headerheight = dip2px(50);
        // For example, at density 2.0 dip2px(50) gives 100 px, so a pull must pass 130 px of
        // offset.
        minSnapDistance = (int) (headerheight * 1.3);

        header = new HeaderView(getContext(), HeaderView.textPullToRefresh);
        FrameLayout.LayoutParams paramsHeader = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerheight);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        addViewInLayout(header, -1, paramsHeader);

        footer = new HeaderView(getContext(), HeaderView.textPullToLoadMore);
        FrameLayout.LayoutParams paramsFooter = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerheight);
        paramsFooter.gravity = Gravity.BOTTOM;
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        addViewInLayout(footer, -1, paramsFooter);

        int dis = dip2px(10);
        dip2px(6);
        //进度圈
        LayoutParams params = new FrameLayout.LayoutParams(UITools.dip2px(46), UITools.dip2px(46));
        params.setMargins(dis, dis * 2, dis, dis);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(600);
        fadeIn.setFillAfter(true);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(600);
        fadeOut.setFillAfter(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        header.bringToFront();
        footer.bringToFront();
        // Shifts the header one header height above the frame and the footer one below it, so they
        // show only when the frame is scrolled to a negative or positive offset.
        header.layout(header.getLeft(), header.getTop() - headerheight, header.getRight(), header.getBottom() - headerheight);
        footer.layout(footer.getLeft(), footer.getTop() + headerheight, footer.getRight(), footer.getBottom() + headerheight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//分发
        float offest = ev.getY();
        // Neither direction is live, so the gesture passes through untouched.
        if (!enablePullDown && !enablePullUp) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastPoint.y = offest;
            mLastPoint.x = ev.getX();
            if (listView != null) {
                // Refreshes the edge state at the start of each gesture, once a grid has been
                // captured.
                onListViewScroll(listView);
            }
        }

        // Bounce-back is running, so every event is consumed and the grid cannot start a new
        // scroll during the animation.
        if (mMoving) return true;

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mScolling) {
                float dy = offest - mLastPoint.y;
                if (Math.abs(dy) >= mTouchSlop) {
                    Point t = new Point(ev.getX(), ev.getY());
                    // The slop check makes |dy| at least 5, so the division inside never has a
                    // zero denominator.
                    float gradient = calculateGradient(mLastPoint, t);
                    // A gradient below 1 means the move is more vertical than horizontal; it must
                    // also point toward an enabled direction.
                    if (gradient < 1 && ((dy >= 0 && enablePullDown) || (dy <= 0 && enablePullUp))) {
                        mScolling = true;
                        pullDown = dy >= 0;
                        // The grid receives a cancel so it drops the gesture it had started, and
                        // from here the frame owns the drag.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                    } else {
                        // Not a pull, so each direction whose edge isn't reached is shut off until
                        // onListViewScroll runs again.
                        if (!atListViewTop) {
                            enablePullDown = false;
                        }
                        if (!atListViewBottom) {
                            enablePullUp = false;
                        }
                    }
                }
            } else {
                // Keep pulling only while the offset stays on the side where the pull began.
                if ((pullDown && getScrollY() <= 0) || (!pullDown && getScrollY() >= 0)) {
                    double dy = offest - mLastPoint.y;
                    // The offset is the finger travel divided by 2.5 and inverted; for example, a
                    // 100 px drag down gives scrollTo(0, -40), which reveals 40 px of header.
                    scrollTo(0, -(int) (dy / 2.5));//改变拉拽距离
                    return true;
                } else {
                    scrollTo(0, 0);
                    mScolling = false;
                    // The finger crossed back past the start point, so the frame resets and the
                    // event reaches the grid as a new down, which lets it resume normal scrolling.
                    ev.setAction(MotionEvent.ACTION_DOWN);
                }
            }
        } else if ((ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP)) {
            if (mScolling) {
                mScolling = false;
                mMoving = true;
                // 回弹
                mScroller.forceFinished(true);
                // Animate from the release offset back to zero over 300 ms; computeScroll reads
                // the start offset afterwards to decide on a snap.
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
                invalidate();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public void addOnSnapListener(OnSnapListener listener) {
        snapListeners.add(listener);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        int scrollY = getScrollY();

        // A negative offset updates the header; zero or a positive offset updates the footer.
        if (scrollY < 0) {
            if (-scrollY > minSnapDistance) {
                header.setReleaseToRefresh();
            } else {
                header.setPullToRefresh();
            }
        } else {
            if (scrollY > minSnapDistance) {
                footer.setReleaseToLoadMore();
            } else {
                footer.setPullToLoadMore();
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the animated offset through scrollTo, so the labels also change
            // back as the frame returns.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }

        if (mScroller.isFinished() && mMoving) {
            // getStartY is the offset at release. For example, a release at -150 with
            // minSnapDistance 130 calls onSnapToTop(150), while a release at -100 calls no
            // listener.
            int scroll = mScroller.getStartY();
            if (scroll < 0 && -scroll >= minSnapDistance) {
                for (OnSnapListener l : snapListeners) {
                    l.onSnapToTop(-scroll);
                    //刷新
                    onSnapToTop();
                }
            } else if (scroll > 0 && scroll >= minSnapDistance) {
                for (OnSnapListener l : snapListeners) {
                    l.onSnapToBottom(scroll);
                }
            }
            mMoving = false;
        }
    }

    public void showTooltip() {
        showTooltip("正在加载...", true);
    }

    public void showTooltipRefresh() {
        showTooltip("正在刷新...", true);
    }

    public void showTooltipLoadMore() {
        showTooltip("正在加载...", false);
    }

    /**
     * 加载提示视图
     */
    public void showTooltip(String str, boolean top) {

    }

    public void hideTooltip() {

    }

    public void setListViewScrollListener(final GridView listView) {
        // Replaces any scroll listener already set on the grid; every scroll callback then
        // re-evaluates the edge state.
        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListViewScroll(listView);
            }
        };
        listView.setOnScrollListener(listener);
    }


    public void onListViewScroll(GridView listView) {
        // The first grid passed in is kept for the touch-down refresh in dispatchTouchEvent, and
        // later calls never replace it.
        if (this.listView == null) {
            this.listView = listView;
        }
        // With no items the grid counts as being at both edges, so pulls are allowed in either
        // opened direction.
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            if (pullUpOpen) enablePullUp = true;
            atListViewBottom = true;
            if (pullDownOpen) enablePullDown = true;
            atListViewTop = true;
            return;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            View topChildView = listView.getChildAt(0);
            // At the top only if the first item is shown and its view starts exactly at the grid's
            // top edge.
            if (topChildView != null && topChildView.getTop() == 0) {
                if (pullDownOpen) enablePullDown = true;
                atListViewTop = true;
            } else {
                enablePullDown = false;
                atListViewTop = false;
            }
        } else {
            enablePullDown = false;
            atListViewTop = false;
        }

        if (listView.getAdapter() != null) {
            // At the bottom only if the last item is visible and its view ends at or above the
            // grid's bottom coordinate.
            if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                View bottomChildView = listView.getChildAt(listView.getChildCount() - 1);
                if (bottomChildView != null && bottomChildView.getBottom() <= listView.getBottom()) {
                    if (pullUpOpen) enablePullUp = true;
                    atListViewBottom = true;
                } else {
                    enablePullUp = false;
                    atListViewBottom = false;
                }
            } else {
                enablePullUp = false;
                atListViewBottom = false;
            }
        }
    }

    /**
     * 开启下拉过程 监听。
     */
    public void openPullDown() {
        pullDownOpen = true;
    }

    /**
     * 开启上拉 过程 监听。
     */
    public void openPullUp() {
        pullUpOpen = true;
    }

    private float calculateGradient(Point a, Point b) {//计算斜率
        // Unsigned ratio of horizontal to vertical movement between the two points.
        return Math.abs((a.x - b.x) / (a.y - b.y));
    }

    //控制 刷新 状态
    public class HeaderView extends LinearLayout {
        public static final String textPullToRefresh = "下拉可以刷新...";
        public static final String textPullToLoadMore = "上拉加载更多...";

        public static final String textReleaseToRefresh = "松开立即刷新...";
        public static final String textReleaseToLoadMore = "松开立即加载...";

        private TextView text;
        /**
         * Both flags start true, matching the initial pull text, so the setters change the label
         * only when the state actually flips.
         */
        private boolean statePullToRefresh = true;
        private boolean statePullToLoadMore = true;

        /**
         * text is the initial label. For the pull-to-refresh header, the progress view is added
         * first, to the left of the label.
         */
        public HeaderView(Context context, String text) {
            super(context);
            // Only the header built with the pull-to-refresh text gets the shared progress view,
            // placed before its label.
            boolean vist = false;
            if (text.equals(textPullToRefresh)) {
                vist = true;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (vist) {
                addViewInLayout(vProgress, -1, params);
            }

            this.text = new TextView(context);
            this.text.setText(text);
            this.text.setGravity(Gravity.CENTER);
            this.text.setTextColor(context.getResources().getColor(android.R.color.black));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addViewInLayout(this.text, -1, params2);
        }

        public void setText(String s) {
            text.setText(s);
        }

        public void setPullToRefresh() {
            // Returns early when the label already shows this state, so repeated scrollTo calls
            // don't reset the text.
            if (statePullToRefresh) return;
            statePullToRefresh = true;
            setText(textPullToRefresh);
        }

        public void setReleaseToRefresh() {
            if (!statePullToRefresh) return;
            statePullToRefresh = false;
            setText(textReleaseToRefresh);
        }

        public void setPullToLoadMore() {
            if (statePullToLoadMore) return;
            statePullToLoadMore = true;
            setText(textPullToLoadMore);
        }

        public void setReleaseToLoadMore() {
            if (!statePullToLoadMore) return;
            statePullToLoadMore = false;
            setText(textReleaseToLoadMore);
        }


    }

    private void onSnapToTop() {
    }

    //记录点
    private class Point {
        float x = 0;
        float y = 0;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * 监听，用户下拉释放后，完成刷新的 拉拽
     */
    public interface OnSnapListener {
        void onSnapToTop(int refreshDistance);

        void onSnapToBottom(int loadMoreDistance);
    }

    /**
     * dip转为PX
     */
    public int dip2px(float fDip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 50 dip at density
        // 1.5 gives 75.5, which truncates to 75.
        return (int) (fDip * scale + 0.5f);
    }
}
