/*
 * Shows an online customer-service chat: while the screen is visible it polls the server once a
 * minute for the whole conversation, rebuilds the chat view from each reply, and posts the user's
 * typed text back. The intent's title both names the page and selects the service type for every
 * request. Polling starts in onResume and stops in onPause, and pull-down refresh runs the same
 * reload after a one-second delay.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.chat.ChatView;
import com.bm.bjhangtian.chat.Message;
import com.bm.bjhangtian.chat.User;
import com.bm.entity.OnlineServiceEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客服在线页
 *
 */
public class ChatAc extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    // 聊天信息布局
    private ChatView mChatView;
    // 下拉刷新
    BGARefreshLayout mRefreshLayout;
    // 在线客服列表
    private ArrayList<OnlineServiceEntity> onlineServiceEntities = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the polling runnable and its UI updates run
     * there; onPause and onDestroy remove callbacks through this same instance.
     */
    private Handler handler = new Handler();
    // 轮询
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getOnlineService();
            handler.postDelayed(runnable, 1000 * 60);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_chat);
        context = this;
        setTitleName(getIntent().getStringExtra("title"));
        initView();
    }

    private void initView() {
        mChatView = (ChatView) findViewById(R.id.chat_view);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);

        // Only pull-down is used; the load-more view is hidden here and load-more is also refused
        // in onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mChatView.setOnClickSendButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOnlineService();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadMessages() {
        // Each entity becomes one bubble, in list order: messageType "01" goes to the right side
        // via send, and anything else, such as "02" or null, goes to the left via receive. The
        // view should already be cleared, as getOnlineService does before requesting.
        for (int i = 0; i < onlineServiceEntities.size(); i++) {
            OnlineServiceEntity entity = onlineServiceEntities.get(i);

            Message message = new Message();
            message.setUser(new User((entity.nickName), entity.headImage));
            message.setMessageText((entity.content));
            if ("01".equals(entity.messageType)) {
                message.setRightMessage(true);
            } else {
                message.setRightMessage(false);
            }

            if (message.isRightMessage()) {
                mChatView.send(message);
            } else {
                mChatView.receive(message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll starts 500 ms after the screen resumes and then repeats every minute;
        // because onPause removes the runnable, each resume starts exactly one chain.
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any post still pending, so the runnable does not reload into a destroyed screen.
        handler.removeCallbacks(runnable);
    }

    //----获取在线客服信息----
    private void getOnlineService() {
        // Both the view and the list are emptied before the request, so each poll replaces the
        // whole history instead of appending to it; if the reply has no data, the chat stays
        // empty.
        mChatView.clearMessage();
        onlineServiceEntities.clear();

        HashMap<String, String> params = new HashMap<>();
        // A title of "健康顾问" maps to serviceType "01", and any other or missing title maps to "02";
        // sendOnlineService uses the same rule, so both calls address one service.
        if ("健康顾问".equals(getIntent().getStringExtra("title"))) {
            params.put("serviceType", "01");
        } else {
            params.put("serviceType", "02");
        }
        params.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().getOnlineService(context, params, new ServiceCallback<CommonListResult<OnlineServiceEntity>>() {
            @Override
            public void done(int statusCode, CommonListResult<OnlineServiceEntity> r) {
                // A null or empty list leaves nothing to show, and the progress dialog is hidden
                // on both branches.
                if (r.data != null && r.data.size() > 0) {
                    onlineServiceEntities.addAll(r.data);
                    loadMessages();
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

    // 发送在线客服信息
    private void sendOnlineService() {
        HashMap<String, String> params = new HashMap<>();
        if ("健康顾问".equals(getIntent().getStringExtra("title"))) {
            params.put("serviceType", "01");
        } else {
            params.put("serviceType", "02");
        }
        params.put("userId", App.getInstance().getUser_2().userId);
        // Read when the button is pressed and kept final, so the callback shows and compares this
        // exact text.
        final String content = mChatView.getInputText();
        params.put("content", content);
        params.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().sendOnlineService(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int statusCode, BaseResult r) {
                // The bubble text is the text read from the input when the button was pressed.
                // The input is cleared only on success and only if it still holds that text, so
                // after an error the text is still there to resend.
                Message message = new Message.Builder()
                        .setUser(new User(App.getInstance().getUser_2().nickName, App.getInstance().getUser_2().headImage))
                        .setRightMessage(true)
                        .setMessageText(content)
                        .build();
                mChatView.send(message);
                if (TextUtils.equals(content, mChatView.getInputText())) {
                    mChatView.setInputText("");
                }
            }

            @Override
            public void error(String error) {
                dialogToast(error);
            }
        });
    }

    // 下拉
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Uses a fresh Handler, so onPause does not cancel this delayed reload. endRefreshing runs
        // right after the request is started, so the header closes before the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOnlineService();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    // 上拉
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines every load-more request.
        return false;
    }
}
