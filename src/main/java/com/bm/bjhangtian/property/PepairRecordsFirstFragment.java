/*
 * Shows a paged list of repair records in state "01" for the district carried by the host
 * RepairRecordsAc and for the signed-in user. It first loads when the fragment becomes visible and
 * asks for ten rows per request. Pull-down refresh, the error view's retry and each successful row
 * action reset the Pager to the first page, clear lists and call getRepairRecord; load-more asks
 * for the pager's next page. A response for a page that is no longer the pager's next page is
 * dropped. Each row's adapter callback either confirms the record through a two-button dialog
 * whose message reaches mHandler, or opens a rating dialog that submits an evaluation. The host
 * activity is reached through the static RepairRecordsAc.instance for its intent extra, progress
 * dialog and toasts.
 */
package com.bm.bjhangtian.property;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.RepairRecordsAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.UtilDialog;
import com.bm.entity.RepairRecordEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the adapter's per-row action callback and the refresh layout's delegate, so one
 * instance drives row actions and paging.
 */
@SuppressLint("ValidFragment")
public class PepairRecordsFirstFragment extends LazyLoadFragment implements RepairRecordsAdapter.OnSeckillClick,
                                                                BGARefreshLayout.BGARefreshLayoutDelegate {

    private Context context;
    private ListView lvContent;
    /**
     * Backing data for the adapter, item clicks and both row actions, all of which index it by
     * list position; it is cleared and appended in place.
     */
    private List<RepairRecordEntity> lists = new ArrayList<>();
    private RepairRecordsAdapter adapter = null;
    ProgressFrameLayout progressRelativeLayout;
    BGARefreshLayout mRefreshLayout;
    /**
     * Pager sized to 10 rows, matching the pageSize sent with each request.
     */
    Pager pager = new Pager(10);
    /**
     * Rebuilt by each saveEvaluation call to join the assigned repair user ids.
     */
    StringBuffer sb;

    /**
     * The argument is not used; every call returns a fresh fragment with default state.
     */
    public static PepairRecordsFirstFragment getInstance(String value) {
        return new PepairRecordsFirstFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_repair_records_list;
    }

    @Override
    protected void initMView(View view) {
        // Set before initView because initView passes it to the adapter, the refresh header and
        // the item click intents.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View view) {

        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        lvContent = (ListView) view.findViewById(R.id.lv_content);

        adapter = new RepairRecordsAdapter(context, lists);
        // Registers this fragment so that row buttons call onSeckillClick with a type and a
        // position.
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Enables the footer served by onBGARefreshLayoutBeginLoadingMore and the pull-down header
        // served by onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);

        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TenanceTaskDetialAc.class);
                // The clicked position indexes lists directly because lists is the data the
                // adapter was built with.
                intent.putExtra("id", lists.get(position).id);
                startActivity(intent);
            }
        });

    }

    /**
     * Clearing and starting at page one means the next response is for page 1, and that response
     * replaces the list.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getList();
    }

    private void getList() {
        getRepairRecord();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a 1000 ms delay the list is reset and the first page is requested. The header
        // closes right after the request is sent, and the ProgressFrameLayout's loading state
        // covers the wait for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false at the last page tells the layout there is nothing more to load, so no
        // request is made.
        if (pager.isLastPage()) {
            return false;
        }
        // Returning true keeps the footer showing until endLoadingMore runs 2000 ms later, just
        // after the next page's request has been sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }

    /**
     * Handles the confirm dialog's result by message code. Code 100 is the one passed to
     * dialogTwoBtn for type 1, and it confirms the row saved in tempPos.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    confirmRepairRecord(tempPos);
                    break;

            }


            return false;
        }
    });

    /**
     * Row position captured in onSeckillClick, because the message that reaches mHandler carries
     * only its code; it stays -1 until a row is clicked.
     */
    int tempPos = -1;

    @Override
    public void onSeckillClick(final int type, final int position) {
        tempPos = position;

        // Type 1 asks for confirmation before confirmRepairRecord runs, and type 2 opens the
        // rating dialog for the row. Any other type only stores tempPos.
        if (type == 1) {
            UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "是否确认完成？");
        } else if (type == 2) {
            initDialog(position);
        }
    }

    private void getRepairRecord() {
        // Remembers the page this request is for, so done can tell whether the pager has moved on.
        // For example, if a pull-down refresh resets to page 1 while page 3 is in flight, the
        // page-3 response no longer matches and is discarded.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // districtId comes from the intent of the activity held in RepairRecordsAc.instance, so
        // that activity must exist and be a RepairRecordsAc.
        map.put("districtId", ((RepairRecordsAc) RepairRecordsAc.instance).getIntent().getStringExtra("districtId"));
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("repairState", "01");
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getRepairRecord(context, map, new ServiceCallback<CommonListResult<RepairRecordEntity>>() {

            @Override
            public void done(int arg0, CommonListResult<RepairRecordEntity> data) {
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page response replaces whatever the list holds instead of appending to
                // it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (data.data != null && data.data.size() > 0) {
                    // Only a non-empty page is recorded in the pager with its row count and
                    // appended. An empty page leaves the pager where it was.
                    pager.setCurrentPage(pager.nextPage(), data.data.size());
                    lists.addAll(data.data);
                    adapter.notifyDataSetChanged();
                }
                // A null data list is treated as failure and shows the retry view. An empty one
                // shows the empty view only when nothing was loaded before, so a later empty page
                // keeps the rows already shown.
                if (data.data != null) {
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
            public void error(String error) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry from the error view restarts at page one, in the same way as a refresh.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getRepairRecord();
        }
    };


    /**
     * Sends the row's id with repairState "03". On success the whole list reloads from page one;
     * on failure the progress dialog is hidden, the error text is shown and the list is left as it
     * was.
     */
    private void confirmRepairRecord(int position) {
        ((RepairRecordsAc) RepairRecordsAc.instance).showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", lists.get(position).id);
        map.put("repairState", "03");
        UserManager.getInstance().confirmRepairRecord(context, map, new ServiceCallback<BaseResult>() {

            @Override
            public void done(int arg0, BaseResult data) {
                ((RepairRecordsAc) RepairRecordsAc.instance).hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String error) {
                ((RepairRecordsAc) RepairRecordsAc.instance).hideProgressDialog();
                ((RepairRecordsAc) RepairRecordsAc.instance).dialogToast(error);
            }
        });
    }

    /**
     * Reset to this default each time initDialog opens a dialog. The rating arrives as a float, so
     * 4 stars is sent as "4.0", while this default is "5".
     */
    String evalScores = "5";

    private void initDialog(final int pos) {
        evalScores = "5";
        // Touching outside does not close the dialog. Only a submit with text or the cancel button
        // closes it.
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);
        MaterialRatingBar pf = (MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) jyDialog.findViewById(R.id.tv_cancle);

        pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // The latest value wins, and if the bar is never touched evalScores keeps the
                // default set when the dialog opened.
                evalScores = rating + "";
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.setDelayedClickable(v, 500);
                // Empty text keeps the dialog open and shows a toast, so the rating alone is not
                // enough to submit.
                if (TextUtils.isEmpty(etContent.getText())) {
                    ((RepairRecordsAc) RepairRecordsAc.instance).dialogToast("评价内容不能为空");
                    return;
                }
                // The dialog closes before the request is sent, and pos is the row captured when
                // the dialog was opened.
                jyDialog.cancel();
                saveEvaluation(evalScores, etContent.getText().toString(), pos);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jyDialog.cancel();
            }
        });
        Window dialogWindow = jyDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Target width is the host activity's display width minus 60 dp converted to pixels for
        // this context.
        lp.width = ((RepairRecordsAc)RepairRecordsAc.instance).getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(60, context); // 宽度

        jyDialog.show();
    }

    private void saveEvaluation(String escore, String econtent, final int pos) {
        sb = new StringBuffer();
        ((RepairRecordsAc) RepairRecordsAc.instance).showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", lists.get(pos).id);
        map.put("evalScores", escore);
        map.put("evalContent", econtent);
        map.put("evalUserId", App.getInstance().getUser_2().userId);
        // Joins the repairUserId of every assigned entry with commas and no trailing comma. Ids A,
        // B and C give "A,B,C", a single entry gives just its id, and an empty list gives an empty
        // string.
        for (int i = 0; i < lists.get(pos).listDesignat.size(); i++) {
            if (i == lists.get(pos).listDesignat.size() - 1) {
                sb.append(lists.get(pos).listDesignat.get(i).repairUserId);
            } else {
                sb.append(lists.get(pos).listDesignat.get(i).repairUserId + ",");
            }
        }
        map.put("repairUserId", sb.toString());
        UserManager.getInstance().submitRepairEvaluation(context, map, new ServiceCallback<StringResult>() {

            @Override
            public void error(String error) {
                ((RepairRecordsAc) RepairRecordsAc.instance).hideProgressDialog();
                ((RepairRecordsAc) RepairRecordsAc.instance).dialogToast(error);
            }

            @Override
            public void done(int arg0, StringResult data) {
                ((RepairRecordsAc) RepairRecordsAc.instance).dialogToast("评价成功");
                ((RepairRecordsAc) RepairRecordsAc.instance).hideProgressDialog();
                // After a successful evaluation the list reloads from page one, so it shows the
                // server's current records.
                refreshData();
            }
        });
    }


}
