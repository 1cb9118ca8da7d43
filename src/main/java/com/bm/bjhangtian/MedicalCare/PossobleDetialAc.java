package com.bm.bjhangtian.MedicalCare;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

/**
 * 可能疾病 详情：疾病名称与疾病简介
 */
public class PossobleDetialAc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_possoble_detial);
        setTitleName("疾病详情");
        ((TextView) findBy(R.id.tv_name)).setText(getNullData(getIntent().getStringExtra("diseaseName")));
        ((TextView) findBy(R.id.tv_content)).setText(getNullData(getIntent().getStringExtra("diseaseIntroduction")));
    }
}
