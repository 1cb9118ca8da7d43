/*
 * Shows one community topic with its images and first five comments, and lets the user comment,
 * collect or uncollect, delete the topic or a comment, and block a user. onCreate runs initView,
 * which ends in initData; initData starts getTopicDetail, whose success callback fills the header
 * through setData and then chains getTopicEvaluate for the comment list. Every confirmation dialog
 * posts a message code into mHandler, which reads the shared temppos field to learn which comment
 * row, if any, the action targets. Most requests take the topic id from the launching Intent's
 * "id" extra. The title bar's right button toggles collection using topicDetailEntity.isCollect.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.ReplyAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.TopicDetailEntity;
import com.bm.entity.TopicEvaluateEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuListView;
import com.garteren.widget.RoundImageView60dip;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 用途：话题详情
 */
public class TopicDetailsAc extends BaseActivity implements View.OnClickListener, ReplyAcAdapter.OnSeckillClick,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private ScrollView sv;
    private LinearLayout llSend;
    private EditText etComment;//内容
    private TextView tvSend;//发送
    private TextView tvNo;//无评论
    private RoundImageView60dip ivImg;//头像
    private TextView tvName;//姓名
    private ImageView ivDel;//删除按钮
    private ImageView ivLh;//拉黑按钮
    private TextView tvTitle;//标题
    private TextView tvHf;//回复
    private TextView tvTime;//时间
    private TextView tvContent;//内容
    private LinearLayout ll_content_my;//需要显示的图片
    private TextView tvNumber;//回复
    private ImageView ivMore;//更多
    private FuListView lvContent;//评论列表
    /**
     * Backing list shared with the adapter; getTopicEvaluate clears and refills it, and the row
     * positions reported by adapter callbacks index into it.
     */
    private List<TopicEvaluateEntity.ListBean> lists = new ArrayList<>();
    private ReplyAcAdapter adapter = null;

    /**
     * Stays null until a detail response carries data; clickRight checks for null, and the collect
     * calls update its isCollect locally so the next click picks the opposite action without a
     * refetch.
     */
    public TopicDetailEntity topicDetailEntity;

    private Context context;

    /**
     * Static handle to the live screen, set in onCreate and reset to null in onDestroy, so other
     * code sees null once this screen is destroyed.
     */
    public static TopicDetailsAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_topic_details);
        context = this;
        instance = this;
        setTitleName("话题详情");
        initView();
    }

    @Override
    public void clickRight() {
        super.clickRight();
        //收藏 取消收藏
        if (null != topicDetailEntity) {
            // Only the exact value "1" leads to uncollecting; null, empty, "0" or any other value
            // leads to a collect request.
            if (!TextUtils.isEmpty(topicDetailEntity.isCollect) && "1".equals(topicDetailEntity.isCollect)) {
                canceClost();//取消收藏
            } else {
                clost();//收藏
            }
        } else {
            dialogToast("数据不完善");
        }
    }

    /**
     * Views must be looked up before initData runs, because the adapter is attached to lvContent
     * and the request callbacks write into these views.
     */
    private void initView() {
        sv = (ScrollView) findBy(R.id.sv);
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        llSend = (LinearLayout) findBy(R.id.ll_send);
        etComment = (EditText) findBy(R.id.et_comment);
        tvSend = (TextView) findBy(R.id.tv_send);
        tvNo = (TextView) findBy(R.id.tv_no);
        ivImg = (RoundImageView60dip) findBy(R.id.iv_img);
        tvName = (TextView) findBy(R.id.tv_name);
        ivDel = (ImageView) findBy(R.id.iv_del);
        ivLh = (ImageView) findBy(R.id.iv_lh);
        tvTitle = (TextView) findBy(R.id.tv_title);
        tvHf = (TextView) findBy(R.id.tv_hf);
        tvTime = (TextView) findBy(R.id.tv_time);
        tvContent = (TextView) findBy(R.id.tv_content);
        ll_content_my = (LinearLayout) findBy(R.id.ll_content_my);
        tvNumber = (TextView) findBy(R.id.tv_number);
        ivMore = (ImageView) findBy(R.id.iv_more);
        lvContent = (FuListView) findBy(R.id.lv_content);
        ivDel.setOnClickListener(this);
        ivLh.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // Only pull-down refresh is used: the loading-more view is hidden here, and the holder
        // below is built with load-more off.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        /**
         * 设置自定义头部视图
         * 参数1：上下文
         * 参数2：是否具有上拉加载更多功能
         */
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);

        /**
         * 设置头部视图背景色
         */
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        initData();
    }

    BGARefreshLayout mRefreshLayout;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits 1000 ms on a Handler bound to the calling thread's looper, then reloads detail
        // (which chains comments). endRefreshing runs right after the request starts, so the
        // spinner stops without waiting for the network response.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getTopicDetail();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, matching the disabled setting above.
        return false;
    }

    private void initData() {
        // The adapter is bound to lists before the first fetch, so getTopicEvaluate can clear the
        // list and notify it safely.
        adapter = new ReplyAcAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        getTopicDetail();//详情
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes match those passed to UtilDialog.dialogTwoBtn: 100 deletes a comment, 101
            // blocks a user, 102 deletes the topic. temppos is read when the message is handled,
            // not when the dialog opened.
            switch (msg.what) {
                case 100:
                    delTopicEvaluate(temppos);//删除评论
                    break;
                case 101:
                    delAssociationUser(temppos);//拉黑
                    break;
                case 102:
                    delTopic();//删除话题
                    break;
            }
            return false;
        }
    });
    /**
     * -1 means the action targets the topic's publisher; a value of 0 or more is a row index into
     * lists.
     */
    int temppos = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del://删除话题
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 102, "", "确定删除该话题？");
                break;
            case R.id.iv_lh://拉黑
                // Reset so an index left by an earlier comment action does not make
                // delAssociationUser block that commenter instead of the topic publisher.
                temppos = -1;
                UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定拉黑该用户？");
                break;
            case R.id.iv_more:
                // This screen requests only the first five comments, so "more" opens ReplyAc with
                // the same topic id.
                Intent intent = new Intent(context, ReplyAc.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.tv_send:
                // Only a zero length is rejected; input made only of spaces is still sent.
                if (etComment.getText().length() == 0) {
                    dialogToast("请输入评论内容");
                    return;
                }
                addTopicEvaluate();
                break;
        }
    }

    /**
     * 话题详情
     */
    private void getTopicDetail() {

        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        mapnet.put("id", getIntent().getStringExtra("id"));
        mapnet.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getTopicDetail(context, mapnet, new ServiceCallback<CommonResult<TopicDetailEntity>>() {

            @Override
            public void done(int code, CommonResult<TopicDetailEntity> entity) {
                // When data is null, the header keeps its previous content, but comments are still
                // reloaded. The error path skips the comment request.
                if (entity.data != null) {
                    topicDetailEntity = entity.data;
                    setData(entity.data);
                }
                hideProgressDialog();
                // Runs after hideProgressDialog, and getTopicEvaluate shows its own progress
                // dialog, so the two requests run one after the other rather than in parallel.
                getTopicEvaluate();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }

    private void setData(TopicDetailEntity data) {
        ImageLoader.getInstance().displayImage(data.headImage, ivImg, App.getInstance()
                .getBigImageOptions());//头像
        tvName.setText(getNullData(data.nickName));//姓名
        tvTitle.setText(getNullData(data.topicTitle));//标题
        // The string from getNullDataInt is parsed with Long.valueOf, so a non-numeric publishTime
        // throws NumberFormatException before formatting as "yyyy-MM-dd HH:mm".
        tvTime.setText(Util.timeStamp2Date(Long.valueOf(getNullDataInt(data.publishTime)), "yyyy-MM-dd HH:mm"));//发布时间
        tvContent.setText(getNullData(data.topicContent));//内容
        tvHf.setText(getNullDataInt(data.commentCount));//回复
        //处理图片
        ll_content_my.removeAllViews();
        // Views are removed first, so repeated loads do not stack duplicates. Each image is full
        // width and 160 dp tall with a 14 dp bottom margin, both converted to pixels by
        // Util.dp2px.
        if (data.imageArr.size() > 0) {
            for (int i = 0; i < data.imageArr.size(); i++) {
                ImageView img = new ImageView(context);
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(160, context));
                para.setMargins(0, 0, 0, Util.dp2px(14, context));
                img.setLayoutParams(para);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(data.imageArr.get(i), img, App.getInstance()
                        .getListViewDisplayImageOptions());
                ll_content_my.addView(img);
            }
        }
        //收藏 取消收藏
        if (!TextUtils.isEmpty(data.isCollect) && !"0".equals(data.isCollect)) {
            setRightName("取消收藏");
        } else {
            setRightName("收藏");
        }
        //处理删除按钮 （删除，屏蔽）按钮的显示问题
        //根据 话题类型  topicFoundType   和      话题分组   isGroup 判断
        if ("02".equals(data.topicFoundType)) {
            if ("1".equals(data.isGroup)) {
                //    发布人是当前用户时不显示拉黑按钮
                if (data.publishUserId.equals(App.getInstance().getUser_2().userId)) {
                    ivLh.setVisibility(View.GONE);
                } else {
                    ivLh.setVisibility(View.VISIBLE);
                }

                ivDel.setVisibility(View.VISIBLE);
            } else {
                //都不显示任 何操作
                ivDel.setVisibility(View.GONE);
                ivLh.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(data.isGroup)) {
                //显示  显示删除 按钮
                ivDel.setVisibility(View.VISIBLE);
                ivLh.setVisibility(View.GONE);
            } else {
                //都不显示任 何操作
                ivDel.setVisibility(View.GONE);
                ivLh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 话题评论
     */
    private void getTopicEvaluate() {

        // The list is emptied and redrawn before the request, so stale rows, and the positions
        // they would report, are gone while the new page loads.
        lists.clear();
        adapter.notifyDataSetChanged();
        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        mapnet.put("id", getIntent().getStringExtra("id"));

        // Fixed to page 1 with 5 rows; the "more" icon appears only when the server total exceeds
        // that page.
        mapnet.put("pageIndex", "1");
        mapnet.put("pageSize", "5");
        UserManager.getInstance().getTopicEvaluate(context, mapnet, new ServiceCallback<CommonResult<TopicEvaluateEntity>>() {

            @Override
            public void done(int code, CommonResult<TopicEvaluateEntity> entity) {
                if (entity.data != null) {
                    // Example: total "120" parses to 120, which is over 99, so the label reads
                    // "回复(99+)"; total "42" gives "回复(42)". A non-numeric total makes
                    // Integer.valueOf throw.
                    if (Integer.valueOf(getNullDataInt(entity.data.total)) > 99) {
                        tvNumber.setText("回复(99+)");
                    } else {
                        tvNumber.setText("回复(" + getNullData(entity.data.total) + ")");
                    }
                    
                    if (Integer.valueOf(getNullDataInt(entity.data.total)) > 5) {
                        //「更多」 图片
                        ivMore.setVisibility(View.VISIBLE);
                    } else {
                        //「更多」 图片
                        ivMore.setVisibility(View.GONE);
                    }

                    // An empty or null list shows the "no comments" text and hides the list view
                    // instead.
                    if (entity.data.list != null && entity.data.list.size() > 0) {
                        lists.addAll(entity.data.list);
                        tvNo.setVisibility(View.GONE);
                        lvContent.setVisibility(View.VISIBLE);
                    } else {
                        tvNo.setVisibility(View.VISIBLE);
                        lvContent.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }

                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }

    @Override
    public void onSeckillClickDel(int pos) {
        // The adapter's row index is stored before the dialog opens, so the handler for code 100
        // knows which comment's evalId to send.
        temppos = pos;
        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "确定删除此条评论？");
    }

    @Override
    public void onSeckillClick(int pos) {
        //拉黑
        temppos = pos;
        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定拉黑该用户？");
    }

    /**
     * 话题删除
     */
    private void delTopic() {

        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        mapnet.put("id", getIntent().getStringExtra("id"));
        mapnet.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().delTopic(context, mapnet, new ServiceCallback<BaseResult>() {

            // done does not check code; it toasts success and closes the screen.
            @Override
            public void done(int code, BaseResult entity) {
                hideProgressDialog();
                App.toast("话题删除成功");
                finish();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }


    /**
     * 评论删除
     */
    private void delTopicEvaluate(int positon) {

        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        mapnet.put("id", getIntent().getStringExtra("id"));
        mapnet.put("userId", App.getInstance().getUser_2().userId);
        // The evalId is looked up from lists when the confirmed message is handled. After success
        // the comment page reloads from page 1.
        mapnet.put("evalId", lists.get(positon).evalId);
        UserManager.getInstance().delTopicEvaluate(context, mapnet, new ServiceCallback<BaseResult>() {

            @Override
            public void done(int code, BaseResult entity) {
                hideProgressDialog();
                dialogToast("删除成功");
                getTopicEvaluate();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }

    /**
     * 拉黑
     */

    private void delAssociationUser(int position) {

        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        // Uses the loaded entity's id rather than the Intent extra, so topicDetailEntity must be
        // loaded first.
        mapnet.put("id", topicDetailEntity.id);
        mapnet.put("userId", App.getInstance().getUser_2().userId);
        // Example: temppos 2 sends the publisher of the third comment row; temppos -1 sends the
        // topic's own publisher.
        if (-1 != position) {
            mapnet.put("publishUserId", lists.get(position).publishUserId);
        } else {
            mapnet.put("publishUserId", topicDetailEntity.publishUserId);
        }

        UserManager.getInstance().delAssociationUser(context, mapnet, new ServiceCallback<BaseResult>() {

            @Override
            public void done(int code, BaseResult entity) {
                hideProgressDialog();
                dialogToast("拉黑用户成功");
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }

    /**
     * 添加回复 话题
     */
    private void addTopicEvaluate() {

        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        mapnet.put("id", getIntent().getStringExtra("id"));
        mapnet.put("userId", App.getInstance().getUser_2().userId);
        mapnet.put("userName", App.getInstance().getUser_2().userName);
        // The raw text goes to the server unmodified.
        mapnet.put("evalContent", etComment.getText().toString().toString());

        UserManager.getInstance().addTopicEvaluate(context, mapnet, new ServiceCallback<BaseResult>() {

            // After success the input is cleared, the keyboard hidden, and the full detail is
            // reloaded; that reload chains the comment fetch, so both the count and the list pick
            // up the new comment.
            @Override
            public void done(int code, BaseResult entity) {
                hideProgressDialog();
                etComment.setText("");
                Util.hideSoftInput(TopicDetailsAc.this);//隐藏键盘
                //获取数据
                getTopicDetail();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }

    /**
     * 收藏话题
     */
    private void clost() {
        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        mapnet.put("userId", App.getInstance().getUser_2().userId);
        mapnet.put("itemsId", topicDetailEntity.id);
        // Same userId, itemsId and collectType as canceClost, so collecting and uncollecting
        // address the same record.
        mapnet.put("collectType", "04");
        mapnet.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, mapnet, new ServiceCallback<StringResult>() {

            @Override
            public void done(int code, StringResult entity) {
                // The local flag and title label change only after a successful response; on error
                // both keep their previous state.
                topicDetailEntity.isCollect = "1";
                dialogToast("收藏成功");
                setRightName("取消收藏");
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }

    /**
     * 取消收藏话题
     */
    private void canceClost() {
        showProgressDialog();
        HashMap<String, String> mapnet = new HashMap<String, String>();
        mapnet.put("userId", App.getInstance().getUser_2().userId);
        mapnet.put("itemsId", topicDetailEntity.id);
        mapnet.put("collectType", "04");
        UserManager.getInstance().cancelHealthAdvice(context, mapnet, new ServiceCallback<StringResult>() {

            @Override
            public void done(int code, StringResult entity) {
                // Setting "0" makes clickRight choose a collect request next time, matching the
                // "收藏" label set below.
                topicDetailEntity.isCollect = "0";
                dialogToast("取消收藏成功");
                setRightName("收藏");
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                // 提示错误
                dialogToast(message);
            }
        });
    }
}
