/*
 * Shows one community notice, loaded by the id in the launching intent together with the current
 * user's id, and lets the user add it to or remove it from their collection. The loaded entity is
 * kept in noticeAnnounceEntity, and the collect button reads its isCollect flag to decide which
 * request to send. After each successful collect or remove request, the flag and the star icon are
 * updated locally, so the next tap sends the opposite request without reloading. Both collection
 * requests use collectType "06" with the notice id as itemsId.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.NoticeAnnounceEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

/**
 * 社区头条详情
 */
public class CommunityHeadlinesDetailAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageButton ibLeft;
    private TextView tvCenter;
    private ImageButton ibRights;
    private ImageButton ibRight;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_community_headlines_detail);
        context = this;
        initView();
    }

    private void initView() {
        ibLeft = (ImageButton) findBy(R.id.ib_left);
        tvCenter = (TextView) findBy(R.id.tv_center);


        ibRights = (ImageButton) findBy(R.id.ib_rights);
        ibRight = (ImageButton) findBy(R.id.ib_right);


        tvTitle = (TextView) findBy(R.id.tv_title);
        tvName = (TextView) findBy(R.id.tv_name);
        tvDate = (TextView) findBy(R.id.tv_date);
        tvContent = (TextView) findBy(R.id.tv_content);

        ibLeft.setOnClickListener(this);
        ibRights.setOnClickListener(this);
        ibRight.setOnClickListener(this);

        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:// 返回
                finish();
                break;
            case R.id.ib_rights:// 分享
                dialogToast("分享成功");
                break;
            case R.id.ib_right:// 收藏
                // 详情尚未加载成功时不处理
                if (noticeAnnounceEntity == null) {
                    break;
                }
                // isCollect "1" means already collected, so the tap removes it; any other value,
                // including null, adds it.
                if ("1".equals(noticeAnnounceEntity.isCollect)) { // 已收藏
                    cancelHealthAdvice();
                } else {
                    collectHealthAdvice();
                }


                break;
            default:
                break;
        }
    }


    private void initData() {
        getNoticeAnnounceDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Shows the progress dialog and fetches the detail for the intent's id; the dialog is hidden
     * on success, on a null data field and on error.
     */
    private void getNoticeAnnounceDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getNoticeAnnounceDetail(context, map, new ServiceCallback<CommonResult<NoticeAnnounceEntity>>() {
            @Override
            public void done(int i, CommonResult<NoticeAnnounceEntity> noticeAnnounceEntityCommonResult) {
                // With a null data field the entity stays unset, so the collect button keeps
                // ignoring taps.
                if (noticeAnnounceEntityCommonResult.data != null) {
                    noticeAnnounceEntity = noticeAnnounceEntityCommonResult.data;
                    setData(noticeAnnounceEntityCommonResult.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Set only by a successful detail load and then kept in step with collection changes; null
     * until then.
     */
    NoticeAnnounceEntity noticeAnnounceEntity;

    private void setData(NoticeAnnounceEntity noticeAnnounceEntity) {

        tvTitle.setText(getNullData(noticeAnnounceEntity.title));
        tvName.setText(getNullData(noticeAnnounceEntity.publishUserName));
        // publishTime goes through getNullDataInt and Long.valueOf before being formatted as a
        // date in the "yyyy-MM-dd" pattern.
        tvDate.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(noticeAnnounceEntity.publishTime)), "yyyy-MM-dd"));
        // The content is parsed as HTML, so its markup is shown as styled text, not as raw tags.
        tvContent.setText(Html.fromHtml(getNullData(noticeAnnounceEntity.content)));
        // Star icon cpstar marks a collected notice, head_a one that is not; the collection
        // callbacks switch between the same two icons.
        if ("1".equals(noticeAnnounceEntity.isCollect)) {
            ibRight.setImageResource(R.drawable.cpstar);
        } else {
            ibRight.setImageResource(R.drawable.head_a);
        }

    }


    //  收藏健康建议
    private void collectHealthAdvice() {
        // Sends the user id and name, the notice id and collectType "06"; on success marks the
        // entity collected and shows the star.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", noticeAnnounceEntity.id);
        map.put("collectType", "06");
        map.put("userName", App.getInstance().getUser_2().userName);

        UserManager.getInstance().collectHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult stringResult) {
                noticeAnnounceEntity.isCollect = "1";
                dialogToast("收藏成功");
                ibRight.setImageResource(R.drawable.cpstar);
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    // 取消收藏健康建议
    private void cancelHealthAdvice() {
        // Sends the user id, the notice id and collectType "06" (no user name); on success sets
        // isCollect to "0" and restores the icon.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", noticeAnnounceEntity.id);
        map.put("collectType", "06");

        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult stringResult) {
                noticeAnnounceEntity.isCollect = "0";
                dialogToast("取消收藏成功");
                ibRight.setImageResource(R.drawable.head_a);
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                // On failure the flag and icon are left as they were, so another tap sends the
                // same request again.
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }
}
