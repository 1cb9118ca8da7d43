package com.bm.bjhangtian.mine;

import android.os.Bundle;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

/**
 * 扫码：取景框和提示（扫码引擎要相机，这里没有相机，不出结果）
 */
public class ZxingAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_zxing);
        setTitleName("扫码");
    }
}
