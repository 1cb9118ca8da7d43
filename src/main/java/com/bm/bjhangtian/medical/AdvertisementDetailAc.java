package com.bm.bjhangtian.medical;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.AdvertEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 广告详情：餐厅首页轮播图点开（id），显示广告名称、图片和描述
 */
public class AdvertisementDetailAc extends BaseActivity {
    private Context context;
    private TextView tv_name, tv_content;
    private ImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_advertisement_detail);
        context = this;
        setTitleName("广告详情");
        tv_name = findBy(R.id.tv_name);
        tv_content = findBy(R.id.tv_content);
        iv_image = findBy(R.id.iv_image);
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        showProgressDialog();
        UserManager.getInstance().advertdetail(context, map, new ServiceCallback<CommonResult<AdvertEntity>>() {
            @Override
            public void done(int code, CommonResult<AdvertEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    tv_name.setText(getNullData(result.data.advertName));
                    tv_content.setText(getNullData(result.data.advertContent));
                    ImageLoader.getInstance().displayImage(result.data.advertImage, iv_image, App.getInstance().getListViewDisplayImageOptions());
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
