/*
 * Shows the feedback form: onCreate inflates the layout, makes the status bar translucent, adjusts
 * its text colour, sets the title and then calls initView, which looks up the root, content and
 * phone views and wires the submit button, whose tap closes the activity.
 */
package com.bm.bjhangtian.ordering;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;

/**
 * 意见反馈
 */

public class SuggestAc extends BaseActivity implements View.OnClickListener {

	private EditText etContent, etPhone;
	private TextView tvSubmit;

	private LinearLayout root;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_suggest);
		StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);//状态栏透明和间距处理
		Helper.setStateBarTextColor(this);
		context = this;

		setTitleName("意见反馈");
		initView();
	}

	private void initView() {
		root = (LinearLayout) findBy(R.id.root);
		etContent = (EditText) findBy(R.id.et_content);
		etPhone = (EditText) findBy(R.id.et_phone);

		tvSubmit = (TextView) findBy(R.id.tv_submit);
		// The activity is the only click listener and is registered on this button alone, so
		// onClick needs no view check.
		tvSubmit.setOnClickListener(this);

		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
