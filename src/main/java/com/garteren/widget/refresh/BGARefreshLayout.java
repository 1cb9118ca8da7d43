package com.garteren.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新、上拉加载更多的容器（竖直 LinearLayout，内容为唯一的子 View）。
 * 内容滚到顶部后继续下拉、松手时超过头部高度就开始刷新；内容滚到底部后继续上拉就加载更多。
 * 开始时回调 BGARefreshLayoutDelegate，数据回来后由调用方调 endRefreshing()/endLoadingMore()。
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        /**
         * 开始刷新
         */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * 开始加载更多。返回 false 表示没有更多了，不进入加载状态
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private View mContentView;

    private boolean mPullDownRefreshEnable = true;
    private boolean mIsShowLoadingMoreView = true;
    private boolean mIsRefreshing = false;
    private boolean mIsLoadingMore = false;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mIsPulling = false;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 设置头部、底部的样式，并把它们加到内容上下
     */
    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 加载更多时是否显示底部的“加载中”
     */
    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
        mIsShowLoadingMoreView = isShowLoadingMoreView;
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    /**
     * 显示刷新头部并回调 onBGARefreshLayoutBeginRefreshing
     */
    public void beginRefreshing() {
        if (mIsRefreshing || mIsLoadingMore) {
            return;
        }
        mIsRefreshing = true;
        if (mHeaderView != null) {
            mRefreshViewHolder.changeToRefreshing();
            setHeaderHeight(mRefreshViewHolder.getRefreshHeaderHeight());
        }
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /**
     * 刷新结束，收起头部
     */
    public void endRefreshing() {
        mIsRefreshing = false;
        mIsPulling = false;
        if (mHeaderView != null) {
            mRefreshViewHolder.changeToPullDown();
            setHeaderHeight(0);
        }
    }

    /**
     * 问 delegate 是否还有更多；有就进入加载状态并显示底部
     */
    public void beginLoadingMore() {
        if (mIsRefreshing || mIsLoadingMore || mDelegate == null) {
            return;
        }
        if (mRefreshViewHolder != null && !mRefreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            if (mIsShowLoadingMoreView && mFooterView != null) {
                mFooterView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 加载更多结束，收起底部
     */
    public void endLoadingMore() {
        mIsLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
        mHeaderView.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    /**
     * 找到真正滚动的 View（列表、ScrollView、RecyclerView、WebView），找不到就用内容本身
     */
    private View findScrollTarget(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                View found = findScrollTarget(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View scrollTarget() {
        if (mContentView == null) {
            return null;
        }
        View target = findScrollTarget(mContentView);
        return target == null ? mContentView : target;
    }

    private boolean canContentScrollUp() {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 内容已在底部还往上拉：加载更多
                if (!mIsPulling && mDownY - ev.getY() > mTouchSlop && !canContentScrollDown()) {
                    beginLoadingMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPullDownRefreshEnable && mHeaderView != null
                && !mIsRefreshing && !mIsLoadingMore) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && !canContentScrollUp()) {
                mIsPulling = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsPulling) {
            return super.onTouchEvent(event);
        }
        int headerHeight = mRefreshViewHolder.getRefreshHeaderHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int height = (int) Math.max(0, (event.getY() - mDownY) / 2);
                height = Math.min(height, headerHeight * 3);
                if (height >= headerHeight) {
                    mRefreshViewHolder.changeToReleaseRefresh();
                } else {
                    mRefreshViewHolder.changeToPullDown();
                }
                setHeaderHeight(height);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsPulling = false;
                int height = mHeaderView.getLayoutParams().height;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && height >= headerHeight) {
                    beginRefreshing();
                } else {
                    endRefreshing();
                }
                return true;
            }
        }
        return true;
    }
}
