/*
 * Shows the user's points history as a paged list with pull-to-refresh and load-more, plus a
 * dialog for exchanging points. A header view shows the current total, and the history rows sit in
 * the list below it. getIntegralDetail is the single loader: the error retry, refresh and
 * load-more paths all go through it, and the shared Pager decides which page is requested and
 * whether to stop. The exchange dialog reads integralEntity from the last non-empty page response,
 * posts the amount through pointRate, and then reloads the history from page 1.
 */
package com.bm.bjhangtian.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JFDetialAcAdapter;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.entity.IntegralEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class JFDetialAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
	private Context context;
	private TextView tv_tjf, tv_dh;
	private ListView lv_content;
	/**
	 * Backing list shared with JFDetialAcAdapter; every loader path mutates it in place and then
	 * notifies the adapter.
	 */
	private List<IntegralEntity.ListBean> lists = new ArrayList<>();
	private JFDetialAcAdapter adapter = null;
	BGARefreshLayout mRefreshLayout;
	/**
	 * Page size 10 here must match the "pageSize" sent in getIntegralDetail, since both describe
	 * the same paging.
	 */
	Pager pager = new Pager(10);
	View header = null;
	/**
	 * Assigned only when a response carries at least one row; the exchange dialog and pointRate
	 * read its total.
	 */
	private IntegralEntity integralEntity;
	Dialog jyDialog;
	EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_jfdetial);
		context = this;
		setTitleName("积分中心");
		initView();
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		// 设置状态栏文字颜色
		Helper.setStateBarTextColor(this);
	}

	private void initView() {
		header = View.inflate(context, R.layout.ac_jfdetial_header, null);
		tv_tjf = (TextView) header.findViewById(R.id.tv_tjf);
		tv_dh = (TextView) header.findViewById(R.id.tv_dh);
		lv_content = (ListView) findBy(R.id.lv_content);
		tv_dh.setOnClickListener(this);

		// The header is added before initData calls setAdapter, which older Android versions
		// require; the final false keeps the header row from being selectable.
		lv_content.addHeaderView(header, null, false);
		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setIsShowLoadingMoreView(true);
		mRefreshLayout.setPullDownRefreshEnable(true);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
		refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		initData();
	}

	private void initData() {
		adapter = new JFDetialAcAdapter(context, lists);
		lv_content.setAdapter(adapter);
		getIntegralDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Retry from the error view restarts at page 1 with an emptied list, the same reset as
	 * pull-to-refresh but without the delay.
	 */
	private View.OnClickListener errorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pager.setFirstPage();
			lists.clear();
			getIntegralDetail();
		}
	};

	// 用户-获取积分明细
	private void getIntegralDetail() {
		// Stops before any request once the pager reports the last page, so the loading view is
		// never shown for a request that is not sent.
		if (pager.isLastPage()){
			App.toast("没有更多了!");
			return;
		}
		progressRelativeLayout.showLoading();
		// Captures the page this request is for, so the callback can detect that the pager moved
		// on in the meantime.
		final int requestedPage = pager.nextPage();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);
		// The page index comes from the pager itself, so a reset through setFirstPage makes the
		// next call request page 1 again.
		map.put("pageIndex", pager.nextPageToStr());
		map.put("pageSize", "10");
		UserManager.getInstance().getIntegralDetail(context, map, new ServiceCallback<CommonResult<IntegralEntity>>() {
			@Override
			public void done(int code, CommonResult<IntegralEntity> result) {
				// Drops a stale response: if a refresh or retry reset the pager while this request
				// was in flight, the page no longer matches and the result is ignored.
				if (requestedPage != pager.nextPage()) {
					return;
				}
				// A first-page response replaces the list rather than appending to it.
				if (pager.nextPage() == 1) {
					lists.clear();
				}
				// Only a response with rows updates the total, the pager and the list; an empty
				// page leaves everything as it was.
				if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
					integralEntity = result.data;
					tv_tjf.setText("当前积分: " + result.data.total);
					// Hands the pager the page just loaded and its row count, which later nextPage
					// and isLastPage calls read.
					pager.setCurrentPage(pager.nextPage(), result.data.list.size());
					lists.addAll(result.data.list);
					adapter.notifyDataSetChanged();
				}
                // With data present, the view chosen depends on all rows gathered so far. If page
                // 3 comes back empty after 20 rows, the list stays in view and the empty state is
                // not shown.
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
			public void error(String errMsg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
			}
		});
	}

	/**
	 * After a 1-second delay, resets to page 1 and reloads. endRefreshing runs right after the
	 * request is issued, while the loading view covers the wait.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				pager.setFirstPage();
				lists.clear();
				getIntegralDetail();
				mRefreshLayout.endRefreshing();
			}
		}, 1000);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
		// Returning false tells the refresh layout not to show its loading-more footer when no
		// pages remain.
		if (pager.isLastPage()) {
			return false;
		}
		(new Handler()).postDelayed(new Runnable() {
			@Override
			public void run() {
				getIntegralDetail();
				mRefreshLayout.endLoadingMore();
			}
		}, 2000);
		// Returning true keeps the footer visible until endLoadingMore runs after the 2-second
		// delayed fetch.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_dh:
				pwdDialog();
				break;
		}
	}

	/**
	 * 积分兑换dialog
	 */
	private void pwdDialog() {
		jyDialog = new Dialog(context, R.style.BackDialog);
		jyDialog.setCanceledOnTouchOutside(false);
		jyDialog.setContentView(R.layout.dialog_dh);
		etContent = (EditText) jyDialog.findViewById(R.id.et_content);
		TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
		TextView tvCancle = (TextView) jyDialog.findViewById(R.id.tv_cancle);
		final TextView tvCan = (TextView) jyDialog.findViewById(R.id.tv_can);
		TextView tvMax = (TextView) jyDialog.findViewById(R.id.tv_max);
		TextView tvSys = (TextView) jyDialog.findViewById(R.id.tv_sys);
		// Reads integralEntity.total, so this dialog relies on getIntegralDetail having already
		// received a non-empty page.
		tvMax.setText("最多输入" + getNullDataInt(integralEntity.total));
		tvSys.setText("注：" + getNullDataInt(App.getInstance().getUser_2().parameterValue) + "积分可以兑换1个i币");
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				Log.e("小明", "" + editable.toString());
				// Runs only on non-empty input and when the rate is not "0", which keeps the
				// divisions below from dividing by zero.
				if (!TextUtils.isEmpty(editable.toString()) && !"0".equals(getNullDataInt(App.getInstance().getUser_2().parameterValue))) {
					// Input above the total is replaced by the total. That setText fires this
					// watcher again with the capped value, which then takes the else branch.
					if (Integer.valueOf(editable.toString().trim()) > Integer.valueOf(integralEntity.total)) {
						etContent.setText(integralEntity.total);
						// The result is whole coins by integer division: with a total of 500 and a
						// rate of 100, typing 600 caps the field at 500 and shows 5, and typing
						// 250 shows 2.
						tvCan.setText("" + Integer.valueOf(integralEntity.total) / Integer.valueOf(getNullDataInt(App.getInstance().getUser_2().parameterValue)));
					} else {
						tvCan.setText("" + Integer.valueOf(editable.toString().trim()) / Integer.valueOf(getNullDataInt(App.getInstance().getUser_2().parameterValue)));
					}
				}
			}
		});
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(etContent.getText())) {
					dialogToast("请输入需要兑换的积分");
					return;
				}
				// Blank input was rejected above, so only a zero amount remains to block before
				// the exchange request.
				if (Integer.valueOf(etContent.getText().toString().trim()) == 0) {
					dialogToast("兑换的积分不能为0");
					return;
				}
				pointRate();
			}
		});

		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jyDialog.cancel();
			}
		});
		jyDialog.show();
		WindowManager.LayoutParams layoutParams = jyDialog.getWindow().getAttributes();
		// Dialog width is the screen width minus the pixels Util.dp2px returns for 60. For
		// example, a 1080px screen with 180px returned gives a 900px dialog. It is set after
		// show() on the dialog's window.
		layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context);
		jyDialog.getWindow().setAttributes(layoutParams);
	}

	// 用户-积分兑换
	private void pointRate() {
		// Posts the amount still in etContent, so the dialog field must not be cleared before this
		// call returns.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);
		map.put("point", etContent.getText().toString().trim());
		UserManager.getInstance().pointRate(context, map, new ServiceCallback<BaseResult>(){
			@Override
			public void done(int code, BaseResult result) {
				hideProgressDialog();
				dialogToast("兑换成功");
				//刷新主页
				MainAc.getInstance.getUserInfo();
				// Updates the header locally as the old total minus the points just spent, for
				// example 500 − 200 shows 300, before the reload refreshes the data.
				tv_tjf.setText("当前积分: " +  (Integer.valueOf(integralEntity.total) - Integer.valueOf(etContent.getText().toString().trim())));
				jyDialog.cancel();
				// Resets to page 1 so the new exchange record appears in a fresh history list.
				pager.setFirstPage();
				lists.clear();
				getIntegralDetail();
			}

			@Override
			public void error(String errMsg) {
				hideProgressDialog();
				dialogToast(errMsg);
			}
		});
	}
}
