/*
 * Shows the sports of one fitness plan passed in as the serializable "data" extra, with the plan's
 * total calories. initData either shows the empty state or fills the total and attaches the list
 * adapter. The right title button opens MyBraceletAc.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mine.MyBraceletAc;
import com.bm.entity.FitnessPlanEntity;

/**
 * 健身计划
 */
public class SportDetialAc extends BaseActivity {
    private Context context;

    private ListView lv_content;
    private TextView tv_totel;
    private SportDetialAcAdapter adapter = null;
    FitnessPlanEntity fitnessPlanEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_sport_detial);
        this.context = this;
        setTitleName("健身数据");
        setRightName("连接手环");
        // initData dereferences this without a null check, so every caller must pass the "data"
        // extra.
        fitnessPlanEntity = (FitnessPlanEntity) getIntent().getSerializableExtra("data");
        initView();

    }

    @Override
    public void clickRight() {
        super.clickRight();
        startActivity(new Intent(context, MyBraceletAc.class));
    }

    private void initView() {
        lv_content = findBy(R.id.lv_content);
        tv_totel = findBy(R.id.tv_totel);


        initData();
    }

    private void initData() {
        // A null or empty sports list shows the empty state and returns early, leaving the total
        // text and the list adapter unset.
        if (fitnessPlanEntity.customSportsPlanList == null || fitnessPlanEntity.customSportsPlanList.size() == 0) {
            progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
            return;
        }

        progressRelativeLayout.showContent();

        // Total reads e.g. "总消耗：300千卡" for consumeCalories "300".
        tv_totel.setText("总消耗：" + fitnessPlanEntity.consumeCalories + "千卡");

        adapter = new SportDetialAcAdapter(context, fitnessPlanEntity.customSportsPlanList);
        lv_content.setAdapter(adapter);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
