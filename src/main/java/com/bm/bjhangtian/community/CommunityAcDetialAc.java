/*
 * Shows one community activity, fetched once by the "id" intent extra when the screen is created,
 * and offers sign-up and phone-call actions. The detail reply is kept in communityActivityEntity
 * and drawn by setData, which also sets mview's visibility from applyStatus. Both action buttons
 * check that visibility and act only while mview is GONE, which setData sets for status "02".
 * Sign-up then reads the stored entity's id.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.CommunityActivityEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class CommunityAcDetialAc extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView tvTitle, tvType, tvTime, tvAddress, tvName, tvPhone, tvHide;
    private ImageView ivImg;
    private WebView webview;
    private View mview;
    private LinearLayout root;
    private TextView tvZxbm, tvDhbm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_community_ac_detial);
        context = this;
        setTitleName("社区活动");
        initView();
    }

    @Override
    public void clickRight() {
        super.clickRight();
    }

    private void initView() {
        mview = findBy(R.id.view);
        root = (LinearLayout) findBy(R.id.root);
        ivImg = (ImageView) findBy(R.id.iv_img);
        tvTitle = (TextView) findBy(R.id.tv_title);
        tvType = (TextView) findBy(R.id.tv_type);
        tvTime = (TextView) findBy(R.id.tv_time);
        tvAddress = (TextView) findBy(R.id.tv_address);
        tvName = (TextView) findBy(R.id.tv_name);
        tvPhone = (TextView) findBy(R.id.tv_phone);
        tvHide = (TextView) findBy(R.id.tv_hide);
        webview = (WebView) findBy(R.id.webview);
        tvZxbm = (TextView) findBy(R.id.tv_zxbm);
        tvDhbm = (TextView) findBy(R.id.tv_dhbm);
        tvZxbm.setOnClickListener(this);
        tvDhbm.setOnClickListener(this);
        initData();
    }

    private void initData() {
        getCommunityActivityDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zxbm:
                // A tap is ignored unless mview is GONE, which ties sign-up to the "02" status set
                // in setData.
                if (mview.getVisibility() == View.GONE) {
                    communityActivityApply();
                }
                break;
            case R.id.tv_dhbm://联系电话
                if (mview.getVisibility() == View.GONE) {
                    // Dials the number shown in tvPhone, that is the contactMobile text placed
                    // there by setData.
                    Util.call(tvPhone.getText().toString(), context);
                }
                break;
        }
    }

    /**
     * 获取社区活动详情
     */
    private void getCommunityActivityDetail() {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", getIntent().getStringExtra("id"));

        UserManager.getInstance().getCommunityActiviyDetail(context, param, new ServiceCallback<CommonResult<CommunityActivityEntity>>() {
            @Override
            public void done(int code, CommonResult<CommunityActivityEntity> result) {
                // A null data leaves the screen unfilled and communityActivityEntity null; the
                // progress dialog closes either way.
                if (result.data != null) {
                    communityActivityEntity=result.data;
                    setData(result.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Set only by a detail load that returned data; communityActivityApply reads its id.
     */
    CommunityActivityEntity communityActivityEntity;

    private void setData(CommunityActivityEntity data) {
        tvTitle.setText(getNullData(data.activityTitle));
        // Both times go through getNullDataInt and Long.valueOf before Util.timeStamp2Date; the
        // start is shown with its year and the end without, joined by a dash.
        tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(data.activityBeginTime)), "yyyy-MM-dd HH:mm") + "—" + Util.timeStamp2Date(Long.valueOf(getNullDataInt(data.activityEndTime)), "MM-dd HH:mm"));
        tvAddress.setText(getNullData(data.activityAddress));
        tvName.setText(getNullData(data.activityContact));
        tvPhone.setText(getNullData(data.contactMobile));
        tvType.setText(Util.getSattaeNameByCode(getNullData(data.applyStatus)));
        // Status "02" hides mview, which onClick treats as the go-ahead for both actions; any
        // other value shows it.
        if ("02".equals(getNullData(data.applyStatus))) {
            mview.setVisibility(View.GONE);
        } else {
            mview.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(data.activityImage, ivImg, App.getInstance().getBigImageOptions());
        // TEXT_AUTOSIZING exists only from API 19 (KITKAT) on, so older devices use NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The introduction is wrapped by Util.getHtmlData and loaded as UTF-8 HTML.
        webview.loadData(Util.getHtmlData(getNullData(data.activityIntroduce)), "text/html; charset=utf-8", "utf-8");
    }

    private void communityActivityApply() {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<String, String>();
        // Needs communityActivityEntity from a finished detail load, plus the user held by App for
        // the name and mobile number.
        param.put("id", communityActivityEntity.id);
        param.put("userName", App.getInstance().getUser_2().userName);
        param.put("mobileNum", App.getInstance().getUser_2().mobileNum);

        UserManager.getInstance().communityActivityApply(context, param, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {
                // Success is shown for any completed reply without looking at the result, and the
                // detail is not reloaded, so tvType keeps the earlier status.
                hideProgressDialog();
                dialogToast("报名成功");
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });
    }
}
