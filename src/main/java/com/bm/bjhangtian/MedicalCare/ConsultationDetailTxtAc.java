/*
 * Shows one article's detail, fetched by the "id" intent extra from one of two endpoints: the
 * health-advice detail when the "type" extra is empty, or the teaching-video detail otherwise.
 * Either response is stored in entity and rendered by setData. Only the health-advice path shows
 * the star button. The star toggles a favourite on the server, then updates entity.isCollect and
 * the icon locally, so the next tap reverses it.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bm.entity.HealthConsulationEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

/**
 * 图文 健康资讯的  资讯详情
 *
 */
public class ConsultationDetailTxtAc extends BaseActivity {

    private Context context;
    private TextView tv_name;
    private TextView tv_time;
    private WebView web_context;
    private ImageView img_pic;

    // 从上一个页面传过来的id
    String strId = "";
    // 按照type的有无来判断 健康资讯列表点击进入还是 教学视频列表点击进入  有type为教学视频列表点击进入
    String type = "";

    /**
     * Holds the last detail returned by either endpoint; it stays null until a response with data
     * arrives, and ibClickRight refuses to act while it is null.
     */
    private HealthConsulationEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_consultation_detail_txt);

        context = this;
        setTitleName("资讯详情");

        strId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        // The star is set up front only for health advice; setData later swaps in the filled icon
        // if the item is already collected.
        if (TextUtils.isEmpty(type)) {
            setIbRightImg(R.drawable.health_star);
        }
        initView();
    }

    /**
     * 点击收藏或取消收藏
     */
    @Override
    public void ibClickRight() {
        super.ibClickRight();
        // Login is checked first because both favourite requests read the user's userId without a
        // null check of their own.
        if (App.getInstance().getUser_2() == null) {
            dialogToast("请先登录");
            return;
        }
        if (entity != null) {
            // Only exactly "1" counts as collected here and leads to cancel; null, "0" or any
            // other value sends a collect request.
            if (!TextUtils.isEmpty(entity.isCollect) && "1".equals(entity.isCollect)) {
                cancelHealthAdvice();
            } else {
                collectHealthAdvice();
            }
        } else {
            dialogToast("数据不完善");
        }
    }

    private void initView() {
        tv_name = (TextView) findBy(R.id.tv_name);
        tv_time = (TextView) findBy(R.id.tv_time);
        web_context = (WebView) findBy(R.id.web_context);
        img_pic = (ImageView) findBy(R.id.img_pic);

        if (TextUtils.isEmpty(type)) {
            // 取得健康资讯详情
            initData();
        } else {
            // 取得教学视频详情
            getTeachDetail();
        }
    }

    /**
     * 取得健康资讯详情
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", strId);
        // userId is sent only for a logged-in user, so a guest's request carries just the id.
        if (App.getInstance().getUser_2() != null) {
            params.put("userId", App.getInstance().getUser_2().userId);
        }
        showProgressDialog();
        UserManager.getInstance().getHealthAdviceDetail(context, params, new ServiceCallback<CommonResult<HealthConsulationEntity>>() {
            @Override
            public void done(int statusCode, CommonResult<HealthConsulationEntity> r) {
                // A reply without data leaves entity null and the screen unfilled, but the dialog
                // is still hidden.
                if (r.data != null) {
                    entity = r.data;
                    setData(r.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    /**
     * 取得教学视频详情
     */
    private void getTeachDetail() {
        HashMap<String, String> params = new HashMap<>();
        // No userId is sent here, unlike the health-advice request, so the video path carries no
        // favourite state.
        params.put("id", strId);
        showProgressDialog();
        UserManager.getInstance().getTeachDetail(context, params, new ServiceCallback<CommonResult<HealthConsulationEntity>>() {
            @Override
            public void done(int statusCode, CommonResult<HealthConsulationEntity> r) {
                if (r.data != null) {
                    entity = r.data;
                    setData(r.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    private void setData(HealthConsulationEntity entity) {
        tv_name.setText(getNullData(entity.title));
        tv_name.setVisibility(View.VISIBLE);
        // createDate goes through Long.valueOf, so it must be a numeric string; null or
        // non-numeric text throws NumberFormatException here.
        tv_time.setText(Util.timeStamp2Date(Long.valueOf(entity.createDate),"yyyy-MM-dd"));

        // TEXT_AUTOSIZING is applied from KitKat (API 19) up, and older versions fall back to
        // NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            web_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Without HTML content, the web view is shrunk to 0 by 0 so it takes no space on the page.
        if (entity.graphicDescription != null) {
            Util.initViewWebData(web_context, entity.graphicDescription);
        } else {
            web_context.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        web_context = (WebView) findBy(R.id.tv_content);

        // The star is refreshed only on the health-advice path, matching onCreate, so video
        // details never show it.
        if (TextUtils.isEmpty(type)) {
            // Null or "0" shows the empty star; any other value shows the filled one.
            if (entity.isCollect == null || entity.isCollect.equals("0")) {
                setIbRightImg(R.drawable.health_star);
            } else {
                setIbRightImg(R.drawable.shoucang);
            }
        }
    }


    //-----健康资讯收藏-----
    private void collectHealthAdvice() {
        // Both the collect and the cancel request send collectType "03" with the same userId and
        // itemsId; only collect also sends userName.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("itemsId", entity.id);
        params.put("collectType", "03");
        params.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context
                , params, new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int statusCode, StringResult r) {
                        // The flag is flipped locally instead of refetched, so the next tap in
                        // ibClickRight takes the cancel path.
                        entity.isCollect = "1";
                        dialogToast("收藏成功");
                        setIbRightImg(R.drawable.shoucang);
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String error) {
                        hideProgressDialog();
                        dialogToast(error);
                    }
                });
    }

    //-----健康资讯取消收藏-----
    private void cancelHealthAdvice() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("itemsId", entity.id);
        params.put("collectType", "03");
        UserManager.getInstance().cancelHealthAdvice(context
                , params, new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int statusCode, StringResult r) {
                        // Reset to "0" so that both setData's star check and ibClickRight's test
                        // treat the item as not collected.
                        entity.isCollect = "0";
                        dialogToast("取消收藏成功");
                        setIbRightImg(R.drawable.health_star);
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String error) {
                        hideProgressDialog();
                        dialogToast(error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
