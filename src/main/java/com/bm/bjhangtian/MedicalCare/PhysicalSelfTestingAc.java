/*
 * Collects sex, height, age and weight and forwards them as string extras to
 * PhysicalSelfTestingTwoAc. Each of the three RulerView widgets writes its current value, cut to
 * an int, into a TextView, and tv_next sends the text of those TextViews rather than reading the
 * rulers. The two sex rows set strSex to "01" or "02" and select the matching image in tab_tvs.
 * The static instance field holds the most recently created activity.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.garteren.widget.RulerView;

public class PhysicalSelfTestingAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView img_a, img_b;
    /**
     * Index 0 pairs with ll_nan and strSex "01", and index 1 pairs with ll_nv and "02".
     */
    private ImageView[] tab_tvs = new ImageView[2];
    private LinearLayout ll_nan, ll_nv;
    private TextView tv_age,tv_tz,tv_sg,tv_next;
    private RulerView mRulerViewWeigh,rulerView_age,rulerView_tz;
    public static  PhysicalSelfTestingAc instance;
    /**
     * Defaults to "01", matching img_a being selected in initView, so a value is present before
     * any tap.
     */
    String strSex="01";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_physical_self_testing);
        context=this;
        instance=this;
        setTitleName("身体情况自测");
        initView();
    }

    private void initView() {
        tv_sg = (TextView)findBy(R.id.tv_sg);
        mRulerViewWeigh = (RulerView) findViewById(R.id.rulerView_weight);
        tv_age = (TextView)findBy(R.id.tv_age);
        rulerView_age = (RulerView) findViewById(R.id.rulerView_age);
        tv_tz = (TextView)findBy(R.id.tv_tz);
        rulerView_tz = (RulerView) findViewById(R.id.rulerView_tz);
        tv_next= (TextView) findBy(R.id.tv_next);
        ll_nv= (LinearLayout) findBy(R.id.ll_nv);
        ll_nan= (LinearLayout) findBy(R.id.ll_nan);
        img_a= (ImageView) findBy(R.id.img_a);
        img_b= (ImageView) findBy(R.id.img_b);
        tab_tvs[0] = img_a;
        tab_tvs[1] = img_b;
        img_a.setSelected(true);
        ll_nan.setOnClickListener(this);
        ll_nv.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        mRulerViewWeigh.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {

                // The cast drops the fraction, so 170.6 shows as "170". The ruler with id
                // rulerView_weight writes into tv_sg, which onClick sends as "height".
                tv_sg.setText((int) value+"");
            }
        });

        rulerView_age.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tv_age.setText((int) value+"");
            }
        });

        rulerView_tz.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tv_tz.setText((int) value+"");
            }
        });
        initData();
    }


    private void switchTvsTo(int index) {
        for (int i = 0; i < tab_tvs.length; i++) {
            // Selects only the image at index and clears every other one.
            tab_tvs[i].setSelected(index==i);
        }
    }


    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nan:
                strSex="01";
                switchTvsTo(0);
                break;
            case R.id.ll_nv:
                strSex="02";
                switchTvsTo(1);
                break;
            case R.id.tv_next:
                if(TextUtils.isEmpty(strSex)){
                    dialogToast("请选择您的性别");
                    return;
                }
                Intent  intent=new Intent(PhysicalSelfTestingAc.this,PhysicalSelfTestingTwoAc.class);
                intent.putExtra("sex",strSex);
                // Sends whatever text each TextView holds; before any ruler change, that is the
                // text the layout set.
                intent.putExtra("height",tv_sg.getText().toString());
                intent.putExtra("age",tv_age.getText().toString());
                intent.putExtra("weight",tv_tz.getText().toString());
                startActivity(intent);
                break;
            default:
                break;

        }
    }
}
