/*
 * Shows one transaction's amount and name, both read from the launching Intent's "money" and
 * "name" extras, and closes when the submit view is tapped.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Util;

public class AccoutDetialAc extends BaseActivity implements View.OnClickListener {
    private Context context;

    private TextView tvMoney;
    private TextView tvName;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_accout_detial);
        context = this;
        setTitleName("交易详情");
        initView();
    }

    private void initView() {
        tvMoney = (TextView) findBy(R.id.tv_money);
        tvName = (TextView) findBy(R.id.tv_name);
        tvSubmit = (TextView) findBy(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The "money" extra is formatted by Util.getFloatDotStr and prefixed with the yuan sign.
        tvMoney.setText("￥"+ Util.getFloatDotStr(getIntent().getStringExtra("money")));
        tvName.setText(getIntent().getStringExtra("name"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The only registered click source is tvSubmit, so any click here closes the screen.
        finish();
    }
}
