/*
 * Shows a paged ranking list of fitness entries for request type "01". A header row shows the rank
 * figures carried at the top of the response, and the user can follow or like other rows. Loading
 * starts from lazyLoad, pull-down refresh or the error view's retry, and each of these goes
 * through refreshData to reset the pager and the rows. getFitnessPlanList then requests a page,
 * and its callback fills the header, grows the shared lists and switches the progress layout
 * between content, empty and error. Follow and like taps come back from the adapter through
 * OnSeckillClick, and each request callback edits the row in lists and redraws it; these steps use
 * FitnessListAc.instance, so that activity must have run onCreate first.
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
public class FirstRankingFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, FitnessListAcAdapter.OnSeckillClick {
    /**
     * Switches between content, loading, empty and error states; getFitnessPlanList sets it when
     * each request is sent and again when its reply arrives.
     */
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;
    private ListView lvContent;

    View head = null;
    TextView tvNum, tvQk, tvZan;
    CircularImageView ivHead;
    /**
     * Header row for the figures the response gives at top level; shown only when that response
     * has a non-empty rowNum.
     */
    LinearLayout ll_my;
    ImageView tvShare;
    /**
     * Rows behind the adapter, passed to it at construction and again through notifi after a
     * follow or like; positions reported by the adapter's clicks index into this list.
     */
    private List<FitnessEntity.ListBean> lists = new ArrayList<>();
    private FitnessEntity fitnessEntity = null;
    private FitnessListAcAdapter adapter = null;
    /**
     * The page length given here must stay equal to the pageSize "10" sent in getFitnessPlanList,
     * since both describe the same server page.
     */
    Pager pager = new Pager(10);
    /**
     * Host activity, set in initMView and used for inflating, requests and dialogs.
     */
    private Context context;

    public static FirstRankingFragment getInstance(String title) {
        return new FirstRankingFragment();
    }

    @Override
    protected void initMView(View view) {
        // The context must be set before initView, which inflates the header with it.
        context = getActivity();
        initView(view);

    }

    @Override
    protected void lazyLoad(View view) {
        // Every lazy load restarts the list from the first page rather than continuing where it
        // stopped.
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view) {
        head = View.inflate(context, R.layout.fm_ranking_list_header, null);
        tvNum = (TextView) head.findViewById(R.id.tv_num);
        ivHead = (CircularImageView) head.findViewById(R.id.iv_head);
        tvQk = (TextView) head.findViewById(R.id.tv_qk);
        tvZan = (TextView) head.findViewById(R.id.tv_zan);
        tvShare = (ImageView) head.findViewById(R.id.tv_share);
        ll_my = (LinearLayout) head.findViewById(R.id.ll_my);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 截图
                ScreenShotUtil.shoot(FitnessListAc.instance);
                // The share dialog is given mHandler, which turns what codes 10001 and 10002 into
                // a share of the image at a fixed file path.
                UtilDialog.dialogShare(context, mHandler);
            }
        });
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        progressRelativeLayout.showContent();
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        // The header is added before setAdapter, which older Android versions require; false makes
        // it unselectable, so it is not treated as a clickable row.
        lvContent.addHeaderView(head, null, false);
        adapter = new FitnessListAcAdapter(context, lists);
        // Row follow and like taps are routed back to this fragment's onSeckillClick and
        // onSeckillZanClick.
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);
        // 初始化BGARefreshLayout
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // The loading-more view lets a pull-up reach onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        // 设置下拉刷新可用
        mRefreshLayout.setPullDownRefreshEnable(true);
        // 初始化BGANormalRefreshViewHolder
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The pager is reset before the request reads its page index, and the rows are cleared so
        // the first page does not append to old data.
        pager.setFirstPage();
        lists.clear();
        getFitnessPlanList();
    }

    /**
     * Share choices arrive here: what 10001 shares with mode 1, what 10002 with mode 2, each using
     * the bitmap decoded from the same file path; other what values do nothing.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 10001:
                    new ShareUtil(FitnessListAc.instance, context).shareImage(1,
                            BitmapFactory.decodeFile("/mnt/sdcard/szfujsb.png"));
                    break;
                case 10002:
                    new ShareUtil(FitnessListAc.instance, context).shareImage(2,
                            BitmapFactory.decodeFile("/mnt/sdcard/szfujsb.png"));
                    break;
            }
            return false;
        }
    });

    /**
     * 获取指定日期类型的健身计划列表
     */
    private void getFitnessPlanList() {
        // The loading view replaces the list for every page request, load-more included.
        progressRelativeLayout.showLoading();
        // The page number at send time; the callback compares it with the pager so that a reply
        // made stale by a later refreshData changes nothing, for example a page-3 reply arriving
        // after a pull-down refresh.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<String, String>();
        // 用户Id
        map.put("userId", App.getInstance().getUser_2().userId);
        // 当前页
        map.put("pageIndex", pager.nextPageToStr());
        // 每页显示数量
        map.put("pageSize", "10");
        //日期类型
        map.put("type", "01");
        // The request carries the user id, the next page index, a page size of 10 and type "01".
        UserManager.getInstance().getFitnessPlanList(context, map, new ServiceCallback<CommonResult<FitnessEntity>>() {
            @Override
            public void done(int state, CommonResult<FitnessEntity> result) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A page-1 response replaces the list; a response sent before the reset is
                // dropped above, so it adds no rows.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // A null data field leaves rows and header untouched and leads to the error view
                // below.
                if (result.data != null) {
                    fitnessEntity = result.data;
                    if (!TextUtils.isEmpty(result.data.rowNum)) {
                        ll_my.setVisibility(View.VISIBLE);
                        tvNum.setText(result.data.rowNum);
                        ImageLoader.getInstance().displayImage(result.data.headImage, ivHead,
                                App.getInstance().getListViewDisplayImageOptions());
                        tvZan.setText(result.data.praiseNum);
                        tvQk.setText(result.data.consumeCalories + "千卡");
                    } else {
                        ll_my.setVisibility(View.GONE);
                    }
                    // A missing list counts as zero rows, so the pager still records the page as
                    // ended.
                    int size = result.data.list == null ? 0 : result.data.list.size();
                    // The pager advances on every page, including an empty one, so a short or
                    // empty page marks the end of the list.
                    pager.setCurrentPage(pager.nextPage(), size);
                    if (size > 0) {
                        lists.addAll(result.data.list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // The view state follows the whole list, not this page: an empty later page still
                // shows content if earlier rows exist.
                if (result.data != null) {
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
                // A failed request shows the same error view; its retry restarts from page 1.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry always restarts from page 1 instead of repeating the failed page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1 s delay the list reloads from page 1; endRefreshing runs right after the
        // request is sent, so the pull header closes before the reply and the loading view takes
        // over.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, so no loading-more view
        // is shown; true starts one.
        if (pager.isLastPage()) {
            return false;
        }
        // After 2 s the next page is requested, and as with refresh the loading-more view closes
        // as soon as the request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFitnessPlanList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;

    }

    @Override
    public int setContentView() {
        return R.layout.fm_ranking_list;
    }

    @Override
    public void onSeckillClick(int pos, int type) {
        // Type 1 follows and any other value unfollows; the adapter sends 1 when the row's
        // isAttent is not "1", otherwise 0.
        if (1 == type) {
            attentFriend(pos);
        } else {
            cancelAttentFriend(pos);
        }
    }

    @Override
    public void onSeckillZanClick(int pos, int type) {
        // Same dispatch for likes, driven by the row's isClick flag.
        if (1 == type) {
            addClick(pos);
        } else {
            cancelClick(pos);
        }
    }

    /**
     * 关注好友
     */
    private void attentFriend(final int pos) {
        // The progress dialog lives on the host activity and is hidden in both callbacks.
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        //登录用户ID
        map.put("userId", App.getInstance().getUser_2().userId);
        //被关注好友用户ID
        map.put("concernedUserId", lists.get(pos).userId);
        //登录用户名
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().attentFriend(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                // Marks the row as followed so the redraw shows the 取消关注 button.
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
     * 取消关注好友
     */
    private void cancelAttentFriend(final int pos) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        //登录用户ID
        map.put("userId", App.getInstance().getUser_2().userId);
        //取消关注好友用户ID
        map.put("concernedUserId", lists.get(pos).userId);
        //登录用户名
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().cancelAttentFriend(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                // "0" makes the adapter draw the 关注 button again.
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
     * 添加赞
     */
    private void addClick(final int pos) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        //登录用户ID
        map.put("userId", App.getInstance().getUser_2().userId);
        //被赞用户ID
        map.put("concernedUserId", lists.get(pos).userId);
        //登录用户名
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().addClick(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                lists.get(pos).isClick = "1";
                // praiseNum is parsed as a decimal int and raised by one, e.g. "7" becomes "8"; a
                // value that is not a number makes Integer.valueOf throw NumberFormatException.
                int zan = Integer.valueOf(lists.get(pos).praiseNum);
                zan += 1;
                lists.get(pos).praiseNum = zan + "";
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
     * 取消赞
     */
    private void cancelClick(final int pos) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        //登录用户ID
        map.put("userId", App.getInstance().getUser_2().userId);
        //取消赞用户ID
        map.put("concernedUserId", lists.get(pos).userId);
        //登录用户名
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().cancelClick(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                lists.get(pos).isClick = "0";
                // Same parsing as addClick, lowered by one, e.g. "8" becomes "7".
                int zan = Integer.valueOf(lists.get(pos).praiseNum);
                zan -= 1;
                lists.get(pos).praiseNum = zan + "";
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
}
