/*
 * An activity that lists audit-progress entries in a ListView through an adapter that shares the
 * activity's own `lists`. onCreate sets the layout and title, and initView reads the "id" extra
 * and calls initData. initData binds the adapter and fills the list with placeholder rows.
 * getLogisticsInfo asks UserManager for logistics data using the "com" and "num" extras, and
 * setData then swaps the list contents for the reversed result.
 */
package com.bm.bjhangtian.mine.jd;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDAuditScheduleAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.LogisticsEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class JDAuditScheduleAc extends BaseActivity{
	private Context context;
	private ListView lv_content;
	/**
	 * The adapter holds this same list object, so it must be changed in place and followed by
	 * notifyDataSetChanged, not reassigned.
	 */
	private List<LogisticsEntity.LogisticsListBean> lists = new ArrayList<LogisticsEntity.LogisticsListBean>();
	private JDAuditScheduleAdapter adapter = null;
	String strId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_jd_auditschedule);
		context = this;
		setTitleName("审核进度");
		initView();
	}
 	private void initView() {
 		lv_content = (ListView) findBy(R.id.lv_content);
 		strId = getIntent().getStringExtra("id");
		initData();
	}
	private void initData(){
		adapter = new JDAuditScheduleAdapter(context, lists);
		lv_content.setAdapter(adapter);
		// Shows four rows, each built from a default-constructed bean.
		for (int i = 0; i < 4; i++) {
			lists.add(new LogisticsEntity.LogisticsListBean());
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	LogisticsEntity logisticsEntity;
	private void getLogisticsInfo() {
		showProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("com", getIntent().getStringExtra("com"));
		params.put("num", getIntent().getStringExtra("num"));
		UserManager.getInstance().getLogisticsInfo(context, params,
				new ServiceCallback<CommonResult<LogisticsEntity>>() {

					@Override
					public void done(int status, CommonResult<LogisticsEntity> entity) {
						// With null data the current rows stay as they are, but the progress
						// dialog is still hidden.
						if (entity.data != null) {
							logisticsEntity = entity.data;
							setData(entity.data);
						}
						hideProgressDialog();
					}

					@Override
					public void error(String error) {
						hideProgressDialog();
						dialogToast(error);
					}
				});
	}

	private void setData(LogisticsEntity data) {
		lists.clear();
		// The reverse happens in place, so logisticsEntity's list is reversed too; entries [a, b,
		// c] display as c, b, a.
		Collections.reverse(data.logisticsList);
		lists.addAll(data.logisticsList);
		adapter.notifyDataSetChanged();
	}
}
