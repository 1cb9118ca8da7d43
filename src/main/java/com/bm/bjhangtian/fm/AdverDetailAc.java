package com.bm.bjhangtian.fm;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.AdvertEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 广告详情：按 "id" 取广告，显示名称、图片和内容
 */
public class AdverDetailAc extends BaseActivity {

    private TextView tvName;
    private ImageView ivImage;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_adver_detail);
        setTitleName("详情");
        tvName = findBy(R.id.tv_name);
        ivImage = findBy(R.id.iv_image);
        webview = findBy(R.id.webview);
        getDetail();
    }

    private void getDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        showProgressDialog();
        UserManager.getInstance().advertadvertdetail(this, map, new ServiceCallback<CommonResult<AdvertEntity>>() {
            @Override
            public void done(int code, CommonResult<AdvertEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    tvName.setText(getNullData(result.data.advertName));
                    ImageLoader.getInstance().displayImage(result.data.advertImage, ivImage,
                            App.getInstance().getBigImageOptions());
                    webview.loadData(Util.getHtmlData(getNullData(result.data.advertContent)),
                            "text/html; charset=utf-8", "utf-8");
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }
}
