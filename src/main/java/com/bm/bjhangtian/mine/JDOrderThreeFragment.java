/*
 * Shows a paged list of the user's JD orders whose state is "03", inside a lazily loaded tab. Data
 * comes from refreshData, the pull-to-refresh callback or the load-more callback, all of which go
 * through getGoodsOrderList. That method fetches one page through UserManager and appends it to
 * lists, which backs the adapter. Row buttons report a type to onSeckillClick. For delete, cancel
 * and confirm receipt, it first opens a two-button dialog that is given mHandler, and
 * handleMessage then runs the matching server call on the row saved in index. Each successful
 * action reloads the list from the first page.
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
public class JDOrderThreeFragment extends LazyLoadFragment
		implements JDOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;
	private ListView lvContent;
	/**
	 * Rows shown by the adapter: getGoodsOrderList adds to them, every refresh clears them, and
	 * delete or confirm receipt removes one by position.
	 */
	private List<JDAddressEntity> lists = new ArrayList<>();
	private JDOrderListAcAdapter adapter = null;
	/**
	 * Paging state with 10 rows per page, matching the pageSize sent with each request.
	 */
	Pager pager = new Pager(10);
	ProgressFrameLayout progressRelativeLayout;
	BGARefreshLayout mRefreshLayout;
	
	/**
	 * Returns a new fragment each time; the title argument is not used.
	 */
	public static JDOrderThreeFragment getInstance(String title) {
		return new JDOrderThreeFragment();
	
	}

	@Override
	public int setContentView() {
		return R.layout.fm_order_list;
	}

	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	@Override
	protected void initMView(View view) {
		// Set before initView, because the adapter, dialogs and intents all read context.
		context =getActivity();
		initView(view);
	}
	/***
	 * 懒加载，用来加载数据
	 */
	@Override
	protected void lazyLoad(View view) {
		refreshData();
	}
	/**
	 * 用来停止数据加载
	 */
	@Override
	protected void stopLoad() {
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
	}
	public void initView(View v) {
		progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
		lvContent = (ListView) v.findViewById(R.id.lv_content);
		adapter = new JDOrderListAcAdapter(context, lists);
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);
		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			    Intent intent=new Intent(context,JDOrderListDetialAc.class);
                intent.putExtra("jdOrderId",lists.get(i).jdOrderId);
                // Clears the host activity's shared isFirst flag before leaving, as the comment
                // action also does.
                JDOrderListAc.instance.isFirst=false;
				startActivity(intent);
			}
		});

		// This load and the one from lazyLoad can both be in flight. The page check in the
		// callback drops the second answer for the same page once the first answer has advanced
		// the pager.
		refreshData();
	}

	/*刷新*/
	public void refreshData() {
		pager.setFirstPage();
		lists.clear();
		getGoodsOrderList();
	}

	/*获取订单列表*/
	private void getGoodsOrderList() {
		// On the last page no request is sent; only a toast appears and the progress view is left
		// as it is.
		if (pager.isLastPage()) {
			App.toast("没有更多了!");
		} else {
			progressRelativeLayout.showLoading();
			// Remembers which page this request is for, so the callback can tell whether the pager
			// has moved since the request was sent.
			final int requestedPage = pager.nextPage();
			HashMap<String, String> map = new HashMap();
			map.put("userId", App.getInstance().getUser_2().userId);
			map.put("pageIndex", pager.nextPageToStr());
			map.put("pageSize", "10");
			map.put("state", "03");
			map.put("imageSize", Constant.imgSize);
			UserManager.getInstance().getJdOrderList(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
				@Override
				public void done(int what, CommonResult<JDGoodsListEntity> obj) {
					// If the pager's next page no longer equals requestedPage, for example because
					// a refresh or an earlier answer moved it, this answer is outdated and is
					// ignored.
					if (requestedPage != pager.nextPage()) {
						return;
					}
					// An answer for page 1 starts the list over, so rows from an earlier load are
					// not kept in front of it.
					if (pager.nextPage() == 1) {
						lists.clear();
					}
					// A null or empty result leaves the pager unchanged, so the same page is asked
					// for again next time. Ten returned rows, for instance, are recorded with
					// setCurrentPage(page, 10).
					if (obj.data != null && obj.data.result.size() > 0) {
						pager.setCurrentPage(pager.nextPage(), obj.data.result.size());
						lists.addAll(obj.data.result);
						adapter.notifyDataSetChanged();
					}
					// Data present leads to the content view, or to the empty view when lists ends
					// up with no rows; a null data field leads to the retry error view.
					if(obj.data!=null) {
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
				public void error(String msg) {
					progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
				}
			});
		}
	}

	//加载失败的clickListener
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshData();
		}
	};



	/**
	 * Position of the row whose button was pressed last; the dialog-driven actions read it only
	 * after the user confirms.
	 */
	int index=0;

	@Override
	public void onSeckillClick(int position,String type) {
		index=position;
		// Types "1", "2" and "4" only open a confirmation dialog, and its code (101 delete, 100
		// cancel, 102 confirm receipt) is handled in mHandler. Types "3", "5" and "6" open a
		// screen straight away.
		if(type.equals("1")){
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
		}else if(type.equals("2")){
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定取消订单？");
		}else if(type.equals("3")){
			// The pay screen gets the price with a "¥" prefix, order type "07" and the order id as
			// orderCode.
			Intent intent = new Intent(context, PayJDAc.class);
			intent.putExtra("totlePrice", "¥"+lists.get(position).zkOrderPrice);
			intent.putExtra("orderType", "07");
			intent.putExtra("orderCode", lists.get(position).jdOrderId);
			intent.putExtra("type", "order");
			startActivity(intent);
		}else if(type.equals("4")){
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
		}else if(type.equals("5")){
			Intent intent=new Intent(context,JDShopCommitAc.class);
			intent.putExtra("entity",lists.get(position));
			startActivity(intent);
			JDOrderListAc.instance.isFirst=false;
		}else if(type.equals("6")){
				Intent intent=new Intent(context,JDLogisticsAc.class);
				intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
				startActivity(intent);
		}
	}

	/*取消订单*/
	private void cancelOrder() {
		HashMap<String, String> map = new HashMap<>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);
		JDOrderListAc.instance.showProgressDialog();
		UserManager.getInstance().cancelJdOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {

			@Override
			public void done(int what, CommonResult<JDGoodsListEntity> obj) {
				JDOrderListAc.instance.dialogToast("操作成功");
				// The row is marked "05" and redrawn at once, then refreshData clears lists and
				// fetches page one again.
				lists.get(index).state = "05";
				adapter.notif(context, lists);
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

	/*删除订单*/
	private void deleteOrder() {
		HashMap<String, String> map = new HashMap<>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);
		JDOrderListAc.instance.showProgressDialog();
		UserManager.getInstance().deleteJDOrder(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
			@Override
			public void done(int what, CommonResult<JDGoodsListEntity> obj) {
				JDOrderListAc.instance.dialogToast("操作成功");
				// Deletion removes the row locally, then the list reloads from page one.
				lists.remove(index);
				adapter.notif(context, lists);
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
	private void confirmReceived() {
		HashMap<String, String> map = new HashMap<>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);
		JDOrderListAc.instance.showProgressDialog();
		UserManager.getInstance().confirmReceived(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
			@Override
			public void done(int what, CommonResult<JDGoodsListEntity> obj) {
				JDOrderListAc.instance.dialogToast("操作成功");
				// A confirmed order leaves this list at once, then the list reloads from page one.
				lists.remove(index);
				adapter.notif(context, lists);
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
	 * Turns a dialog code into the action for the row at index; any other code does nothing.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {


		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 100:
					cancelOrder();
					break;
				case 101:
					deleteOrder();
					break;
				case 102:
					confirmReceived();
					break;
			}

			return false;
		}
	});
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Waits one second, then reloads from the first page and closes the pull-down header.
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
		// Returning false when the pager is on its last page tells the layout not to show the
		// loading-more footer.
		if(pager.isLastPage()){
			return false;
		}else{
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After two seconds, fetches the next page using the pager's current position
                    // and closes the footer.
                    getGoodsOrderList();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
            return true;
		}

	}
}
