/*
 * Builds a ten-row vehicle request form from CarMessageTemplate entries and shows it in a ListView
 * through ApplyCarMessageAdapter. Every row uses the three-argument template, so rows carry no
 * request key and none is marked required. Rows flagged true render as tap-to-choose text, and the
 * rest render as text inputs.
 */
package com.bm.bjhangtian.mine.car;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车详细信息填写
 */

public class ApplyCarDetailMessageActivity extends BaseActivity{
    private TextView    tvApply;
    private ListView    lvMessage;

    private List<CarMessageTemplate> list = new ArrayList<>();
    private ApplyCarMessageAdapter   adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_car);
        setTitleName("申请用车");

        // initData must run before initView, because the adapter is built over this list and would
        // otherwise start with no rows.
        initData();
        initView();
    }

    private void initData() {
        // The boolean is canSelect. Here it is true for department, wait time, destination and
        // companion count, which the adapter draws as read-only text.
        list.add(new CarMessageTemplate("用车部门:", "请点击选择用车部门", true));
        list.add(new CarMessageTemplate("申请人:", "请输入申请人姓名", false));
        list.add(new CarMessageTemplate("申请人电话:", "请输入申请人电话", false));
        list.add(new CarMessageTemplate("用车人:", "请输入用车人姓名", false));
        list.add(new CarMessageTemplate("用车人电话:", "请输入用车人电话", false));
        list.add(new CarMessageTemplate("等候时间:", "请点击选择等候时间", true));
        list.add(new CarMessageTemplate("等候地点:", "请输入等候地点", false));
        list.add(new CarMessageTemplate("途经地点:", "请输入途经地点", false));
        list.add(new CarMessageTemplate("目的地:", "请输入目的地", true));
        list.add(new CarMessageTemplate("随行人数:", "请点击选择随行人数", true));
    }

    private void initView(){
        lvMessage = (ListView) findBy(R.id.lv_message);
        tvApply = (TextView) findBy(R.id.tv_apply);

        adapter = new ApplyCarMessageAdapter(this, list);
        lvMessage.setAdapter(adapter);

    }
}
