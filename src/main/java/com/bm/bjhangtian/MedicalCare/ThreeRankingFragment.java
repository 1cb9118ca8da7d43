/*
 * Shows a paged ranking list in a ListView under a header row for the current user, and lets the
 * user follow, unfollow, like and unlike listed users or share a screenshot. refreshData resets
 * the Pager and the rows, then calls getFitnessPlanList. The lazy-load hook, pull-to-refresh and
 * the error view's retry all go through refreshData, while load-more calls getFitnessPlanList
 * directly for later pages. A response is applied only if the Pager still expects the page it was
 * requested for. An applied response fills the header, appends rows and switches the
 * ProgressFrameLayout between loading, content, empty and error. Row actions change the matching
 * entry in lists in place once their request returns, then redraw through the adapter.
 */
package com.bm.bjhangtian.MedicalCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.FitnessEntity;
import com.bm.util.ScreenShotUtil;
import com.bm.util.ShareUtil;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class ThreeRankingFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, FitnessListAcAdapter.OnSeckillClick {
    BGARefreshLayout mRefreshLayout;
    private Context context;
    private ListView lvContent;
    /**
     * Rows for the ranking, cleared and appended in place; the positions passed back by the
     * adapter callbacks index into this list.
     */
    private List<FitnessEntity.ListBean> lists = new ArrayList<>();
    private FitnessEntity fitnessEntity = null;
    private FitnessListAcAdapter adapter = null;
    /**
     * Paging state with a page size of 10, matching the pageSize string sent with each request.
     */
    Pager pager = new Pager(10);
    ProgressFrameLayout progressRelativeLayout;
    TextView tvNum, tvQk, tvZan;
    CircularImageView ivHead;
    ImageView tvShare;
    View head = null;
    LinearLayout ll_my;

    public static ThreeRankingFragment getInstance(String title) {
        return new ThreeRankingFragment();
    }

    @Override
    protected void initMView(View root) {
        context = getActivity();
        initView(root);
    }

    @Override
    protected void lazyLoad(View root) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }


    public void initView(View view) {
        // The header holds the ll_my row for the current user's rank and the share button; it is
        // added to the list before the adapter is set.
        head = View.inflate(context, R.layout.fm_ranking_list_header, null);
        tvNum = (TextView) head.findViewById(R.id.tv_num);
        ivHead = (CircularImageView) head.findViewById(R.id.iv_head);
        tvQk = (TextView) head.findViewById(R.id.tv_qk);
        tvZan = (TextView) head.findViewById(R.id.tv_zan);
        tvShare = (ImageView) head.findViewById(R.id.tv_share);
        ll_my = (LinearLayout) head.findViewById(R.id.ll_my);
        // Takes the screenshot first, then opens the share dialog with mHandler, whose
        // handleMessage shares the saved image for codes 10001 and 10002.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenShotUtil.shoot(FitnessListAc.instance);//截屏分享
                UtilDialog.dialogShare(context, mHandler);//分享对话框
            }
        });
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        // Starts in the content state; getFitnessPlanList switches to loading on each request.
        progressRelativeLayout.showContent();
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        // Added as a non-selectable header.
        lvContent.addHeaderView(head, null, false);
        adapter = new FitnessListAcAdapter(context, lists);
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Both pull-down refresh and the load-more footer are enabled; the two delegate methods
        // below handle them.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    public void refreshData() {
        // Resets paging and empties the rows, so the next request fetches page one and its
        // response replaces the list rather than extending it.
        pager.setFirstPage();
        lists.clear();
        getFitnessPlanList();
    }

    /**
     * 获取排行列表
     */
    private void getFitnessPlanList() {
        progressRelativeLayout.showLoading();
        // The page this request is for; the callback compares it with the Pager's next page and
        // drops the response if a refresh or another response has moved the Pager since.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // Fixed type code sent with every request made by this fragment.
        map.put("type", "03");
        UserManager.getInstance().getFitnessPlanList(context, map, new ServiceCallback<CommonResult<FitnessEntity>>() {
            @Override
            public void done(int i, CommonResult<FitnessEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // Page one replaces whatever rows are still present.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (result.data != null) {
                    fitnessEntity = result.data;
                    // A non-empty rowNum fills and shows the ll_my row with the rank number, head
                    // image, praise count and calories suffixed with 千卡; otherwise that row is
                    // hidden.
                    if (!TextUtils.isEmpty(result.data.rowNum)) {
                        ll_my.setVisibility(View.VISIBLE);
                        tvNum.setText(result.data.rowNum);
                        ImageLoader.getInstance().displayImage(result.data.headImage, ivHead, App.getInstance().getListViewDisplayImageOptions());
                        tvZan.setText(result.data.praiseNum);
                        tvQk.setText(result.data.consumeCalories + "千卡");
                    } else {
                        ll_my.setVisibility(View.GONE);
                    }
                    // A null list counts as an empty page.
                    int size = result.data.list == null ? 0 : result.data.list.size();
                    // The pager advances on every page, including an empty one, so a short or
                    // empty page marks the end of the list.
                    pager.setCurrentPage(pager.nextPage(), size);
                    if (size > 0) {
                        lists.addAll(result.data.list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The state follows the whole list, not this page: a later empty page still shows
                // content if earlier rows exist, and a null data field shows the error view with a
                // retry button.
                if (null != result.data) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 加载更多数据
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false without a request once the Pager reports the last page; otherwise the next
        // page is requested after two seconds and true is returned.
        if (pager.isLastPage()) {
            return false;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getFitnessPlanList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }
    /**
     * Codes 10001 and 10002 both decode the image file at the fixed path and pass it to ShareUtil,
     * differing only in the first shareImage argument, 1 or 2; other codes do nothing.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10001: {
                    ShareUtil share = new ShareUtil(FitnessListAc.instance, context);
                    share.shareImage(1, BitmapFactory.decodeFile("/mnt/sdcard/szfujsb.png"));
                    break;
                }
                case 10002: {
                    ShareUtil share = new ShareUtil(FitnessListAc.instance, context);
                    share.shareImage(2, BitmapFactory.decodeFile("/mnt/sdcard/szfujsb.png"));
                    break;
                }
            }
            return false;
        }
    });

    @Override
    public void onSeckillClick(int i, int type) {
        if (1 == type) {
            attentFriend(i);
        } else {
            cancelAttentFriend(i);
        }
    }

    @Override
    public void onSeckillZanClick(int i, int type) {
        if (1 == type) {
            addClick(i);
        } else {
            cancelClick(i);
        }
    }

    /**
     * 关注
     */
    private void attentFriend(final int pos) {
        // The progress dialog belongs to the host FitnessListAc and is hidden in both callbacks;
        // the request names the current user, and the row's user as concernedUserId.
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("concernedUserId", lists.get(pos).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().attentFriend(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                // Marks the row as followed locally instead of reloading the list.
                lists.get(pos).isAttent = "1";
                adapter.notifi(lists);
                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(msg);
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelAttentFriend(final int pos) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("concernedUserId", lists.get(pos).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().cancelAttentFriend(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                // Sets the row's follow flag back to 0 locally.
                lists.get(pos).isAttent = "0";
                adapter.notifi(lists);
                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(msg);
            }
        });
    }

    /**
     * 赞 增加
     */
    private void addClick(final int pos) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // Same parameters as the follow calls, with the liked row's user as concernedUserId.
        map.put("concernedUserId", lists.get(pos).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().addClick(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                lists.get(pos).isClick = "1";
                // praiseNum is kept as a decimal string, so "12" becomes "13"; a non-numeric value
                // makes Integer.valueOf throw NumberFormatException.
                lists.get(pos).praiseNum = "" + (Integer.valueOf(lists.get(pos).praiseNum).intValue() + 1);
                adapter.notifi(lists);
                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(msg);
            }
        });
    }

    /**
     * Removes a like on the row at pos and mirrors addClick.
     */
    private void cancelClick(final int pos) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("concernedUserId", lists.get(pos).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().cancelClick(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                lists.get(pos).isClick = "0";
                // The count drops by one, so "13" becomes "12".
                lists.get(pos).praiseNum = "" + (Integer.valueOf(lists.get(pos).praiseNum).intValue() - 1);
                adapter.notifi(lists);
                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(msg);
            }
        });
    }


    /**
     * A retry from the error view restarts at page one.
     */
    private android.view.View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    @Override
    public int setContentView() {
        return R.layout.fm_ranking_list;
    }

}
