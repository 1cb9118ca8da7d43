/*
 * Displays one message that the caller passes as a serialized HealthConsulationEntity under the
 * "data" extra. onCreate reads the entity before initView, which binds the views, fills them from
 * the entity through setData and then requests the message detail by the entity's id. The detail
 * callback only closes the progress dialog, so the screen shows what came with the passed entity.
 * The collect and cancel methods post the entity id with collectType "03" and, on success, switch
 * entity.isCollect between "1" and "0" and swap the right-hand icon.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.bm.entity.MessageDetialEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

/**
 * 文本消息详情
 */
public class MessageDetailTxtAc extends BaseActivity {
    private Context context;
    private TextView tv_name, tv_time;
    private WebView web_context;
    private ImageView img_pic;//内容图片
    private HealthConsulationEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_consultation_detail_txt);
        context = this;
        setTitleName("消息详情");
        // Read before initView because setData and getMessageDetail both dereference entity;
        // without the extra it stays null.
        entity = (HealthConsulationEntity) getIntent().getSerializableExtra("data");
        initView();
    }

    @Override
    public void ibClickRight() {
        super.ibClickRight();
    }

    private void initView() {
        tv_name = (TextView) findBy(R.id.tv_name);
        tv_time = (TextView) findBy(R.id.tv_time);
        web_context = (WebView) findBy(R.id.web_context);
        img_pic = (ImageView) findBy(R.id.img_pic);
        // setData runs before the request, so the passed content appears at once instead of after
        // the server answers.
        setData(entity);
        getMessageDetail();
    }

    /**
     * 获取消息详情
     */
    private void getMessageDetail() {
        showProgressDialog();
        HashMap<String, String> map=new HashMap<>();
        // Only the message id is sent; this request carries no user fields.
        map.put("id",entity.id);
        UserManager.getInstance().getMessageDetail(context, map, new ServiceCallback<CommonResult<MessageDetialEntity>>() {
            @Override
            public void done(int i ,CommonResult<MessageDetialEntity> result) {
                // The result is not applied to any view, so the only visible effect is the
                // progress dialog being shown and then hidden.
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
            }
        });
    }

    private void setData(HealthConsulationEntity entity) {
//        更新标题，时间，内容
        tv_name.setText(getNullData(entity.title));
        tv_name.setVisibility(View.VISIBLE);
        // createDate must be a numeric timestamp string, because Long.valueOf throws
        // NumberFormatException otherwise; the pattern keeps only the date part.
        tv_time.setText(Util.timeStamp2Date(Long.valueOf(entity.createDate), "yyyy-MM-dd"));
        if (entity.content != null) {
            Util.initViewWebData(web_context, entity.content);
        } else {
            // With no content the WebView is sized to 0 by 0 rather than hidden, so it takes up no
            // space in the layout.
            web_context.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }
        web_context = (WebView) findBy(R.id.tv_content);

    }

    private void collectHealthAdvice() {
        showProgressDialog();
        HashMap<String, String> map=new HashMap<>();
        map.put("userId",App.getInstance().getUser_2().userId);
        map.put("itemsId",entity.id);
        // Uses the same userId, itemsId and collectType fields as cancelHealthAdvice; only this
        // request also sends userName.
        map.put("collectType","03");
        map.put("userName",App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult result) {
                // Local state and the icon change only after the server reports success; on error
                // they stay as they were.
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
    private void cancelHealthAdvice() {
        showProgressDialog();
        HashMap<String, String> map=new HashMap<>();
        map.put("userId",App.getInstance().getUser_2().userId);
        map.put("itemsId",entity.id);
        map.put("collectType","03");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i ,StringResult result) {
                // Mirrors collect: the flag goes back to "0" and the star icon returns only on
                // success.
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
