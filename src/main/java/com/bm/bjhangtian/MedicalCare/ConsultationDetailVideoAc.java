package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.HashMap;

/**
 * 视频 健康资讯/教学视频 的详情：标题、时间、说明和视频（有 type 为教学视频列表点击进入）
 */
public class ConsultationDetailVideoAc extends BaseActivity {

    private Context context;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private VideoView video_view;
    String strId = "";
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_consultation_detail_video);
        context = this;
        setTitleName("资讯详情");
        strId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        tv_name = (TextView) findBy(R.id.tv_name);
        tv_time = (TextView) findBy(R.id.tv_time);
        tv_content = (TextView) findBy(R.id.tv_content);
        video_view = (VideoView) findBy(R.id.video_view);
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", strId);
        ServiceCallback<CommonResult<HealthConsulationEntity>> callback = new ServiceCallback<CommonResult<HealthConsulationEntity>>() {
            @Override
            public void done(int statusCode, CommonResult<HealthConsulationEntity> r) {
                hideProgressDialog();
                if (r.data != null) {
                    setData(r.data);
                }
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        };
        showProgressDialog();
        if (TextUtils.isEmpty(type)) {
            if (App.getInstance().getUser_2() != null) {
                params.put("userId", App.getInstance().getUser_2().userId);
            }
            UserManager.getInstance().getHealthAdviceDetail(context, params, callback);
        } else {
            UserManager.getInstance().getTeachDetail(context, params, callback);
        }
    }

    private void setData(HealthConsulationEntity entity) {
        tv_name.setText(getNullData(entity.title));
        if (!TextUtils.isEmpty(entity.createDate)) {
            tv_time.setText(Util.timeStamp2Date(Long.valueOf(entity.createDate), "yyyy-MM-dd"));
        }
        tv_content.setText(getNullData(entity.content));
        if (!TextUtils.isEmpty(entity.videoFile)) {
            video_view.setVideoURI(Uri.parse(entity.videoFile));
            video_view.start();
        } else {
            video_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        video_view.stopPlayback();
        super.onDestroy();
    }
}
