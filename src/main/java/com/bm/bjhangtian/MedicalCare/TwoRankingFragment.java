/*
 * Shows a paged, pull-to-refresh ranking list of fitness entries for the logged-in user, with a
 * header block for the user's own rank and a share button. Loading starts lazily: lazyLoad calls
 * refreshData, which resets the pager and list, and getFitnessPlanList then fetches one page and
 * appends it to the shared lists that back FitnessListAcAdapter. The adapter's follow and like
 * clicks come back through onSeckillClick and onSeckillZanClick; these post a request and patch
 * the matching entry in lists only once the server replies. Progress dialogs, toasts and
 * screenshots all go through the static FitnessListAc.instance, so that activity must exist while
 * this fragment is in use.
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
public class TwoRankingFragment extends LazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, FitnessListAcAdapter.OnSeckillClick {
    /**
     * Set from getActivity() in initMView; initView and every request use it, so initMView must
     * run before any of them.
     */
    private Context context;
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;
    private ListView lvContent;
    CircularImageView ivHead;
    /**
     * Holds every page loaded so far. The adapter is built over this same list, so refreshData
     * clears it in place rather than replacing it.
     */
    private List<FitnessEntity.ListBean> lists = new ArrayList<>();
    private FitnessEntity fitnessEntity = null;
    private FitnessListAcAdapter adapter = null;
    /**
     * Page size 10, the same number sent as pageSize below. A page shorter than this counts as the
     * last one.
     */
    Pager pager = new Pager(10);
    LinearLayout ll_my;
    View head = null;
    TextView tvQk, tvZan, tvNum;
    ImageView tvShare;

    /**
     * The title argument is ignored; every call returns a fresh instance with the same state.
     */
    public static TwoRankingFragment getInstance(String title) {
        return new TwoRankingFragment();
    }

    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d(LazyLoadFragment.class.getSimpleName(), "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view) {
        // Header row inflated without a parent. It holds the user summary (ll_my) and the share
        // button, and is added to the list below.
        head = View.inflate(context, R.layout.fm_ranking_list_header, null);
        tvNum = (TextView) head.findViewById(R.id.tv_num);
        ivHead = (CircularImageView) head.findViewById(R.id.iv_head);
        tvQk = (TextView) head.findViewById(R.id.tv_qk);
        tvZan = (TextView) head.findViewById(R.id.tv_zan);
        tvShare = (ImageView) head.findViewById(R.id.tv_share);
        ll_my = (LinearLayout) head.findViewById(R.id.ll_my);
        // The screenshot is taken before the share dialog opens, so the shared image shows the
        // screen without the dialog. mHandler is handed to the dialog, and its handler reads a
        // fixed image path.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenShotUtil.shoot(FitnessListAc.instance);
                UtilDialog.dialogShare(context, mHandler);
            }
        });
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        progressRelativeLayout.showContent();
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        // The last argument is false, so the header cannot be selected. The adapter's own
        // positions still index lists directly.
        lvContent.addHeaderView(head, null, false);
        adapter = new FitnessListAcAdapter(context, lists);
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);
        //上拉下拉
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Both directions are on. The delegate methods below decide whether a load-more actually
        // runs.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        normalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
    }

    /**
     * Order matters: the pager reset must come before getFitnessPlanList, because the request
     * reads pager.nextPage() for its page index. Clearing lists here empties the screen data at
     * once, and the first-page response clears it again.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getFitnessPlanList();
    }


    /**
     * 获取健身列表
     */
    private void getFitnessPlanList() {
        progressRelativeLayout.showLoading();
        // Captured so that the callback can tell whether the pager moved on while this request was
        // in flight. Example: a refresh fires while a page-2 request is pending. setFirstPage
        // makes nextPage() 1, so the late page-2 response sees 2 != 1 and is dropped.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // Fixed list type for this fragment's ranking; it is sent unchanged on every page.
        map.put("type", "02");
        UserManager.getInstance().getFitnessPlanList(context, map, new ServiceCallback<CommonResult<FitnessEntity>>() {
            @Override
            public void done(int i, CommonResult<FitnessEntity> commonResult) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // nextPage() is still 1 only while the first page is in flight, because the pager
                // advances below only once a page has arrived. So a first-page response replaces
                // the list and later pages append to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (commonResult.data != null) {
                    fitnessEntity = commonResult.data;
                    // The summary block is shown only when the response carries a non-empty
                    // rowNum. Otherwise it is hidden, so a later response without rowNum hides a
                    // block shown earlier.
                    if (!TextUtils.isEmpty(commonResult.data.rowNum)) {
                        ll_my.setVisibility(View.VISIBLE);
                        tvNum.setText(commonResult.data.rowNum);
                        ImageLoader.getInstance().displayImage(commonResult.data.headImage, ivHead, App.getInstance().getListViewDisplayImageOptions());
                        tvZan.setText(commonResult.data.praiseNum);
                        // Calories are shown with a unit suffix appended to the raw server string,
                        // e.g. "320" becomes "320千卡".
                        tvQk.setText(commonResult.data.consumeCalories + "千卡");
                    } else {
                        ll_my.setVisibility(View.GONE);
                    }
                    int size = commonResult.data.list == null ? 0 : commonResult.data.list.size();
                    // The pager advances on every page, including an empty one, so a short or
                    // empty page marks the end of the list.
                    pager.setCurrentPage(pager.nextPage(), size);
                    if (size > 0) {
                        lists.addAll(commonResult.data.list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // A null data object means failure and leads to the retry screen. Non-null data
                // with no rows at all leads to the empty screen. Rows from earlier pages keep the
                // content visible even if this page is empty.
                if (commonResult.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout.showContent();
                    } else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate,
                                "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout.showError(R.drawable.default_sb,
                            "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String s) {
                // Transport failures get the same retry screen as a null payload. The pager is not
                // advanced, so a retry asks for the same page again.
                progressRelativeLayout.showError(R.drawable.default_sb,
                        "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry from the error screen starts over from page one instead of repeating only the failed
     * page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // After a 1000 ms delay it restarts from page one. The spinner ends as soon as the request
        // is sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells the refresh layout not to show its loading-more state, since the
        // pager marked the previous page as short or empty.
        if (pager.isLastPage()) {
            return false;
        } else {
            // After a 2000 ms delay it requests pager.nextPage(). As in the refresh case, the
            // footer closes right after the request is sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFitnessPlanList();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
            return true;
        }
    }

    /**
     * 关注或取消关注好友
     */
    @Override
    public void onSeckillClick(int pos, int state) {
        // State 1 means follow, and any other value means unfollow. The entry's isAttent changes
        // only after the server confirms.
        if (1 == state) {
            attentFriend(pos);
        } else {
            cancelAttentFriend(pos);
        }
    }

    /**
     * 赞或取消赞
     */
    @Override
    public void onSeckillZanClick(int pos, int state) {
        // State 1 means like, and any other value means unlike. These calls also adjust the
        // entry's praiseNum string.
        if (1 == state) {
            addClick(pos);
        } else {
            cancelClick(pos);
        }
    }

    /**
     * 关注好友
     */
    private void attentFriend(final int pos1) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        // The target is looked up by pos1 in lists both here and in the callback. A refresh that
        // replaces lists before the reply arrives would make the callback patch whatever entry now
        // sits at that index.
        map.put("concernedUserId", lists.get(pos1).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().attentFriend(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result2) {
                // The flag is stored as the string "1", the form the adapter reads. notifi then
                // redraws the list with the updated entry.
                lists.get(pos1).isAttent = "1";
                adapter.notifi(lists);

                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String s) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(s);
            }
        });
    }

    /**
     * 取消关注关注好友
     */
    private void cancelAttentFriend(final int pos1) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("concernedUserId", lists.get(pos1).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().cancelAttentFriend(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult commonResult) {
                lists.get(pos1).isAttent = "0";
                adapter.notifi(lists);
                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String s) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(s);
            }
        });
    }

    /**
     * 赞
     */
    private void addClick(final int pos1) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("concernedUserId", lists.get(pos1).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().addClick(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result2) {
                lists.get(pos1).isClick = "1";
                // praiseNum is a numeric string that is parsed, changed and written back. Example:
                // "5" becomes "6".
                lists.get(pos1).praiseNum = (Integer.valueOf(lists.get(pos1).praiseNum) + 1) + "";
                adapter.notifi(lists);
                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String s) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(s);
            }
        });
    }

    /**
     * 取消赞
     */
    private void cancelClick(final int pos1) {
        FitnessListAc.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("concernedUserId", lists.get(pos1).userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().cancelClick(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult commonResult) {
                lists.get(pos1).isClick = "0";
                // Mirrors addClick. Example: "6" becomes "5"; nothing here keeps the count from
                // going below zero.
                lists.get(pos1).praiseNum = (Integer.valueOf(lists.get(pos1).praiseNum) - 1) + "";
                adapter.notifi(lists);
                FitnessListAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String s) {
                FitnessListAc.instance.hideProgressDialog();
                FitnessListAc.instance.dialogToast(s);
            }
        });
    }

    /**
     * 消息处理
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes 10001 and 10002 both share the same image file and differ only in the
            // first argument passed to shareImage (1 or 2). Any other code is ignored.
            switch (msg.what) {
                case 10001:
                    new ShareUtil(FitnessListAc.instance, context).shareImage(1, BitmapFactory
                            .decodeFile("/mnt/sdcard/szfujsb" + ".png"));
                    break;
                case 10002:
                    new ShareUtil(FitnessListAc.instance, context).shareImage(2, BitmapFactory
                            .decodeFile("/mnt/sdcard/szfujsb" + ".png"));
                    break;
            }

            // Returning false leaves the message marked unhandled under the Handler.Callback
            // contract.
            return false;
        }
    });

    @Override
    public int setContentView() {
        // Layout for this fragment; it must contain the progress, lv_content and refreshloadmore
        // views that initView looks up.
        return R.layout.fm_ranking_list;
    }

}
