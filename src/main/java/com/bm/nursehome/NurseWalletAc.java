/*
 * Shows the current user's wallet balance and links to the detail and consumption record screens.
 * initView binds the views and click listeners once, while onResume reloads the balance every time
 * the screen returns to the front, so a change made elsewhere shows on return. The balance text
 * comes from the response amount, with an amount printing as 0.0 shown as 0.00.
 */
package com.bm.nursehome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

public class NurseWalletAc extends BaseActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout root,nurse_banlance_ll;
	private TextView tvYe, tvZf, tvJl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_wallet);
		context = NurseWalletAc.this;
		setTitleName("疗养券");
		initView();
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
		Helper.setStateBarTextColor(this);
	}

	private void initView() {
		root = (LinearLayout) findBy(R.id.root);

		tvYe = (TextView) findBy(R.id.tv_ye);

		tvZf = (TextView) findBy(R.id.tv_zf);
		tvJl = (TextView) findBy(R.id.tv_jl);
		nurse_banlance_ll = (LinearLayout) findBy(R.id.nurse_banlance_ll);

		// The label text is set in code here rather than taken from the layout.
		tvZf.setText("疗养券明细");
		tvZf.setOnClickListener(this);
		tvJl.setOnClickListener(this);
		// The detail label and the balance row both open the detail screen.
		nurse_banlance_ll.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the balance after returning from the
		// screens this one opens, at the cost of a request on each resume.
		initData();
	}

	private void initData() {
		getWalletBalance();
	}

	@Override
	public void onClick(View v) {
		// Only the three bound views reach this switch; any other id starts nothing.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.tv_zf:
			case R.id.nurse_banlance_ll:
				intent = new Intent(context, NurseDetailAc.class);
				startActivity(intent);
				break;
			case R.id.tv_jl:
				intent = new Intent(context, NurseRecordsAc.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Loads the wallet and shows its balance.
	 */
	private void getWalletBalance() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", App.getInstance().getUser_2().userId);

		UserManager.getInstance().getNurseWalletBalance(context, map, "", null,
				new ServiceCallback<CommonResult<NurseWalletEntity>>() {
					@Override
					public void done(int i, CommonResult<NurseWalletEntity> obj) {
						// When data is null the balance text stays as it was, but the dialog is
						// still closed.
						if (obj.data != null) {
							Log.d("dddddd", "obj.data.amount: " + obj.data.getAmount());
							// The amount is turned into text and compared with 0.0; for example an
							// amount printing as 0.0 shows 0.00, while 12.5 is shown as it prints.
							if (!TextUtils.isEmpty(obj.data.getAmount() + "") && !(obj.data.getAmount() + "").equals("0.0")) {
								tvYe.setText(obj.data.getAmount() + "");
							}else {
								tvYe.setText("0.00");
							}

						}
						hideProgressDialog();
					}

					@Override
					public void error(String s) {
						// The dialog is closed before the error text is shown, and the balance
						// text keeps its last value.
						hideProgressDialog();
						dialogToast(s);
					}
				});
	}

}
