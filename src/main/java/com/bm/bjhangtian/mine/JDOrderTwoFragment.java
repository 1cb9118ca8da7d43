/*
 * Shows a paged list of orders filtered by one fixed state code, with pull-to-refresh and
 * load-more, and routes each row's action buttons to delete, cancel, pay, evaluate or logistics
 * screens. refreshData resets the Pager and the shared lists, then getGoodsOrderList requests the
 * Pager's next page. Its callback appends the results, advances the Pager and switches the
 * ProgressFrameLayout between loading, content, empty and error. Delete and cancel first show a
 * confirm dialog that is given mHandler and a message code, and mHandler maps that code to
 * deleteOrder or cancelOrder using the row saved in index. Both actions reload from the first page
 * once the server reports success.
 */
package com.bm.bjhangtian.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.adapter.JDOrderListAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.PayJDAc;
import com.bm.dialog.UtilDialog;
import com.bm.entity.JDAddressEntity;
import com.bm.entity.JDGoodsListEntity;
import com.bm.util.Constant;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.LazyLoadFragment;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class JDOrderTwoFragment extends LazyLoadFragment implements JDOrderListAcAdapter.OnSeckillClick,BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ListView lvContent;
    BGARefreshLayout mRefreshLayout;

    /**
     * This same list instance is handed to the adapter, so clears, appends and removals made here
     * appear once the adapter is notified, and row positions index straight into it.
     */
    private List<JDAddressEntity> lists = new ArrayList<>();
    private JDOrderListAcAdapter adapter = null;
    /**
     * Holds which page to request next and whether the last page was reached; refreshData and the
     * pull-down handler reset it.
     */
    Pager pager = new Pager(10);
    ProgressFrameLayout progressRelativeLayout;
    /**
     * Retry action on the error view, which reloads from the first page.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshData();
        }
    };

    /**
     * The title argument is not used; each call returns a new fragment.
     */
    public static JDOrderTwoFragment getInstance(String title) {
        return new JDOrderTwoFragment();
    }

    @Override
    public int setContentView() {
        return R.layout.fm_order_list;
    }

    @Override
    protected void initMView(View view) {
        // context must be set before initView, which hands it to the adapter and the refresh view
        // holder.
        context = getActivity();
        initView(view);
    }

    @Override
    protected void lazyLoad(View view) {
        // Called by the LazyLoadFragment base; reloads from the first page each time it fires.
        refreshData();
    }

    @Override
    protected void stopLoad() {
        Log.d("LazyLoadFragment", "Fragment3已经对用户不可见，可以停止加载数据");
    }

    public void initView(View v) {

        progressRelativeLayout = (ProgressFrameLayout) v.findViewById(R.id.progress);
        lvContent = (ListView) v.findViewById(R.id.lv_content);
        adapter = new JDOrderListAcAdapter(context, lists);
        adapter.setOnSeckillClick(this);
        lvContent.setAdapter(adapter);

        mRefreshLayout =  (BGARefreshLayout)findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // The load-more view is enabled here, but whether a load starts is decided in
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                /** 点击事件 */
                Intent intent = new Intent(context, JDOrderListDetialAc.class);
                // The clicked position indexes lists, so the detail screen opens for that row's
                // order id.
                intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
                // Clears the flag on the host activity's static instance before leaving, so that
                // instance must exist while this fragment is shown.
                JDOrderListAc.instance.isFirst=false;
                startActivity(intent);
            }
        });
        refreshData();

    }

    /**
     * Resetting the Pager and emptying the list before the fetch makes the next response count as
     * page one.
     */
    public void refreshData() {
        pager.setFirstPage();
        lists.clear();
        getGoodsOrderList();
    }
    private void getGoodsOrderList(){
        // After a reset this check rarely matters; on load-more with no pages left it only shows a
        // toast and sends nothing.
        if (pager.isLastPage()){
            App.toast("没有更多了!");
            return;
        }
        progressRelativeLayout.showLoading();
        // Records the page this request asks for, so the callback can tell whether a later reset
        // or request has replaced it.
        final int requestedPage = pager.nextPage();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        // Fixed state filter for the orders this fragment lists; pageSize is sent as a literal
        // alongside the 10 given to the Pager.
        map.put("state","02");
        map.put("imageSize", Constant.imgSize);
        UserManager.getInstance().getJdOrderList(context, map, new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                // A reply for a page that no longer matches the Pager's next page is dropped, e.g.
                // a page-2 reply arriving after a pull-down reset moved the Pager back to page 1.
                if (requestedPage != pager.nextPage()) {
                    return;
                }
                // A first-page reply replaces whatever the list holds instead of appending to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (obj.data!=null&&obj.data.result.size()>0){
                    // Only a non-empty page advances the Pager; an empty page leaves both the
                    // Pager and the list unchanged.
                    pager.setCurrentPage(pager.nextPage(), obj.data.result.size());
                    lists.addAll(obj.data.result);
                    adapter.notifyDataSetChanged();
                }
                // Null data counts as failure and shows the retry view; otherwise the list is
                // shown, or the empty view if nothing has been loaded at all.
                if (obj.data!=null){
                    if (lists.size()>0){
                        progressRelativeLayout.showContent();
                    }else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据","");
                    }
                }else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败","", "点击获取", errorClickListener);
                }

            }
            @Override
            public void error(String msg) {
                // A network error shows the same retry view and leaves the list and Pager
                // untouched.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败","", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Row position picked in onSeckillClick, read later by cancelOrder and deleteOrder once the
     * dialog answers.
     */
    int index=0;
    @Override
    public void onSeckillClick(int position, String type) {
        index=position;
        // Type codes come from the adapter: "1" and "2" ask to delete or cancel, passing 101 and
        // 100, the codes mHandler maps to deleteOrder and cancelOrder; "3" opens payment, "5"
        // evaluation and "6" logistics for that row.
        if (type.equals("1")){
            UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,101,"","确定删除订单？");
        }else if (type.equals("2")){
            UtilDialog.dialogTwoBtn(context,"取消","确定",mHandler,100,"","确定取消订单？");
        }else if (type.equals("3")){
            Intent intent = new Intent(context, PayJDAc.class);
            // The payment screen gets the price with a ¥ prefix and the order id as its order
            // code.
            intent.putExtra("totlePrice",("¥"+lists.get(position).zkOrderPrice));
            intent.putExtra("orderType","07");
            intent.putExtra("orderCode",lists.get(position).jdOrderId);
            intent.putExtra("type","order");
            startActivity(intent);
        }else if (type.equals("4")){

        }else if (type.equals("5")){
            Intent intent = new Intent(context,JDShopCommitAc.class);
            // The whole row entity is passed, since JDShopCommitAc builds one evaluation per item
            // from its item list.
            intent.putExtra("entity",lists.get(position));
            startActivity(intent);
            JDOrderListAc.instance.isFirst=false;
        }else if (type.equals("6")){
            Intent intent = new Intent(context,JDLogisticsAc.class);
            intent.putExtra("jdOrderId",lists.get(position).jdOrderId);
            startActivity(intent);
        }
    }

    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    cancelOrder();
                    break;
                case 101:
                    deleteOrder();
                    break;
            }
            return false;
        }
    });
    private void cancelOrder(){
        HashMap<String,String> map = new HashMap<>();
        // Uses the position saved in index, so the list must not have changed order since the
        // dialog was shown.
        map.put("jdOrderId",lists.get(index).jdOrderId);
        map.put("userId", App.getInstance().getUser_2().userId);
        JDOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().cancelJdOrder(context,map,new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                JDOrderListAc.instance.dialogToast("操作成功");
                // Marks the local row with state "05" and redraws it before refreshData refetches
                // from the server.
                lists.get(index).state = "05";
                adapter.notif(context, lists);
                JDOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                JDOrderListAc.instance.hideProgressDialog();
                JDOrderListAc.instance.dialogToast(msg);
            }
        });
    }
    private void deleteOrder(){
        HashMap<String,String> map = new HashMap<>();
        map.put("jdOrderId",lists.get(index).jdOrderId);
        map.put("userId", App.getInstance().getUser_2().userId);
        JDOrderListAc.instance.showProgressDialog();
        UserManager.getInstance().deleteJDOrder(context,map,new ServiceCallback<CommonResult<JDGoodsListEntity>>() {
            @Override
            public void done(int what, CommonResult<JDGoodsListEntity> obj) {
                JDOrderListAc.instance.dialogToast("操作成功");
                // Removes the row locally so it disappears at once; refreshData then clears and
                // refetches.
                lists.remove(index);
                adapter.notif(context, lists);
                JDOrderListAc.instance.hideProgressDialog();
                refreshData();
            }

            @Override
            public void error(String msg) {
                JDOrderListAc.instance.hideProgressDialog();
                JDOrderListAc.instance.dialogToast(msg);
            }
        });
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Waits one second, then resets to the first page; endRefreshing runs right after the
        // request is sent, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getGoodsOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false tells the layout there is nothing to load; true keeps its load-more view
        // up until endLoadingMore after the two-second delay.
        if (pager.isLastPage()) {
            return false;
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGoodsOrderList();
                    mRefreshLayout.endLoadingMore();
                }
            }, 2000);
            return true;
        }
    }

    String evalScores="5";
    /**
     * Builds a rating-and-text dialog for row pos; the chosen rating is kept in evalScores as a
     * float string such as "4.0", which stays "5" until the rating changes.
     */
    private void initDialog(int pos){
        final int position = pos;
        final Dialog jyDialog = new Dialog(context, R.style.BackDialog);
        jyDialog.setCanceledOnTouchOutside(false);
        jyDialog.setContentView(R.layout.dialog_pl);
        MaterialRatingBar pf =(MaterialRatingBar) jyDialog.findViewById(R.id.pf);
        final EditText etContent = (EditText) jyDialog.findViewById(R.id.et_content);
        TextView tvSubmit = (TextView) jyDialog.findViewById(R.id.tv_submit);
        pf.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evalScores=rating+"";
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs non-empty text; otherwise a toast is shown and the dialog stays
                // open.
                if (TextUtils.isEmpty(etContent.getText())){
                    JDOrderListAc.instance.dialogToast("评价内容不能为空");
                }else {
                    jyDialog.cancel();
                    String evalContent = etContent.getText().toString();
                    saveEvaluation(evalScores,evalContent,position);
                }

            }
        });
        jyDialog.show();
    }
    private void saveEvaluation(String evalScores,String evalContent,int pos){
    }
}
