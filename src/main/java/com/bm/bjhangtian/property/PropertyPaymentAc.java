/*
 * Shows the property fee categories for the logged-in user. The first image from the "imageArr"
 * extra is displayed, and each of seven fee buttons opens PaymentAc with a two-digit type code
 * from "01" to "07". The incoming payWay extra is forwarded unchanged. The title's right action
 * opens HisPaymentAc with the user's name, phone, assembled address and districtId.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费
 *
 */
public class PropertyPaymentAc extends BaseActivity implements View.OnClickListener
{
    private Context context;
    private LinearLayout root;
    private ImageView ivImg;
    private TextView tvSf, tvWf, tvTcf, tvGnf, tvWyf, tvShf,tvRqf;
    List<String> imageArr = new ArrayList<String>();
    /**
     * These are read from the App's current user when the activity object is constructed, before
     * onCreate. They are not refreshed afterwards.
     */
    private String roomId = App.getInstance().getUser_2().roomId, name = App.getInstance().getUser_2().userName, districtId = App.getInstance().getUser_2().districtId, phone = App.getInstance().getUser_2().mobileNum;
    /**
     * Built as province + city + county + district address + district name + building number + "号"
     * + room number + "室".
     */
    private String address = App.getInstance().getUser_2().provinceName + App.getInstance().getUser_2().cityName + App.getInstance().getUser_2().countyName + App.getInstance().getUser_2().districtAddress + App.getInstance().getUser_2().districtName + App.getInstance().getUser_2().buildingNum + "号" + App.getInstance().getUser_2().roomNum + "室";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_property_payment);
        context = this;
        setTitleName("物业缴费");
        setRightName("缴费记录");
        initView();
    }

    @Override
    public void clickRight()
    {
        super.clickRight();
        Intent intent = new Intent(context, HisPaymentAc.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("address", address);
        intent.putExtra("districtId", districtId);
        startActivity(intent);
    }

    private void initView()
    {
        root = findBy(R.id.root);
        ivImg = findBy(R.id.iv_img);
        tvSf = findBy(R.id.tv_sf);
        tvWf = findBy(R.id.tv_wf);
        tvTcf = findBy(R.id.tv_tcf);
        tvGnf = findBy(R.id.tv_gnf);
        tvWyf = findBy(R.id.tv_wyf);
        tvShf = findBy(R.id.tv_shf);
        tvRqf = findBy(R.id.tv_rqf);

        tvSf.setOnClickListener(this);
        tvWf.setOnClickListener(this);
        tvTcf.setOnClickListener(this);
        tvGnf.setOnClickListener(this);
        tvWyf.setOnClickListener(this);
        tvShf.setOnClickListener(this);
        tvRqf.setOnClickListener(this);
        initData();
    }

    private void initData()
    {
        // Replaces the empty default list with the Intent's serializable list. Only the first
        // entry is displayed, and an empty list leaves ivImg unchanged.
        imageArr = (List<String>) getIntent().getSerializableExtra("imageArr");
        if (imageArr.size() > 0)
        {
            ImageLoader.getInstance().displayImage(imageArr.get(0), ivImg, App.getInstance().getListViewDisplayImageOptions());
        }
    }

    @Override
    public void onClick(View v)
    {
        // One Intent serves every button. Each case only sets the "type" code that PaymentAc
        // receives.
        Intent intent = new Intent(context, PaymentAc.class);
        switch (v.getId())
        {
            case R.id.tv_sf: //水费
                intent.putExtra("type", "01");
                break;
            case R.id.tv_wf:
                intent.putExtra("type", "02");
                break;
            case R.id.tv_tcf: //停车费
                intent.putExtra("type", "03");
                break;
            case R.id.tv_gnf: //供暖费
                intent.putExtra("type", "04");
                break;
            case R.id.tv_wyf: //物业费
                intent.putExtra("type", "05");
                break;
            case R.id.tv_shf:
                intent.putExtra("type", "06");
                break;
            case R.id.tv_rqf://燃气费
                intent.putExtra("type", "07");
                break;
            default:
                break;
        }
        // payWay is passed along exactly as this screen received it.
        intent.putExtra("payWay", getIntent().getStringExtra("payWay"));
        startActivity(intent);
    }
}
