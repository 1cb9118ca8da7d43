/*
 * Shows a shop's details passed in through intent extras: its image, name, notice text and an
 * HTML-rendered introduction. A star icon shows whether the shop is in the user's collection.
 * Tapping it first requires login, then sends a collect or cancel request through UserManager
 * depending on isCollect. Each successful reply updates the icon and isCollect, so the next tap
 * sends the opposite request.
 */
package com.bm.bjhangtian.mall;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 描述:店铺详情页面
 */

public class DPDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img;
    private ImageView ivLeft;
    private TextView tvTitle;
    private WebView wbDetail;
    private String url;
    private TextView tvNotice;
    private ImageView ivStar;
    private String dpName;
    /**
     * Any other value, such as the "2" set after a successful collect, counts as collected.
     */
    private String isCollect;//空或"0"为未收藏
    private String merchantId;
    private String introduction;
    private String merchantNote;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_dpdetail);
        // Hides the base activity's rl_top view; this layout has its own back image and title.
        rl_top.setVisibility(View.GONE);
        initView();
        initData();
    }

    private void initView() {
        img = (ImageView) findBy(R.id.iv_img);
        ivLeft = (ImageView) findBy(R.id.iv_back);
        tvTitle = (TextView) findBy(R.id.tv_title);
        tvNotice = (TextView) findBy(R.id.tv_notice);
        wbDetail = (WebView) findBy(R.id.wb_detail);
        ivStar = (ImageView) findBy(R.id.iv_star);

        ivLeft.setOnClickListener(this);
        ivStar.setOnClickListener(this);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initData() {
        // All displayed data comes from the launching intent; each of these extras may be missing
        // and read as null.
        url = getIntent().getStringExtra("img_url");
        dpName = getIntent().getStringExtra("dp_name");
        isCollect = getIntent().getStringExtra("is_collect");
        merchantId = getIntent().getStringExtra("merchant_id");
        introduction = getIntent().getStringExtra("introduction");
        merchantNote = getIntent().getStringExtra("merchantNote");

        // TEXT_AUTOSIZING is used only on KitKat and later; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wbDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wbDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The introduction passes through getNullData, its "\r\n" line breaks become <br> tags so
        // they survive HTML rendering, and Util.getHtmlData wraps the result before loadData.
        wbDetail.loadData(Util.getHtmlData(getNullData(introduction).replaceAll("\r\n", "<br>")), "text/html; charset=utf-8", "utf-8");
        ImageLoader.getInstance().displayImage(url, img, App.getInstance().getDPImageOptions2());
        tvTitle.setText(dpName);
        // Sets the star from the passed-in state: star_3 when not collected, star_1 otherwise.
        if (TextUtils.isEmpty(isCollect) || "0".equals(isCollect)) {//未收藏
            ivStar.setImageResource(R.drawable.star_3);
        } else {
            ivStar.setImageResource(R.drawable.star_1);
        }
        // A missing or empty notice shows the placeholder "暂无", centered horizontally.
        if (null == merchantNote || merchantNote.equals("")) {
            tvNotice.setText("暂无");
            tvNotice.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tvNotice.setText(merchantNote);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_star:
                //未登录去登录
                if (!Util.toLogin(this)) return;
                // Same test as the one that picked the initial icon, so the request matches what
                // the star shows.
                if (TextUtils.isEmpty(isCollect) || "0".equals(isCollect)) {

                    collectHealthAdvice(merchantId);
                } else {
                    cancelHealthAdvice(merchantId);
                }
                break;
        }
    }

    //收藏接口
    private void collectHealthAdvice(String id) {
        // Sends collectType "05" and the user's name; cancelHealthAdvice sends the same userId,
        // itemsId and collectType without the name.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("itemsId", id);
        params.put("collectType", "05");
        params.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(this, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult entity) {
                ivStar.setImageResource(R.drawable.star_1);
                // Any non-empty value other than "0" makes the next star tap cancel.
                isCollect = "2";
                dialogToast("收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }
    //取消收藏

    private void cancelHealthAdvice(String id) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("itemsId", id);
        params.put("collectType", "05");
        UserManager.getInstance().cancelHealthAdvice(this, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult entity) {
                ivStar.setImageResource(R.drawable.star_3);
                // Back to "0", so the next tap collects again.
                isCollect = "0";
                dialogToast("取消收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }
}
