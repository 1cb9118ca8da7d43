/*
 * Loads one merchant by the id passed in the launching intent and fills the detail screen with it.
 * A single request shows a progress dialog, and on success setData writes the title, a rotating
 * image banner and the text fields. It also attaches the phone icon's dialog. A confirmed dialog
 * sends message 100 to mHandler, which calls the number from the stored entity.
 */
package com.bm.bjhangtian.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.DistrictMerchantDetailEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvenienceServiceDetailAc extends BaseActivity implements View.OnClickListener{
    private Context context;
    private ScrollView sv;
    private ConvenientBanner convenientBanner;
    private TextView tvMs;
    private TextView tvDz;
    private TextView tvSj;
    private TextView tvJg;
    private TextView tvDh;
    private TextView tvFl;
    private List<String> networkImages = new ArrayList<>();
    private ImageView ivDh;
    /**
     * Set from the reply before setData runs; mHandler reads the phone number from it.
     */
    DistrictMerchantDetailEntity districtMerchantDetailEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_convenience_service_detail);
        context = this;
        setTitleName("详情");
        initView();
    }
    private void initView() {
        sv = findBy(R.id.sv);
        convenientBanner = findBy(R.id.convenientBanner);
        tvMs = findBy(R.id.tv_ms);
        tvDz = findBy(R.id.tv_dz);
        tvSj = findBy(R.id.tv_sj);
        tvJg = findBy(R.id.tv_jg);
        tvDh = findBy(R.id.tv_dh);
        tvFl = findBy(R.id.tv_fl);
        ivDh = findBy(R.id.iv_dh);
        // setData later replaces this listener with the call dialog once details have loaded.
        ivDh.setOnClickListener(this);
        initData();
    }
    private void initData() {
        getDistrictMerchantDetail();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getDistrictMerchantDetail() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("id"));
        UserManager.getInstance().getDistrictMerchantDetail(context,params,new ServiceCallback<CommonResult<DistrictMerchantDetailEntity>>() {
            @Override
            public void done(int code, CommonResult<DistrictMerchantDetailEntity> result) {
                // A reply with null data leaves the screen unfilled, but the progress dialog is
                // still hidden.
                if (result.data!=null) {
                    districtMerchantDetailEntity=result.data;
                    setData(result.data);
                }
                hideProgressDialog();
            }
            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setData(final DistrictMerchantDetailEntity data){
        setTitleName(data.merchantName);


        networkImages.clear();
        // Copies the server's image list into the list handed to the banner.
        networkImages.addAll(data.imageArr);
        // With no images, one empty entry is added so the banner still has a single page to show.
        if (networkImages.size()==0){
            networkImages.add("");
        }
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);

        tvMs.setText(BaseActivity.getNullData(data.merchantDescription));
        tvDz.setText("地址:   "+BaseActivity.getNullData(data.merchantAddress));
        tvSj.setText("时间:   "+data.merchantStartTime+"—"+data.merchantEndTime);
        // Only the integer part of the average price is shown: "25.50" is split on the dot and
        // displays as 25, while "25" is shown unchanged.
        if (BaseActivity.getNullDataInt(data.averagePrice).contains(".")){
            tvJg.setText("价格:   人均￥"+BaseActivity.getNullDataInt(data.averagePrice).split("\\.")[0]);
        } else {
            tvJg.setText("价格:   人均￥"+BaseActivity.getNullDataInt(data.averagePrice));
        }
        tvDh.setText("电话:   "+BaseActivity.getNullData(data.merchantMobile));
        // The category text is fixed and does not come from the merchant data.
        tvFl.setText("分类:   美食");

        // The dialog shows the same null-checked number that mHandler dials on confirm.
        ivDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilDialog.dialogTwoBtn(context, "取消", "拨打电话",mHandler, 100, "",BaseActivity.getNullData(data.merchantMobile));
            }
        });

    }

    // Message 100 is sent when the call dialog is confirmed
    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==100) {
                // The dialog is reachable only after setData has run, and
                // districtMerchantDetailEntity is assigned just before that call.
                Util.call(BaseActivity.getNullData(districtMerchantDetailEntity.merchantMobile), context);
            }
            return false;
        }
    });


}
