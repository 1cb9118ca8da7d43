/*
 * Lists the user's orders in state "01" in pages of 10, with pull-to-refresh, load-more and
 * per-row actions. onResume, pull-to-refresh and the error-view retry all reset the pager, clear
 * the rows and call getGoodsOrderList. Each page-one load raises loadGeneration, and responses
 * from older loads are dropped. Row buttons arrive in onSeckillClick, which records the row in
 * index and either opens another screen or shows a confirm dialog. The dialog's result reaches
 * mHandler, whose cancel, delete and confirm actions use that stored index and report through
 * OrderMangerActivity.instance.
 */
package com.bm.bjhangtian.mine.jd;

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
import com.bm.base.adapter.JDOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.bjhangtian.mine.order.OrderMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class JDOrderFirstFragment extends LazyLoadFragment implements
		JDOrderListAcAdapter.OnSeckillClick, BGARefreshLayout.BGARefreshLayoutDelegate {

	ProgressFrameLayout progressRelativeLayout;
	private Context context;
	private ListView lvContent;
	private List<JDAddressEntity> lists = new ArrayList<>();
	private JDOrderListAcAdapter adapter = null;
	/**
	 * Page bookkeeping for 10-row pages; the request's pageSize is the same 10.
	 */
	Pager pager = new Pager(10);
	/**
	 * Raised each time a load of page one starts; each response is compared against the value
	 * captured when its request was sent.
	 */
	private int loadGeneration = 0;

	BGARefreshLayout mRefreshLayout;

	private CouponControl control;

	// 刷新
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshData();
		}
	};

	@Override
	public int setContentView() {
		return R.layout.fm_order_list;
	}

	public static JDOrderFirstFragment getInstance(String title) {
		return new JDOrderFirstFragment();
	}

	@Override
	protected void initMView(View rootView) {
		context = getActivity();
		initView(rootView);
	}

	@Override
	protected void lazyLoad(View rootView) {
	}

	@Override
	protected void stopLoad() {
		Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
	}

	public void initView(View view) {

		progressRelativeLayout = view.findViewById(R.id.progress);
		lvContent = view.findViewById(R.id.lv_content);
		adapter = new JDOrderListAcAdapter(context, lists); // 列表适配器
		lvContent.setAdapter(adapter);
		adapter.setOnSeckillClick(this);

		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
				context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);  // 背景颜色
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

		control = new CouponControl();

		// Opens the order detail for the tapped row, passing its jdOrderId.
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				Intent intent = new Intent(context, JDOrderListDetailAc.class);
				intent.putExtra("jdOrderId", lists.get(i).jdOrderId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page one every time the fragment resumes, so returning from a pay or detail
		// screen shows fresh states.
		refreshData();
	}

	// 刷新
	public void refreshData() {
		// Resetting the pager and clearing rows first makes getGoodsOrderList request page one and
		// raise loadGeneration.
		pager.setFirstPage();
		lists.clear();
		getGoodsOrderList();

	}

	// 加载下一页
	private void getGoodsOrderList() {
		// On the last page no request is sent and only a toast appears; the progress view is left
		// as it is.
		if (pager.isLastPage()) {
			App.toast("没有更多了!");
			return;
		}

		// Only page-one loads start a new generation, e.g. a refresh moves it from 1 to 2; a
		// load-more request then captures 2 as well, and a reload to 3 makes both earlier
		// responses be ignored.
		if (pager.nextPage() == 1) {
			loadGeneration++;
			progressRelativeLayout.showLoading();
		}
		final int requestGeneration = loadGeneration;

		HashMap<String, String> params = new HashMap<>();
		params.put("userId", App.getInstance().getUser_2().userId);
		params.put("pageIndex", pager.nextPageToStr());
		params.put("pageSize", "10");
		params.put("state", "01");
		params.put("imageSize", Constant.imgSize);

		UserManager.getInstance().getJdOrderList(context,
				params,
				new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
					@Override
					public void done(int arg0, CommonResult<JDGoodsListEntity> arg1) {
						// A response to a request sent before the last reload to page one is dropped.
						if (requestGeneration != loadGeneration) {
							return;
						}
						// Page-one responses replace the list rather than append to it.
						if (pager.nextPage() == 1) {
							lists.clear();
						}

						// The pager advances only on a non-empty page, given the page number it
						// requested and the number of rows returned, e.g. page 2 with 7 rows.
						if (null != arg1.data && arg1.data.result.size() > 0) {
							pager.setCurrentPage(pager.nextPage(),
									arg1.data.result.size());
							lists.addAll(arg1.data.result);
							adapter.notifyDataSetChanged();
						}

						// A null body shows the retry view; otherwise empty or content is chosen
						// from all rows gathered so far, not just this page.
						if (arg1.data != null) {
							if (lists.size() > 0) {
								progressRelativeLayout.showContent();
							} else
								progressRelativeLayout.showEmpty(
										R.drawable.default_nodate, "暂无数据", "");
						} else
							progressRelativeLayout
									.showError(R.drawable.default_sb, "获取失败",
											"", "点击获取",
											errorClickListener);
					}

					@Override
					public void error(String arg0) {
						// Failures show the same retry view as a null body.
						progressRelativeLayout.showError(R.drawable.default_sb,
								"获取失败", "", "点击获取", errorClickListener);
					}
				});
	}

	@Override
	public void onSeckillClick(int i, String text) {
		// Stored because the dialog result arrives later through mHandler, and the order actions
		// read the row from this field at that point.
		index = i;
		if (text.equals("1")) {
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "",
					"确定删除订单？");
		} else if (text.equals("2")) {
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "",
					"确定取消订单？");
		} else if (text.equals("3")) {
			// Orders whose consume cards CouponControl rejects for mixed payment only get a toast;
			// otherwise the selected card ids and the amount left to pay go to PayJDAc.
			if(control.isUnMixPayOrder(lists.get(i).consumeCardList)){
				control.unMixToast(getActivity(), lists.get(i).jdOrderId, "07");
			}else {
				double getTotalCard = control.getCardTotalNum(lists.get(i).consumeCardList,
						lists.get(i).discountCardList);
				Intent intent;
				intent = new Intent(context, PayJDAc.class);
				intent.putExtra("orderType", "07");
				intent.putExtra("orderCode", lists.get(i).jdOrderId);
				intent.putExtra("type", "order");
				intent.putExtra("cardIdList", control.selectedCardIdList(
						lists.get(i).consumeCardList, lists.get(i).discountCardList));
				// With a non-empty service fee the price is order price plus fee minus the card
				// total and payType is 3, e.g. 100 + 8 - 20 = 88; otherwise payType is 0 and 100 -
				// 20 = 80.
				if(lists.get(i).serviceFee!=null && !lists.get(i).serviceFee.equals("")){
					intent.putExtra("payType", 3);
					intent.putExtra("totalPrice", "¥"
							+ Util.getFloatDotStr((Float.valueOf(lists.get(i).zkOrderPrice)
							+ Float.valueOf(lists.get(i).serviceFee) - getTotalCard) + ""));
				}else{
					intent.putExtra("payType", 0);
					intent.putExtra("totalPrice", "¥"
							+ Util.getFloatDotStr((Float.valueOf(lists.get(i).zkOrderPrice) - getTotalCard) + ""));
				}
				startActivity(intent);
			}
		} else if (text.equals("4")) {
			UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "是否确认收货？");
		} else if (text.equals("5")) {
			Intent intent = new Intent(context, JDShopCommitAc.class);
			intent.putExtra("entity", lists.get(i));
			startActivity(intent);
		} else if (text.equals("6")) {
			Intent intent = new Intent(context, JDLogisticsAc.class);
			intent.putExtra("jdOrderId", lists.get(i).jdOrderId);
			startActivity(intent);
		}
	}

	/**
	 * Returns true as soon as one consume card has isMixPay "0"; a null card list gives false.
	 */
	private boolean isUnMixPayOrder(int index) {
		if (lists.get(index).consumeCardList != null) {
			for (int j = 0; j < lists.get(index).consumeCardList.size(); j++) {
				if (lists.get(index).consumeCardList.get(j).getIsMixPay()
						.equals("0")) {
					return true;
				}
			}
		}

		return false;

	}

	int index = 0;
	/**
	 * Maps the what codes sent by the confirm dialogs in onSeckillClick to the order actions.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 100: // 取消订单
					cancelOrder();
					break;
				case 101: // 删除订单
					deleteOrder();
					break;
				case 102: // 确定收货
					confirmReceived();
					break;
			}
			return false;
		}
	});

	/**
	 * On success the row is marked "05" locally and then the whole list reloads from page one.
	 */
	private void cancelOrder() {
		HashMap<String, String> map = new HashMap<>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);

		OrderMangerActivity.instance.showProgressDialog();
		UserManager.getInstance().cancelJdOrder(context,
				map,
				new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
					@Override
					public void done(int arg0,
					                 CommonResult<JDGoodsListEntity> arg1) {
						OrderMangerActivity.instance.dialogToast("操作成功");
						lists.get(index).state = "05";
						adapter.notif(context, lists);
						OrderMangerActivity.instance.hideProgressDialog();
						refreshData();
					}

					@Override
					public void error(String arg0) {
						OrderMangerActivity.instance.hideProgressDialog();
						OrderMangerActivity.instance.dialogToast(arg0);
					}
				});
	}

	/**
	 * Sends the stored row's order id for deletion; success removes that row before reloading.
	 */
	private void deleteOrder() {
		HashMap<String, String> map = new HashMap<>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);

		OrderMangerActivity.instance.showProgressDialog();
		UserManager.getInstance().deleteJDOrder(context,
				map,
				new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
					@Override
					public void done(int arg0,
					                 CommonResult<JDGoodsListEntity> arg1) {
						OrderMangerActivity.instance.dialogToast("操作成功");
						// The local row is removed, then the list reloads from page one.
						lists.remove(index);
						adapter.notif(context, lists);
						OrderMangerActivity.instance.hideProgressDialog();
						refreshData();
					}

					@Override
					public void error(String arg0) {
						OrderMangerActivity.instance.hideProgressDialog();
						OrderMangerActivity.instance.dialogToast(arg0);
					}
				});
	}

	/**
	 * On success the row is marked "03" locally; unlike cancel and delete, the list is not
	 * reloaded.
	 */
	private void confirmReceived() {
		HashMap<String, String> map = new HashMap<>();
		map.put("jdOrderId", lists.get(index).jdOrderId);
		map.put("userId", App.getInstance().getUser_2().userId);

		OrderMangerActivity.instance.showProgressDialog();
		UserManager.getInstance().confirmReceived(context,
				map,
				new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
					@Override
					public void done(int arg0,
					                 CommonResult<JDGoodsListEntity> arg1) {
						OrderMangerActivity.instance.dialogToast("操作成功");
						lists.get(index).state = "03";
						adapter.notif(context, lists);
						OrderMangerActivity.instance.hideProgressDialog();
					}

					@Override
					public void error(String arg0) {
						OrderMangerActivity.instance.hideProgressDialog();
						OrderMangerActivity.instance.dialogToast(arg0);
					}
				});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// After a one-second delay the pager and rows are reset and page one is requested.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pager.setFirstPage();
				lists.clear();
				getGoodsOrderList();
				// Called right after the request is sent, so the refresh indicator stops before
				// the response arrives.
				mRefreshLayout.endRefreshing();
			}
		}, 1000);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false on the last page tells the layout there is nothing more to load;
		// otherwise the next page is requested after two seconds.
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

	String evalScores = "5";
	/**
	 * Builds a rating-and-text dialog; submitting it with non-empty text closes the dialog and
	 * passes the score, text and row position to saveEvaluation.
	 */
	private void initDialog(final int pos){
		final Dialog jyDialog = new Dialog(context,
				R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_pl);

		MaterialRatingBar rating = jyDialog.findViewById(R.id.pf);
		final EditText etContent = jyDialog.findViewById(R.id.et_content);
		TextView tvSubmit = jyDialog.findViewById(R.id.tv_submit);

		rating.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
				// Stored as the float's string, e.g. 4.0 becomes "4.0"; the field is shared, so it
				// keeps the last value set, starting from "5".
				evalScores = ""+rating;
			}
		});

		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty text keeps the dialog open and shows a toast instead of submitting.
				if(TextUtils.isEmpty(etContent.getText())){
					OrderMangerActivity.instance.dialogToast("评价内容不能为空");
				}else{
					jyDialog.cancel();
					saveEvaluation(evalScores, etContent.getText().toString(), pos);
				}
			}
		});
		jyDialog.show();
	}

	private void saveEvaluation(String scores, String content, final int pos){
	}

}
