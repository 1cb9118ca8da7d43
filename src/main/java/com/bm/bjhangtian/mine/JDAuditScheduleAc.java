/*
 * Shows an audit-progress screen as a ListView. onCreate sets the layout and title, then initView
 * reads the "id" extra and initData binds the adapter and fills it with four blank rows.
 * getLogisticsInfo sends the "com" and "num" extras through UserManager, and on a non-null result
 * setData replaces the rows with the returned entries in reverse order.
 */
package com.bm.bjhangtian.mine;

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

public class JDAuditScheduleAc extends BaseActivity {
	
	private Context context;
	private ListView lv_content;
	/**
	 * Backing list for the adapter; initData and setData change it in place and call
	 * notifyDataSetChanged after each change.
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
	
	private void initData() {
		adapter = new JDAuditScheduleAdapter(context,lists);
		lv_content.setAdapter(adapter);
		// Adds four empty beans, so the list shows four placeholder rows before any real data is
		// set.
		for(int i=0;i<4;i++){
			lists.add(new LogisticsEntity.LogisticsListBean());
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void getLogisticsInfo(){
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("com", getIntent().getStringExtra("com"));
		map.put("num", getIntent().getStringExtra("num"));
		UserManager.getInstance().getLogisticsInfo(context, map, new ServiceCallback<CommonResult<LogisticsEntity>>() {
			@Override
			public void done(int what, CommonResult<LogisticsEntity> response) {
				// When data is null the current rows stay as they are; the progress dialog is
				// hidden in both cases.
				if(response.data!=null){
					logisticsEntity = response.data;
					setData(response.data);
				}
				hideProgressDialog();
			}
			
			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
		});
	}
	
	LogisticsEntity logisticsEntity ;
	
	private void setData(LogisticsEntity data) {
		lists.clear();
		// Reverses data.logisticsList itself before copying it, so entries returned as [a, b, c]
		// are listed c, b, a.
		Collections.reverse(data.logisticsList);
		lists.addAll(data.logisticsList);
		adapter.notifyDataSetChanged();
	}

}
