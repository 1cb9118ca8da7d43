package com.garteren.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * BGARefreshLayout 的下拉刷新头部和上拉加载更多的底部：一个小转圈加一行文字
 */
public class BGANormalRefreshViewHolder {

    static final String TEXT_PULL_DOWN = "下拉刷新";
    static final String TEXT_RELEASE = "释放更新";
    static final String TEXT_REFRESHING = "加载中...";
    static final String TEXT_LOADING_MORE = "加载中...";

    private final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private LinearLayout mRefreshHeaderView;
    private TextView mHeaderStatusTv;
    private ProgressBar mHeaderProgress;
    private LinearLayout mLoadMoreFooterView;
    private int mRefreshViewBackgroundColorRes = -1;

    /**
     * @param isLoadingMoreEnabled 是否有上拉加载更多
     */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    /**
     * 刷新头部和加载更多底部的背景色
     */
    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mRefreshViewBackgroundColorRes = colorRes;
        if (mRefreshHeaderView != null) {
            mRefreshHeaderView.setBackgroundResource(colorRes);
        }
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setBackgroundResource(colorRes);
        }
    }

    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    int getRefreshHeaderHeight() {
        return dp(50);
    }

    private LinearLayout row(TextView textView, ProgressBar progressBar) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        if (mRefreshViewBackgroundColorRes != -1) {
            layout.setBackgroundResource(mRefreshViewBackgroundColorRes);
        }
        int size = dp(20);
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(size, size);
        pl.rightMargin = dp(8);
        layout.addView(progressBar, pl);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#777777"));
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            mHeaderStatusTv = new TextView(mContext);
            mHeaderStatusTv.setText(TEXT_PULL_DOWN);
            mHeaderProgress = new ProgressBar(mContext);
            mHeaderProgress.setVisibility(View.GONE);
            mRefreshHeaderView = row(mHeaderStatusTv, mHeaderProgress);
        }
        return mRefreshHeaderView;
    }

    View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            TextView tv = new TextView(mContext);
            tv.setText(TEXT_LOADING_MORE);
            mLoadMoreFooterView = row(tv, new ProgressBar(mContext));
            mLoadMoreFooterView.setMinimumHeight(dp(50));
        }
        return mLoadMoreFooterView;
    }

    void changeToPullDown() {
        getRefreshHeaderView();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderStatusTv.setText(TEXT_PULL_DOWN);
    }

    void changeToReleaseRefresh() {
        getRefreshHeaderView();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderStatusTv.setText(TEXT_RELEASE);
    }

    void changeToRefreshing() {
        getRefreshHeaderView();
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderStatusTv.setText(TEXT_REFRESHING);
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
