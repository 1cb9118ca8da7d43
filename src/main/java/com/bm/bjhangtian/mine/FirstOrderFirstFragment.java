/*
 * Shows the user's goods orders as a paged list with pull-to-refresh and load-more, paged by a
 * Pager sized 10. refreshData resets the pager and the list, and getGoodsOrderList fetches the
 * next page and appends it. Row buttons report to onSeckillClick with a tag code. Delete and
 * cancel go through a confirmation dialog whose handler messages 101 and 100 reach deleteOrder and
 * cancelOrder, with index naming the chosen row. Progress dialogs and toasts go through the static
 * FirstOrderListAc.instance, so that activity must exist while this fragment works.
 */
package com.bm.bjhangtian.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.FirstOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GoodsOrder;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ClassName: FirstOrderFirstFragment
 */
@SuppressLint("ValidFragment")
public class FirstOrderFirstFragment extends LazyLoadFragment implements FirstOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;
	private ListView lvContent;
	private List<GoodsOrder> lists = new ArrayList<>();
	private FirstOrderListAcAdapter adapter = null;
	ProgressFrameLayout progressRelativeLayout;
	//下拉刷新的布局
	BGARefreshLayout mRefreshLayout;
	/**
	 * The page size here and the "pageSize" parameter in getGoodsOrderList are both 10 and must
	 * stay equal.
	 */
	Pager pager = new Pager(10);
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshData();
		}
	};
	/**
	 * The title argument is not used; every call returns a new fragment.
	 */
	public static FirstOrderFirstFragment getInstance(String title) {
		return new FirstOrderFirstFragment();
	}
	@Override
	public int setContentView() {
		return R.layout.fm_order_list;
	}

	@Override
	protected void initMView(View view) {
		context = getActivity();
		initView(view);
	}

	@Override
	protected void lazyLoad(View view) {

	}

	@Override
	protected void stopLoad() {
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");

	}

	public void initView(View view) {
		progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
		lvContent = (ListView) view.findViewById(R.id.lv_content);

		adapter = new FirstOrderListAcAdapter(context, lists);
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);
		mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(context, FirstOrderListDetialAc.class);
				intent.putExtra("orderCode", lists.get(i).orderCode);
				// The host activity's isFirst flag is cleared before the detail screen opens.
				FirstOrderListAc.instance.isFirst = false;
				startActivity(intent);
			}
		});
		refreshData();
	}

	public void refreshData() {
        // The pager is reset before fetching, so the last-page check in getGoodsOrderList does not
        // block a refresh.
        pager.setFirstPage();
		lists.clear();
		getGoodsOrderList();
	}

	private void getGoodsOrderList() {
		// Once the pager reports the last page, no request is made and only a toast is shown.
		if (pager.isLastPage()) {
			App.toast("没有更多了!");
			return;
		}
		progressRelativeLayout.showLoading();
		// The page number is captured at send time so a late reply can be matched against the
		// pager's state.
		final int requestedPage = pager.nextPage();
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", App.getInstance().getUser_2().userId);
		params.put("pageIndex", pager.nextPageToStr());
		params.put("pageSize", "10");
		UserManager.getInstance().getYhdOrderList(context, params, new ServiceCallback<CommonListResult<GoodsOrder>>() {
			@Override
			public void done(int i, CommonListResult<GoodsOrder> commonListResult) {
				// If the pager has moved since this request went out, for example because a
				// refresh reset it, the stale reply is dropped.
				if (requestedPage != pager.nextPage()) {
					return;
				}
				// A reply for page 1 replaces the list rather than extending it.
				if (pager.nextPage() == 1) {
					lists.clear();
				}
				if (commonListResult.data != null && commonListResult.data.size() > 0) {
					// Records the fetched page and its row count in the pager; an empty or null
					// page leaves the pager unchanged.
					pager.setCurrentPage(pager.nextPage(), commonListResult.data.size());
					lists.addAll(commonListResult.data);
					adapter.notifyDataSetChanged();
				}
				// Null data shows the error view with a retry button. A reply that leaves the
				// whole list empty shows the empty view. Otherwise the content shows, even when
				// this page added nothing.
				if (commonListResult.data != null) {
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
			public void error(String s) {
				progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
			}
		});
	}

	/**
	 * Row chosen for a pending cancel or delete; it is set on the button tap and read later when
	 * the confirmed request and its reply run.
	 */
	int index = 0;
	@Override
	public void onSeckillClick(int position, String tag) {
		index = position;
		if (tag.equals("1")) {
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
		} else if (tag.equals("2")) {
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
		} else if (tag.equals("3")) {
			Intent intent = new Intent(context, PayAc.class);
			intent.putExtra("totlePrice", "¥" + lists.get(position).orderAmount);
			intent.putExtra("orderType", "04");
			intent.putExtra("orderCode", lists.get(position).orderCode);
			intent.putExtra("type", "order");
			startActivity(intent);
		} else if (tag.equals("4")) {
		} else if (tag.equals("5")) {
			Intent intent = new Intent(context, ShopCommitAc.class);
			intent.putExtra("list", lists.get(position));
			intent.putExtra("type", "firstShop");
			startActivity(intent);
		} else if (tag.equals("6")) {
			Intent intent = new Intent(context, FirstLogisticsAc.class);
			intent.putExtra("orderCode", lists.get(position).orderCode);
			startActivity(intent);
		}
	}

	/**
	 * Maps the confirmation dialog's message codes to the matching order request.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 100://取消
					cancelOrder();
					break;
				case 101://删除
					deleteOrder();
					break;
			}
			return false;
		}
	});

	private void cancelOrder() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderCode", lists.get(index).orderCode);
		FirstOrderListAc.instance.showProgressDialog();
		UserManager.getInstance().cancelOrder(context, params, new ServiceCallback<StringResult>() {
			@Override
			public void done(int i, StringResult stringResult) {
				FirstOrderListAc.instance.dialogToast("操作成功");
				// The row is marked "34" locally for the moment before refreshData reloads it from
				// the server.
				lists.get(index).orderStatus = "34";
				adapter.notif(context, lists);
				FirstOrderListAc.instance.hideProgressDialog();
				refreshData();
			}

			@Override
			public void error(String s) {
				FirstOrderListAc.instance.hideProgressDialog();
				FirstOrderListAc.instance.dialogToast(s);
			}
		});
	}

	private void deleteOrder() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderCode", lists.get(index).orderCode);
		FirstOrderListAc.instance.showProgressDialog();
		UserManager.getInstance().deleteOrder(context, params, new ServiceCallback<StringResult>() {
			@Override
			public void done(int i, StringResult stringResult) {
				FirstOrderListAc.instance.dialogToast("操作成功");
				// Removed locally at once, then replaced by the reload from refreshData so the
				// pager matches the server's page offsets.
				lists.remove(index);
				adapter.notif(context, lists);
				FirstOrderListAc.instance.hideProgressDialog();
				refreshData();
			}

			@Override
			public void error(String s) {
				FirstOrderListAc.instance.hideProgressDialog();
				FirstOrderListAc.instance.dialogToast(s);

			}
		});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// The reload starts after 1 second. The refresh indicator ends as soon as the request is
		// sent, not when the reply arrives.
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
        // Returning false at the last page tells the layout not to show the loading-more view.
        if (pager.isLastPage()) {
            return false;
        }
		// The next page is requested after 2 seconds, and the loading view ends right after the
		// request is sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getGoodsOrderList();
				mRefreshLayout.endLoadingMore();
			}
		}, 2000);
		return true;
	}

	/**
	 * Rating sent with an evaluation; it defaults to "5" and, being a field, keeps the last value
	 * across dialogs.
	 */
	String evalScores = "5";

	/**
	 * Builds a rating and comment dialog for the order at pos; empty comment text keeps the dialog
	 * open, otherwise it closes and passes the rating, text and position to saveEvaluation.
	 */
	private void initDialog(final int pos) {
		final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_pl);
		MaterialRatingBar ratingBar = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
		final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
		TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
		ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
				// A float rating turns into text such as "4.0", not "4".
				evalScores = rating + "";
			}
		});
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(etContent.getText())) {
					FirstOrderListAc.instance.dialogToast("评价内容不能为空");
					return;
				}
				jyDialog.cancel();
				saveEvaluation(evalScores, etContent.getText().toString(), pos);
			}
		});
		jyDialog.show();
	}

	private void saveEvaluation(String evalScores, String evalAll, int pos) {

	}

	private void delOrder(int pos, String orderCode, String headUrl) {

	}
}
