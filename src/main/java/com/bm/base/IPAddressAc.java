/*
 * Lets the user pick the server address from a list saved in shared preferences and restarts the
 * app to use it. A row tap records its position in index and opens a confirm dialog that is handed
 * mHandler and the code 101. The handler then marks that row, saves its name under "addressIP" and
 * refreshes the adapter. If a user is logged in, it calls logout() first. Otherwise it ends the
 * process at once. lists, index and adapter are shared by these steps, and the adapter renders the
 * isSelected flags set here.
 */
package com.bm.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.Model;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.tool.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IPAddressAc extends BaseActivity {

	private Context context;
	private List<Model> lists = new ArrayList<Model>();

	private ListView lv_content;
	private IPAddressAcAdapter adapter = null;
	/**
	 * Position of the last tapped row, or -1 before any tap. It is read later by the handler to
	 * pick which entry to save.
	 */
	int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_ipaddress);
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
		context = IPAddressAc.this;

		setTitleName("IP切换");
		initView();
	}

	private void initView() {

		lv_content = (ListView) findBy(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				index = position;
				UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "此操作需要重启应用，确定切换IP？");
			}
		});
		initData();
	}

	private void initData() {

		// Each saved Model's name holds a full address string, which is compared with the stored
		// "addressIP".
		lists.addAll(SharedPreferencesHelper.create().fromJsonList("addressList", Model.class));
		String addressIp = SharedPreferencesHelper.create().getString("addressIP", "http://203.0.113.12:8083/zhsq/api/");
		for (int i = 0; i < lists.size(); i++) {
			// Only an exact string match is highlighted. If no entry matches, no row is shown as
			// selected.
			if (lists.get(i).name.equals(addressIp)) {
				lists.get(i).isSelected = true;
			} else {
				lists.get(i).isSelected = false;
			}
		}
		SharedPreferencesHelper.create().saveString("addressIP", addressIp);
		adapter = new IPAddressAcAdapter(context, lists);
		lv_content.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Receives the dialog's message. Only code 101, the code passed to dialogTwoBtn, changes
	 * anything. The new address is saved before logout or restart, so it stays saved even if
	 * logout fails.
	 */
	WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 101) {
				for (int i = 0; i < lists.size(); i++) {
					if (i == index) {
						lists.get(i).isSelected = true;
						SharedPreferencesHelper.create().saveString("addressIP", lists.get(i).name);
					} else {
						lists.get(i).isSelected = false;
					}
				}
				adapter.notifyDataSetChanged();
				// A logged-in user is logged out on the server first, and logout's callback ends
				// the process. Without a user, the process ends here.
				if (App.getInstance().getUser_2() != null) {
					logout();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					am.restartPackage("com.bm.bjhangtian");
				}
			}

			return false;
		}
	});

	/**
	 * Sends the current userId to the server. On success it clears the in-memory user and the
	 * saved "pwd", then ends the process. On error it only shows the message, and the app keeps
	 * running with the new address already stored.
	 */
	private void logout() {
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);

		showProgressDialog();
		UserManager.getInstance().logout(context, map, new ServiceCallback<BaseResult>() {
			@Override
			public void done(int code, BaseResult result) {
				hideProgressDialog();
				App.getInstance().setUser(null);
				SharedPreferencesHelper.create().remove("pwd");
				android.os.Process.killProcess(android.os.Process.myPid());
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				am.restartPackage("com.bm.bjhangtian");
			}

			@Override
			public void error(String error) {
				hideProgressDialog();
				dialogToast(error);
			}
		});
	}
}
