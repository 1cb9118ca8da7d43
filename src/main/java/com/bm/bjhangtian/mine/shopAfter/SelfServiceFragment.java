/*
 * Shows a paged, pull-to-refresh list of the orders fetched by getreturnorder, and deletes one
 * after the user confirms in a dialog. Each page is requested through UserManager and appended to
 * lists, which SHOrderAcAdapter displays, while Pager tracks the next page and whether the last
 * one was reached. onResume, the error retry, pull-down refresh and a successful delete all reset
 * the pager to page one before fetching. The row chosen for deletion is kept in a field until the
 * dialog's confirm message reaches mHandler.
 */
package com.bm.bjhangtian.mine.shopAfter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseFragment;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.SHOrderAcAdapter;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfServiceFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, SHOrderAcAdapter.OnSeckillClick {

	private ListView lv_content;
	private BGARefreshLayout mRefreshLayout;
	private ProgressFrameLayout progressRelativeLayout;

	private List<GoodsOrder> lists = new ArrayList<GoodsOrder>();

	private SHOrderAcAdapter adapter = null;

	public static SelfServiceFragment getInstance() {
		return new SelfServiceFragment();
	}

	/**
	 * Page size 10, matching the pageSize value sent with each request.
	 */
	Pager pager = new Pager(10);

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		lv_content = (ListView) findBy(R.id.lv_content);
		mRefreshLayout = (BGARefreshLayout)view.findViewById(R.id.refreshloadmore);
		progressRelativeLayout = (ProgressFrameLayout)view.findViewById(R.id.progress2);
		mRefreshLayout.setDelegate(this);
		// 为了增加下拉刷新头部和加载更多的通用性，提供了以下可选配置选项  -------------START
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);

		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

		initData();
	}

	private void initData() {
		adapter = new SHOrderAcAdapter(getActivity(), lists);
		lv_content.setAdapter(adapter);
		adapter.setOnSeckillClick(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		pager.setFirstPage();
		lists.clear();
		getGoodsOrderList();
	}

	private void getGoodsOrderList(){
		// Once the pager reports the last page, only a toast appears and no request is sent.
		if(pager.isLastPage()){
			App.toast("没有更多了!");
			return;
		}
		progressRelativeLayout.showLoading();
		// Remembers which page this request was for. The callback drops the response if the
		// pager's next page no longer equals it, for example after a reload reset the pager while
		// the request was in flight.
		final int requestedPage = pager.nextPage();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("pageIndex", pager.nextPageToStr());
		map.put("pageSize", "10");
		UserManager.getInstance().getreturnorder(getActivity(), map, new ServiceCallback<CommonListResult<GoodsOrder>>() {
			@Override
			public void done(int i, CommonListResult<GoodsOrder> commonListResult) {
				if (requestedPage != pager.nextPage()) {
					return;
				}
				// A response for page one replaces the list rather than adding to it, so rows from
				// before a reload are not shown twice.
				if (pager.nextPage() == 1) {
					lists.clear();
				}

				// Only a non-empty page advances the pager and is appended. setCurrentPage gets
				// the page number and its row count, for example page 2 with 10 rows.
				if (commonListResult.data != null && commonListResult.data.size() > 0) {
					pager.setCurrentPage(pager.nextPage(), commonListResult.data.size());
					lists.addAll(commonListResult.data);
					adapter.notifyDataSetChanged();
				}
				// A null data field counts as a failure and shows the retry view. Non-null data
				// with nothing collected so far shows the empty state.
				if(commonListResult.data != null) {
					if (lists.size() > 0) {
						progressRelativeLayout.showContent();
					} else {
						progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
					}
				}else {
					progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
				}
			}

			@Override
			public void error(String s) {
				progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
			}
		});

	}
	/**
	 * Retry from the error view restarts at page one with an empty list.
	 */
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pager.setFirstPage();
			lists.clear();
			getGoodsOrderList();
		}
	};

	/**
	 * Row position chosen for deletion, -1 until a delete is requested. It is read later, when the
	 * confirm message arrives.
	 */
	private int index = -1;
	@Override
	public void onSeckillClick(int index) {
			this.index = index;
		// The dialog receives mHandler and the code 100, which handleMessage matches to delete the
		// row at the stored index.
		UtilDialog.dialogTwoBtn(getActivity(),"取消","确定", mHandler, 100,"","是否删除订单");

	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_shorder;
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
		// The reload starts after one second. endRefreshing runs as soon as the request is sent,
		// not when its response arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pager.setFirstPage();
				lists.clear();
				getGoodsOrderList();
				mRefreshLayout.endRefreshing();
			}
		}, 1000);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false declines the load-more when no page is left. Returning true means a
		// fetch is scheduled two seconds later.
		if(pager.isLastPage()){
			return false;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getGoodsOrderList();
				mRefreshLayout.endLoadingMore();
			}
		}, 2000);
		return true;
	}

	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 100){
				deleteReturnOrder(index);
			}
			return false;
		}
	});
	private void deleteReturnOrder(final int index) {
		// Progress and toasts go through the activity's static instance, so this fragment relies
		// on ServiceMangerActivity having been created.
		ServiceMangerActivity.instance.showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		// The id comes from lists at the stored position, which must still hold the same row as
		// when the user tapped it.
		map.put("id", lists.get(index).id);
		UserManager.getInstance().deleteReturnOrder(getActivity(), map, new ServiceCallback<StringResult>() {
			@Override
			public void done(int i, StringResult stringResult) {
				ServiceMangerActivity.instance.dialogToast("删除成功");
				// The row is removed locally by its click position, then the list reloads from page one.
				lists.remove(index);
				adapter.notifyDataSetChanged();
				// With the pager back on page one, the response clears lists before adding rows,
				// so the locally trimmed list is replaced by fresh data.
				pager.setFirstPage();
				getGoodsOrderList();
				ServiceMangerActivity.instance.hideProgressDialog();
			}

			@Override
			public void error(String s) {
				ServiceMangerActivity.instance.hideProgressDialog();
				ServiceMangerActivity.instance.dialogToast(s);
			}
		});
	}

}
