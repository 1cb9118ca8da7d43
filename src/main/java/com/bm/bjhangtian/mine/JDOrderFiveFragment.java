/*
 * Shows a paged list of orders requested with state "05", inside a lazily loaded fragment that has
 * pull-to-refresh and load-more. initView wires up the list, the adapter and the refresh layout,
 * then starts a load. lazyLoad, the error view's retry click and a successful cancel or delete all
 * call refreshData, which resets the pager and the rows before getGoodsOrderList asks for a page.
 * The pull-refresh delegate does the same reset itself, and load-more calls getGoodsOrderList
 * directly. Row buttons report a position and an action code through onSeckillClick; delete and
 * cancel first pass through a confirm dialog whose answer comes back as a handler message, and the
 * stored index picks the row.
 */
package com.bm.bjhangtian.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.JDOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
import com.bm.util.WeakHandler;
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
public class JDOrderFiveFragment extends LazyLoadFragment implements JDOrderListAcAdapter.OnSeckillClick,BGARefreshLayout.BGARefreshLayoutDelegate{

	private Context context;
	private ListView lvContent;
	/**
	 * The adapter is built on this same list, so rows are added, cleared or removed here and the
	 * adapter is then notified.
	 */
	private List<JDAddressEntity> lists = new ArrayList<JDAddressEntity>();
	private JDOrderListAcAdapter  adapter = null;
	BGARefreshLayout mRefreshLayout;
	/**
	 * Built with 10, the same count sent as pageSize on every request; it supplies the page to ask
	 * for next and whether the last page has been reached.
	 */
	Pager pager = new Pager(10);
	/**
	 * Incremented for every list request; each callback compares it with the value it captured, so
	 * only the newest request may change the rows or the status view.
	 */
	private int requestSeq = 0;
	ProgressFrameLayout progressRelativeLayout;

	/**
	 * The title argument is not used; each call returns a new fragment.
	 */
	public static JDOrderFiveFragment getInstance(String title) {
		return new JDOrderFiveFragment();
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
		refreshData();
	}

	@Override
	protected void stopLoad() {
		// Only logs; a request already sent still delivers its reply to this fragment.
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
	}

