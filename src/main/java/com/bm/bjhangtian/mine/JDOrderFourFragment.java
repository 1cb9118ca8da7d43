/*
 * Shows a paged list of orders requested with state "04", inside a lazily loaded fragment that has
 * pull-to-refresh and load-more. initView builds the list, the adapter and the refresh layout and
 * starts the first load. Reloads from the retry view, lazyLoad and a finished cancel or delete go
 * through refreshData, which resets the pager and clears the rows; pull-refresh repeats that reset
 * itself. Each request records its sequence number and page, so a reply from an older request
 * leaves the rows alone. Row buttons send an action code and position to onSeckillClick, and
 * delete or cancel run only after the confirm dialog posts its message to mHandler.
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
public class JDOrderFourFragment extends LazyLoadFragment implements JDOrderListAcAdapter.OnSeckillClick,BGARefreshLayout.BGARefreshLayoutDelegate{

	private Context context;
	private ListView lvContent;
	BGARefreshLayout mRefreshLayout;
	/**
	 * The same list object the adapter displays; every change here is followed by a notify call on
	 * the adapter.
	 */
	private List<JDAddressEntity> lists = new ArrayList<JDAddressEntity>();
	private JDOrderListAcAdapter  adapter = null;
	ProgressFrameLayout progressRelativeLayout;
	/**
	 * Created with 10, matching the pageSize sent with each request; it decides the next page
	 * number and whether loading should stop.
	 */
	Pager pager = new Pager(10);
	/**
	 * Bumped for each list request; a done reply whose captured value differs from it is
	 * discarded.
	 */
	private int requestSeq = 0;

	/**
	 * The title argument is unused; every call returns a new fragment.
	 */
	public static JDOrderFourFragment getInstance(String title) {
		return new JDOrderFourFragment();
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
		// The row index is used directly on lists because the adapter shows that list; isFirst on
		// the host activity is cleared before the detail screen starts.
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
	 * Resets the pager and clears the rows before requesting, so the result is always a fresh
	 * first page.
	 */
	public void refreshData(){
		pager.setFirstPage();
		lists.clear();
		getGoodsOrderList();
	}

	/**
	 * Does nothing but toast when the pager reports the last page; otherwise it shows loading and
	 * sends page, size 10, state "04" and image size.
	 */
	private void getGoodsOrderList() {
		if(pager.isLastPage()){
			App.toast("没有更多了!");
		}else {
			progressRelativeLayout.showLoading();
			final int seq = ++requestSeq;
			// Captured before sending, so the reply is matched to the page it asked for even if
			// the pager changes in between. Example: the first load asks for page 1; its reply
			// clears the rows and records page 1 with the number of results.
			final int requestPage = pager.nextPage();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getUser_2().userId);
			map.put("pageIndex", pager.nextPageToStr());
			map.put("pageSize", "10");
			map.put("state", "04");
			map.put("imageSize", Constant.imgSize);
			UserManager.getInstance().getJdOrderList(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
				@Override
				public void done(int what, CommonResult<JDGoodsListEntity> obj) {
					if (seq != requestSeq) {
						return;
					}
					if (requestPage == 1) {
						lists.clear();
					}
					if (obj.data != null) {
						if (obj.data.result.size() > 0) {
							// Only called when results came back; an empty page leaves the pager
							// unchanged.
							pager.setCurrentPage(requestPage, obj.data.result.size());
							lists.addAll(obj.data.result);
							adapter.notifyDataSetChanged();
						}
					}
					// A null body shows the retry view; with a body, an empty list shows the
					// no-data view and any rows show the content.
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
	 * Row position saved at the button press and read again by cancelOrder or deleteOrder once the
	 * dialog is confirmed.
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
		}else if (type.equals("5")){
			Intent intent = new Intent(context, JDShopCommitAc.class);
			intent.putExtra("entity", lists.get(position));
			startActivity(intent);
			JDOrderListAc.instance.isFirst = false;
		}else if (type.equals("6")){
			Intent intent = new Intent(context, FirstLogisticsAc.class);
			intent.putExtra("jdOrderId", lists.get(position).jdOrderId);
			startActivity(intent);
		}
	}

	/**
	 * Maps the dialog result to an action: 100 runs cancelOrder and 101 runs deleteOrder, both on
	 * the saved index; other codes fall through.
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
	 * Sends a cancel for the saved row while the host shows a progress dialog. Success marks the
	 * row "05", redraws it and then reloads from page one; failure hides the dialog and shows the
	 * server message without changing the rows.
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
	 * Deletes the saved row on the server; if that fails only the dialog and message change, and
	 * the list keeps the row.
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
				// Deletion removes the row locally, then the list reloads from page one.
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
