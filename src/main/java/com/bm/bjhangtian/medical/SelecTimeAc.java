/*
 * Sets up a time-picking screen titled "选择时间" with a right-hand image button whose click only
 * defers to the base class; initView leads to an empty initData.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.os.Bundle;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

public class SelecTimeAc extends BaseActivity {
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_select_time);
        context=this;
        setTitleName("选择时间");
        // The right button shows the back_orange image; ibClickRight adds nothing to the base
        // behaviour.
        setIbRightImg(R.drawable.back_orange);
        initView();
    }

    @Override
    public void ibClickRight() {
        super.ibClickRight();
    }

    private void initView() {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initData() {

    }
}