	public void initView(View v) {
		progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
		lvContent = (ListView)v.findViewById(R.id.lv_content);
		adapter = new JDOrderListAcAdapter(context, lists);
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);

		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		// 设置下拉刷新和加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		// 设置下拉刷新控件的背景颜色
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);

		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		// Position i indexes lists directly, which works because the adapter shows that same list;
		// the host activity's isFirst flag is cleared before the detail screen opens.
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(context, JDOrderListDetialAc.class);
				intent.putExtra("jdOrderId",lists.get(i).jdOrderId);
				JDOrderListAc.instance.isFirst = false;
				startActivity(intent);
			}
		});

		refreshData();
	}


	/**
	 * Starts over: the pager goes back to the first page and the rows are cleared before the
	 * request, so a reload never appends to old rows.
	 */
	public void refreshData(){
		pager.setFirstPage();
		lists.clear();
		getGoodsOrderList();
	}

	/**
	 * On the last page only a toast appears and nothing is sent; otherwise the status view shows
	 * loading and the pager's next page is requested.
	 */
	private void getGoodsOrderList() {
		if(pager.isLastPage()){
			App.toast("没有更多了!");
		}else {
			progressRelativeLayout.showLoading();
			// Example: a load starts with seq 1 and a pull refresh starts seq 2 before it answers;
			// the first reply sees 1 != 2 and returns without touching anything.
			final int seq = ++requestSeq;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getUser_2().userId);
			map.put("pageIndex", pager.nextPageToStr());
			map.put("pageSize", "10");
			map.put("state", "05");
			map.put("imageSize", Constant.imgSize);
			UserManager.getInstance().getJdOrderList(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
				@Override
				public void done(int what, CommonResult<JDGoodsListEntity> obj) {
					if (seq != requestSeq) {
						return;
					}
					// The page number is read from the pager when the reply arrives; when it is 1
					// the rows are cleared, so a first page replaces the rows instead of appending
					// to them.
					if (pager.nextPage() == 1) {
						lists.clear();
					}
					if (obj.data != null) {
						if (obj.data.result.size() > 0) {
							// The pager advances only when rows came back; an empty result skips
							// setCurrentPage and leaves the pager as it was.
							pager.setCurrentPage(pager.nextPage(), obj.data.result.size());
							lists.addAll(obj.data.result);
							adapter.notifyDataSetChanged();
						}
					}
					// A null data body counts as a failure and shows the retry view; otherwise the
					// rows are shown, or the empty view when a first page returned zero results.
					if (obj.data != null) {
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
					if (seq != requestSeq) {
						return;
					}
					progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
				}
			});
		}
	}

	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshData();
		}
	};

	/**
	 * Position of the row whose button was pressed last; cancelOrder and deleteOrder read it only
	 * after the user confirms, so it must still point at the same row then.
	 */
	int index = 0;
	@Override
	public void onSeckillClick(int position, String type) {
		index = position;
		if (type.equals("1")){
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
		}else if (type.equals("2")){
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
		}else if (type.equals("3")){
			Intent intent = new Intent(context, PayJDAc.class);
			intent.putExtra("totlePrice", "¥" + lists.get(position).zkOrderPrice);
			intent.putExtra("orderType", "07");
			intent.putExtra("orderCode", lists.get(position).jdOrderId);
			intent.putExtra("type", "order");
			startActivity(intent);
		}else if (type.equals("4")){
			// 无操作
		}else if (type.equals("5")){
			Intent intent = new Intent(context, JDShopCommitAc.class);
			intent.putExtra("entity", lists.get(position));
			startActivity(intent);
			JDOrderListAc.instance.isFirst = false;
		}else if (type.equals("6")){
			Intent intent = new Intent(context, JDLogisticsAc.class);
			intent.putExtra("jdOrderId", lists.get(position).jdOrderId);
			startActivity(intent);
		}
	}

	/**
	 * Receives the confirm dialog's choice by message code: 100 cancels and 101 deletes the row at
	 * index; any other code is ignored.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					cancelOrder();
					break;
				case 101:
					deleteOrder();
					break;
			}
			return false;
		}
	});


	/**
	 * Shows the host's progress dialog and sends a cancel for the row at index. On success the row
	 * is marked state "05" and redrawn, then the whole list reloads from page one. On failure the
	 * dialog closes and the server message is shown, and the rows stay as they were.
	 */
	private void cancelOrder() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);
		JDOrderListAc.instance.showProgressDialog();
		UserManager.getInstance().cancelJdOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
			@Override
			public void done(int what, CommonResult<JDGoodsListEntity> obj) {
				JDOrderListAc.instance.dialogToast("操作成功");
				lists.get(index).state = "05";
				adapter.notif(context,lists);
				JDOrderListAc.instance.hideProgressDialog();
				refreshData();
			}

			@Override
			public void error(String msg) {
				JDOrderListAc.instance.hideProgressDialog();
				JDOrderListAc.instance.dialogToast(msg);
			}
		});

	}


	/**
	 * Sends a delete for the row at index; on failure only the progress dialog closes and the
	 * message shows, and no row is removed.
	 */
	private void deleteOrder() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);
		JDOrderListAc.instance.showProgressDialog();
		UserManager.getInstance().deleteJDOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
			@Override
			public void done(int what, CommonResult<JDGoodsListEntity> obj) {
				JDOrderListAc.instance.dialogToast("操作成功");
				// The row is removed locally, then the list reloads from page one.
				lists.remove(index);
				adapter.notif(context,lists);
				JDOrderListAc.instance.hideProgressDialog();
				refreshData();
			}

			@Override
			public void error(String msg) {
				JDOrderListAc.instance.hideProgressDialog();
				JDOrderListAc.instance.dialogToast(msg);
			}
		});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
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
		if (pager.isLastPage()) {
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
}
