/*
 * Loads the user's wallet transaction records once, when the activity is created, and lists them
 * through RecordsAdapter while a progress dialog is shown.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.RecordsAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.RecordsEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**  交易记录
 *
 */
public class RecordsAc extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ListView lvActivity;
	/**
	 * Shared with the adapter: rows are appended here and the adapter is then notified, so the
	 * list view shows what lists holds.
	 */
	private List<RecordsEntity> lists = new ArrayList<>();
	private RecordsAdapter adapter = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_records_list);
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
		context = this;
		setTitleName("消费记录");
		initView();
	}

	private void initView() {
		lvActivity = (ListView) findBy(R.id.lv_activity);
		adapter = new RecordsAdapter(context, lists);
		lvActivity.setAdapter(adapter);
		initData();
	}

	private void initData() {
		getWalletDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
	
	private void getWalletDetail() {
		// Sends only the user id; the progress dialog covers the request until either callback
		// hides it.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);
		UserManager.getInstance().getWalletDetail(context, map, new ServiceCallback<CommonListResult<RecordsEntity>>() {
			@Override public void done(int returnCode, CommonListResult<RecordsEntity> returnData) {
				// Rows are appended, not replaced. A null or empty result still refreshes the
				// adapter and leaves the list as it was.
				if (returnData.data != null && returnData.data.size() > 0) {
					lists.addAll(returnData.data);
				}
				adapter.notifyDataSetChanged();
				hideProgressDialog();
			}

			@Override public void error(String message) {
				// On failure the list stays unchanged and the error message is shown in a dialog.
				hideProgressDialog();
				dialogToast(message);
			}
		});
	}	
}
