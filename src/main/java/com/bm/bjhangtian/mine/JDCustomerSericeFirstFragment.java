/*
 * Shows a lazily loaded, paged list of after-sales orders with pull-to-refresh and load-more.
 * lazyLoad, the error retry and pull-down all reset the Pager and clear lists before calling
 * getJdAfterSellApplyOrderListData; load-more calls it without resetting, and each reply is
 * appended. The ProgressFrameLayout switches between loading, content, empty and error states from
 * each reply. Tapping an item opens JDAddCustomerServiceAc with one order item and clears the host
 * activity's isFirst, so the host reloads the tab when it resumes.
 */
package com.bm.bjhangtian.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.JDCustomerServiceAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class JDCustomerSericeFirstFragment extends LazyLoadFragment implements JDCustomerServiceAdapter.OnSeckillClick,BGARefreshLayout.BGARefreshLayoutDelegate {

	private Context context;
	private ListView lvContent;
	private List<JDAddressEntity> lists = new ArrayList<JDAddressEntity>();
	private JDCustomerServiceAdapter adapter = null;
	ProgressFrameLayout progressRelativeLayout;
	BGARefreshLayout mRefreshLayout;
	Pager pager = new Pager(10);

	/**
	 * The title is ignored; each call returns a new fragment with no arguments.
	 */
	public static JDCustomerSericeFirstFragment getInstance(String title) {
		return new JDCustomerSericeFirstFragment();
	}

	@Override
	public int setContentView() {
		return R.layout.fm_jd_customer_service;
	}

	@Override
	protected void initMView(View view) {
		context = getActivity();
		initView(view);
	}

	@Override
	protected void lazyLoad(View view) {
		// 这里进行数据请求和获取
		refreshData();
	}

	@Override
	protected void stopLoad() {
		Log.d("LazyLoadFragment","Fragment3已经对用户不可见，可以停止加载数据");
	}

	/**
	 * Requests and callbacks use progressRelativeLayout, adapter and mRefreshLayout, so this must
	 * run before any request is made; initMView calls it.
	 */
	public void initView(View v) {
		progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
		lvContent = (ListView) v.findViewById(R.id.lv_content);
		adapter = new JDCustomerServiceAdapter(context, lists);
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);

		mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
	}

	public void refreshData() {
		pager.setFirstPage();
		lists.clear();
		getJdAfterSellApplyOrderListData();
	}

	private void getJdAfterSellApplyOrderListData() {
		// On the last page only a toast is shown: no request is sent and the loading view is not
		// shown.
		if (pager.isLastPage()) {
			App.toast("没有更多了!");
		} else {
			progressRelativeLayout.showLoading();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getUser_2().userId);
			// Captures the page number at send time. If a refresh calls setFirstPage before the
			// reply arrives and nextPage() then differs from this value, done drops the reply.
			final int requestedPage = pager.nextPage();
			map.put("pageIndex", pager.nextPageToStr());
			map.put("pageSize", "10");
			map.put("imageSize", Constant.imgSize);
			UserManager.getInstance().getJdAfterSellApplyOrderList(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
				@Override
				public void done(int what, CommonResult<JDGoodsListEntity> response) {
					// A response for a page other than the one the pager now expects is stale.
					if (requestedPage != pager.nextPage()) {
						return;
					}
					// A first-page reply replaces the list instead of appending to it.
					if (pager.nextPage() == 1) {
						lists.clear();
					}
					if (response.data != null) {
						if (response.data.result.size() > 0) {
							// An empty result leaves both the pager and the list unchanged.
							pager.setCurrentPage(pager.nextPage(), response.data.result.size());
							lists.addAll(response.data.result);
							adapter.notifyDataSetChanged();
						}
					}

					// Null data gives the error view with a retry button. Non-null data gives the
					// empty view only when lists is still empty, so an empty later page keeps the
					// earlier rows on screen.
					if (response.data != null) {
						if (lists.size() > 0) {
							progressRelativeLayout.showContent();
						} else {
							progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
						}
					} else {
						progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
					}
				}

				@Override
				public void error(String msg) {
					progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
				}
			});
		}
	}

	/**
	 * Retry restarts from the first page instead of repeating the failed page.
	 */
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshData();
		}
	};

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Waits one second before reloading from page one. endRefreshing runs as soon as the
		// request is sent, not when the reply arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pager.setFirstPage();
				lists.clear();
				getJdAfterSellApplyOrderListData();
				mRefreshLayout.endRefreshing();
			}
		}, 1000);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returns false on the last page, so no delayed load is scheduled; otherwise it loads the
		// next page after two seconds.
		if (pager.isLastPage()) {
			return false;
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getJdAfterSellApplyOrderListData();
					mRefreshLayout.endLoadingMore();
				}
			}, 2000);
			return true;
		}
	}

	//---------------自定义的点击回调-----------

	@Override
	public void onSeckillClick(int position, int itemIndex, String type) {
		Intent intent = new Intent(context, JDAddCustomerServiceAc.class);
		// position selects the order in lists and itemIndex selects one entry of that order's
		// zkJdOrderItemMapList, which is passed as the "data" extra.
		intent.putExtra("data",lists.get(position).zkJdOrderItemMapList.get(itemIndex));
		startActivity(intent);
		// Uses the host's static handle; clearing isFirst makes the host's next onResume reload
		// the current tab.
		JDCustomerServiceAc.intances.isFirst=false;
	}

}
