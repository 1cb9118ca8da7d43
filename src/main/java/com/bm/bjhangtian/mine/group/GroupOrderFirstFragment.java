/*
 * Shows a paged, pull-to-refresh list of group-purchase orders and handles the action buttons on
 * each row. initMView stores the context and builds the list, adapter and refresh layout; lazyLoad
 * then calls refreshData, which resets the Pager and the list before getGoodsOrderList requests a
 * page of 10. Row buttons call onSeckillClick, which opens another screen or shows a confirm
 * dialog whose button sends a message to mHandler. mHandler then calls updateOrderStates for the
 * row saved in index. lists, index and pager are shared by these callbacks.
 */
package com.bm.bjhangtian.mine.group;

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
import com.bm.base.adapter.GroupOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.GroupPayResultAc;
import com.bm.bjhangtian.mine.LogisticsAc;
import com.bm.bjhangtian.mine.ShopCommitAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.GroupOrderListEntity;
import com.bm.util.Helper;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class GroupOrderFirstFragment extends LazyLoadFragment
		implements
			GroupOrderListAcAdapter.OnSeckillClick,
			BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;
	/**
	 * The adapter holds this same list, so changing it and calling notifyDataSetChanged redraws
	 * the ListView.
	 */
	private List<GroupOrderListEntity> lists = new ArrayList<>();

	public static com.bm.bjhangtian.mine.group.GroupOrderFirstFragment getInstance(
			String order_id) {
		return new com.bm.bjhangtian.mine.group.GroupOrderFirstFragment();
	}
	BGARefreshLayout mRefreshLayout;
	ProgressFrameLayout progressRelativeLayout;
	private ListView lvContent;

	private GroupOrderListAcAdapter adapter = null;
	/**
	 * A page size of 10 matches the pageSize "10" sent with each request.
	 */
	Pager pager = new Pager(10);
	/**
	 * Every error view uses this to retry from the first page.
	 */
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			refreshData();
		}
	};
	private CouponControl control;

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

	public void initView(View view) {
		
		progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
		lvContent = (ListView) view.findViewById(R.id.lv_content);
		adapter = new GroupOrderListAcAdapter(context, lists);
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);

		mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);

		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		control = new CouponControl();
		
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GroupOrderListDetialAc.class);
				// The click position indexes lists directly to find the row's order code.
				intent.putExtra("orderCode", lists.get(position).orderCode);
				startActivity(intent);
			}
		});

	}

	public void refreshData() {
		// Resetting the pager and clearing rows makes the next request load page 1 into an empty
		// list.
		pager.setFirstPage();
		lists.clear();
		getGoodsOrderList();
	}

	private void getGoodsOrderList() {
		// Once the pager reports the last page, no request is sent; the user only sees a toast.
		if (pager.isLastPage()) {
			App.toast("没有更多了!");
			return;
		}
		// The full-screen loading view appears only for page 1, so loading more keeps the rows
		// visible.
		if (pager.nextPage() == 1) {
			progressRelativeLayout.showLoading();

		}
		// The requested page is saved so the callback can drop a stale reply. Example: page 3 is
		// still loading when a refresh resets the pager, so nextPage() returns 1, and 3 != 1 drops
		// the reply.
		final int requestedPage = pager.nextPage();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("pageIndex", pager.nextPageToStr());
		map.put("pageSize", "10");

		UserManager.getInstance().getGroupGoodsOrderList(context, map, new ServiceCallback<CommonListResult<GroupOrderListEntity>>() {

			@Override
			public void done(int code, CommonListResult<GroupOrderListEntity> result) {
				if (requestedPage != pager.nextPage()) {
					return;
				}
				// Clearing again for page 1 stops a second page-1 reply from adding its rows
				// twice.
				if (pager.nextPage() == 1) {
					lists.clear();
				}
				if (result.data != null && result.data.size() > 0) {
					// The pager advances only on a non-empty page, so an empty reply leaves the
					// next page unchanged.
					pager.setCurrentPage(pager.nextPage(), result.data.size());
					lists.addAll(result.data);
					adapter.notifyDataSetChanged();

				}
				// Null data shows the error view. Non-null data shows the rows if any have built
				// up, otherwise the empty view.
				if (result.data != null) {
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

	@Override
	public int setContentView() {
	
		return R.layout.fm_order_list;
	}

	@Override
	public void onSeckillClick(int position, String type) {
		// Saves the row so updateOrderStates can find it after the dialog is confirmed.
		index = position;
		// "2" asks to delete (message 101, flag "02"), "3" pays, "4" confirms receipt (message
		// 102, flag "01"), "5" opens ShopCommitAc and "6" opens logistics.
		if (type.equals("2")) {
			
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定删除订单？");
		} else if (type.equals("3")) {
			
			double cardTotalNum = control.getCardTotalNum(lists.get(position).consumeCardList,
					lists.get(position).discountCardList);
			
			// Orders that match isUnMixPayOrder get a toast from the control instead of the
			// payment screen.
			if ( control.isUnMixPayOrder(lists.get(position).consumeCardList)) {
				control.unMixToast(getActivity(), lists.get(position).orderCode , "06");
			} else {
				Intent intent = new Intent(context, GroupPayResultAc.class);
				intent.putExtra("orderCode", lists.get(position).orderCode);
				intent.putExtra("cardIdList", control.selectedCardIdList(
						lists.get(position).consumeCardList, lists.get(position).discountCardList));
				// paymentId picks payindex and the amount shown. "01" and "02" show orderAmount as
				// is. "03" subtracts the card total. "04" adds serviceFee and then subtracts it:
				// 100.5 + 8 − 20 gives "¥88.5". Any other id sends neither extra.
				if ("01".equals(lists.get(position).paymentId)) {
					intent.putExtra("payindex", 2);
					intent.putExtra("totlePrice", "¥" + (lists.get(position).orderAmount));
				} else if ("02".equals(lists.get(position).paymentId)) {

					intent.putExtra("payindex", 1);
					intent.putExtra("totlePrice", "¥" + (lists.get(position).orderAmount));
				} else if ("03".equals(lists.get(position).paymentId)) {
					intent.putExtra("payindex", 0);
					intent.putExtra("totlePrice", "¥" + BigDecimal.valueOf(Double.valueOf(lists.get(position).orderAmount)).subtract(BigDecimal.valueOf(cardTotalNum)).toPlainString());
				} else if ("04".equals(lists.get(position).paymentId)) {
					intent.putExtra("payindex", 3);
					intent.putExtra("totlePrice", "¥" + BigDecimal.valueOf(Double.valueOf(lists.get(position).orderAmount))
							.add(BigDecimal.valueOf(Double.valueOf(lists.get(position).serviceFee))).subtract(BigDecimal.valueOf(cardTotalNum)).toPlainString());
				}
				intent.putExtra("type", "order");
				startActivity(intent);
			}
			
		} else if (type.equals("4")) {
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
		
		} else if (type.equals("5")) {

			Intent mIntent = new Intent(context, ShopCommitAc.class);
			mIntent.putExtra("list", lists.get(position));
			startActivity(mIntent);
			
		} else if (type.equals("6")) {
			// 查看物流
			Intent mIntent = new Intent(context, LogisticsAc.class);
			mIntent.putExtra("com", lists.get(position).deliveryCompanyCom);
			mIntent.putExtra("num", lists.get(position).deliverySn);
			mIntent.putExtra("name", lists.get(position).deliveryCompanyName);
			mIntent.putExtra("size", "1");
			mIntent.putExtra("imagePath", lists.get(position).goodsImageList);
			startActivity(mIntent);
		}

	}

	int index = 0;

	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			// Maps the dialog's request codes to order flags: 101 sends "02" and 102 sends "01".
			switch (msg.what) {
				case 101 :
					updateOrderStates("02");
					break;
				case 102 :
					updateOrderStates("01");
					break;

			}
			return false;
		}

	});

	private void updateOrderStates(final String orderStates) {
		HashMap<String, String> map = new HashMap<>();
		// Uses the row saved by the most recent onSeckillClick.
		map.put("orderCode", lists.get(index).orderCode);
		map.put("orderFlag", orderStates);
		// The host activity's progress dialog covers the request and is hidden on both success and
		// error.
		OrderMangerActivity.instance.showProgressDialog();
		UserManager.getInstance().changeGroupOrderStatus(context, map, new ServiceCallback<StringResult>() {

			@Override
			public void done(int code, StringResult result) {
			

				Helper.showToast("操作成功");
				Helper.showToast("操作成功");
				// The local edit ("02" removes the row, "01" sets state "06") shows at once.
				// refreshData then reloads page 1 from the server.
				if (orderStates.equals("03")) {
					lists.get(index).orderState = "03";
				} else if (orderStates.equals("02")) {
					lists.remove(index);
				} else if (orderStates.equals("01")) {
					lists.get(index).orderState = "06";
				}
				adapter.notif(context, lists);
				OrderMangerActivity.instance.hideProgressDialog();
				refreshData();
			}

			@Override
			public void error(String msg) {
				OrderMangerActivity.instance.hideProgressDialog();
				OrderMangerActivity.instance.dialogToast(msg);
			}
		});

	}
	/**
	 * Starts at "5". The rating bar stores the float as text, for example 4.0 becomes "4.0".
	 */
	String evalScores = "5";

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// After a 1000 ms delay the list reloads from page 1. endRefreshing runs as soon as the
		// request is sent, not when the reply arrives.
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
		// Returning false on the last page tells the layout that no load-more is running.
		if (pager.isLastPage()) {
			return false;
		}
		// Without a reset, getGoodsOrderList appends the pager's next page after a 2000 ms delay.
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
	 * Builds a rating dialog. Submitting with empty text only shows a toast; otherwise the dialog
	 * closes and the score, text and row position go to saveEvaluation.
	 */
	private void initDialog(final int pos) {
		final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_pl);

		final MaterialRatingBar pf = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);

		final EditText et_content = (EditText) jyDialog.findViewById(R.id.et_content);

		TextView tv_submit = (TextView) jyDialog.findViewById(R.id.tv_submit);
		pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChanged(MaterialRatingBar materialRatingBar, float rating) {
				evalScores = rating + "";

			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_content.getText())) {
					OrderMangerActivity.instance.dialogToast("评价内容不能为空");
					return;
				}

				jyDialog.cancel();
				saveEvaluation(evalScores, et_content.getText().toString(), pos);
			}
		});
		jyDialog.show();
	}

	private void saveEvaluation(String evalScores, String content, final int pos) {
	}
}
