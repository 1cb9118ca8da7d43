/*
 * Lists the signed-in user's canteen meal orders in a paged pull-to-refresh list, showing takeout
 * or reservations as chosen by the static orderType, and lets each row be opened, rated, deleted
 * or paid. onResume, chooseType, pull-down refresh, the error-view retry and a successful deletion
 * all reset the pager and list to page 1 and then call getMealOrderList. Load-more calls it
 * without a reset, so it fetches the next page. Each request carries a sequence number, and only
 * the newest response may change the list or the status view. Row buttons reach this fragment
 * through the adapter's OnSeckillClick callbacks, and rating and deletion show progress and
 * messages through the static OrderMangerActivity.instance.
 */
package com.bm.bjhangtian.mine.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseFragment;
import com.bm.base.adapter.MyOrderAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.coupon.CouponControl;
import com.bm.bjhangtian.medical.PayResultAc;
import com.bm.bjhangtian.mine.MyOrderDetailTwoAc;
import com.bm.bjhangtian.mine.MyOrderDetialOneAc;
import com.bm.entity.MyOrderEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.pf.MaterialRatingBar;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 食堂订单  外卖和预定
 */
public class FoodOrderFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, MyOrderAcAdapter.OnSeckillClick, AdapterView.OnItemClickListener {

    public static FoodOrderFragment getInstance() {
        return new FoodOrderFragment();
    }

    public boolean isFirst = true;
    private ProgressFrameLayout progressRelativeLayout;
    private ListView lvContent;
    private BGARefreshLayout mRefreshLayout;
    private MyOrderAcAdapter adapter = null;
    private List<MyOrderEntity> lists = new ArrayList<>();
    private CouponControl control;
    /**
     * The page size of 10 matches the pageSize value sent with each request.
     */
    private Pager pager = new Pager(10);
    /**
     * Incremented for every request sent; a callback whose captured number no longer equals it
     * belongs to a superseded request and is ignored.
     */
    private int requestSeq = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_food;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        progressRelativeLayout = (ProgressFrameLayout) view.findViewById(R.id.progress2);
        lvContent = findBy(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshloadmore);

        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        initData();
    }


    private void initData() {
        control = new CouponControl();
        adapter = new MyOrderAcAdapter(getContext(), lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        lvContent.setOnItemClickListener(this);
    }

    /**
     * Each return to this screen drops the list and reloads page 1, so changes made on the detail
     * or payment screens appear. This is also the first load.
     */
    @Override
    public void onResume() {
        super.onResume();
        lists.clear();
        pager.setFirstPage();
        getMealOrderList();
    }

    /**
     * * 全部订单列表 *
     * orderType  02 外卖      其它  订餐
     */
    public static String orderType = "02";

    private void getMealOrderList() {
        // Once the pager reports the last page, no request is sent and only a toast appears, so a
        // load-more past the end costs no network call.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        // Example: a load-more sent as seq 2 is still pending when a pull-down refresh sends seq
        // 3. When seq 2's response arrives, requestSeq is 3, so that response is dropped and
        // cannot append an old page 2 onto the fresh page 1.
        final int seq = ++requestSeq;
        // nextPage() is the page about to be requested; the full-screen loading view appears only
        // for page 1, and later pages rely on the refresh layout's footer.
        if (pager.nextPage() == 1) {
            progressRelativeLayout.showLoading();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "" + 10);
        map.put("orderType", orderType);
        UserManager.getInstance().getMealOrderList(getContext(), map, new ServiceCallback<CommonListResult<MyOrderEntity>>() {

            @Override
            public void done(int i, CommonListResult<MyOrderEntity> bean) {
                if (seq != requestSeq) {
                    return;
                }
                // A page-1 response replaces the list instead of appending to it.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // The pager records the page only when it has rows; an empty page changes neither
                // the pager nor the list.
                if (bean.data != null && bean.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), bean.data.size());
                    lists.addAll(bean.data);
                    adapter.notifyDataSetChanged();
                }

                // Null data counts as a failed load and shows a retry button. Non-null but empty
                // data shows the empty view only when no earlier rows remain, so an empty page 3
                // after two full pages still shows content.
                if (bean.data != null) {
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
            public void error(String s) {
                // Errors are filtered by sequence too; a current failure replaces the list with
                // the error view and its retry button.
                if (seq != requestSeq) {
                    return;
                }
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry from the error view starts over at page 1.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pager.setFirstPage();
            lists.clear();
            getMealOrderList();

        }
    };

    /**
     * A value of 1 selects takeout ("02") and 2 selects reservations ("01"); any other value keeps
     * the current orderType but still reloads page 1. Because orderType is static, the choice is
     * shared by every instance of this fragment.
     */
    public void chooseType(int type) {
        switch (type) {
            case 1:
                orderType = "02";
                break;
            case 2:
                orderType = "01";
                break;
        }
        lists.clear();
        pager.setFirstPage();
        getMealOrderList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Takeout orders open MyOrderDetialOneAc and every other type opens MyOrderDetailTwoAc;
        // both receive the row's reservationType and id, just as the detail button does in
        // onSeckillClick4.
        if ("02".equals(orderType)) {
            intent = new Intent(getContext(), MyOrderDetialOneAc.class);
        } else {
            intent = new Intent(getContext(), MyOrderDetailTwoAc.class);
        }

        intent.putExtra("reservationType", lists.get(position).reservationType);
        intent.putExtra("orderId", lists.get(position).id);
        startActivity(intent);
    }

    /**
     * 第二按钮
     */
    @Override
    public void onSeckillClick(int position) {
        //评价
        initDialog(position);
    }

    /**
     * 第三按钮
     */
    @Override
    public void onSeckillClick2(int position) {
        //删除订单
        String reservationType = "";
        // delType is "01" only for orders in particular states, and which states count depends on
        // the kind of order. Takeout orders and delivery reservations use "05" or "06", while
        // pickup reservations use "04" or "05". Example: a pickup reservation in state "04" sends
        // delType "01", but a delivery reservation in "04" sends "02". For takeout,
        // reservationType stays empty.
        String delType = "";
        if ("02".equals(orderType)) {  //点餐
            if ("05".equals(lists.get(position).orderState)
                    || "06".equals(lists.get(position).orderState)) {
                delType = "01";
            } else
                delType = "02";
        } else {//预订
            if ("01".equals(lists.get(position).reservationType)) {   // 自提
                reservationType = "01";
                if ("04".equals(lists.get(position).orderState)
                        || "05".equals(lists.get(position).orderState)) {
                    delType = "01";
                } else {
                    delType = "02";
                }
            } else {//配送
                reservationType = "02";
                if ("05".equals(lists.get(position).orderState)
                        || "06".equals(lists.get(position).orderState)) {
                    delType = "01";
                } else {
                    delType = "02";
                }
            }
        }
        delOrder(position, reservationType, delType);
    }

    /**
     * 第四按钮
     */
    @Override
    public void onSeckillClick3(int position) {
        //付款
        // 判断 餐卡
        if (control.isUnMixPayOrder(lists.get(position).consumeCardList)) {
            // When CouponControl flags the order's consumption cards, it shows its own message for
            // the order id and no payment screen opens.
            control.unMixToast(getActivity(), lists.get(position).id, "07");
        } else {
            // The card total is subtracted only for paymentId "03" and "04". Types "01" and "02"
            // show orderSum unchanged, and any other paymentId sends no payType or totlePrice.
            double cardTotalNum = control.getCardTotalNum(lists.get(position).consumeCardList, lists.get(position).discountCardList);
            Intent intent = new Intent(getActivity(), PayResultAc.class);
            //餐卡id
            intent.putExtra("cardIdList", control.selectedCardIdList(lists.get(position).consumeCardList, lists.get(position).discountCardList));
            if ("01".equals(lists.get(position).paymentId)) {
                //现金
                intent.putExtra("payType", 2);
                intent.putExtra("totlePrice", "¥" + lists.get(position).orderSum);
            } else if ("02".equals(lists.get(position).paymentId)) {
                //刷卡
                intent.putExtra("payType", 1);
                intent.putExtra("totlePrice", "¥" + lists.get(position).orderSum);
            } else if ("03".equals(lists.get(position).paymentId)) {
                //在线  餐卡
                intent.putExtra("payType", 0);
                // Example: an orderSum of "30" with cards totalling 20 gives 30 - 20 = 10.0, which
                // is passed as the string "10.0" to Util.getFloatDotStr. Float.valueOf throws
                // NumberFormatException if orderSum is not numeric.
                intent.putExtra("totlePrice", "¥" + Util.getFloatDotStr(Float.valueOf(lists.get(position).orderSum) - cardTotalNum + ""));
            } else if ("04".equals(lists.get(position).paymentId)) {
                //餐卡加现金
                intent.putExtra("payType", 3);
                // Card plus cash also adds the service fee: an orderSum of "30", a serviceFee of
                // "2" and cards totalling 20 give 30 + 2 - 20 = 12.0.
                intent.putExtra("totlePrice", "¥" + Util.getFloatDotStr(Float.valueOf(lists.get(position).orderSum)
                        + Float.valueOf(lists.get(position).serviceFee) - cardTotalNum + ""));
            }
            // Any orderType other than "02" reaches the payment screen as "01"; both branches send
            // the order id as orderCode.
            if ("02".equals(orderType)) {
                intent.putExtra("orderType", "02");
                intent.putExtra("orderCode", lists.get(position).id);
            } else {
                intent.putExtra("orderType", "01");
                intent.putExtra("orderCode", lists.get(position).id);
            }

            startActivity(intent);
        }
    }

    /**
     * 第一按钮--详情
     */
    @Override
    public void onSeckillClick4(int position) {
        Intent intent = null;
        if ("02".equals(orderType)) {
            intent = new Intent(getContext(), MyOrderDetialOneAc.class);
        } else {
            intent = new Intent(getContext(), MyOrderDetailTwoAc.class);
        }

        intent.putExtra("reservationType", lists.get(position).reservationType);
        intent.putExtra("orderId", lists.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The refresh runs after a 1 s delay. endRefreshing closes the header as soon as the
        // request is sent, and the list and status view change later, when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setFirstPage();
                lists.clear();
                getMealOrderList();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more waits 2 s and does not reset the pager, so it requests the page after the last
        // one recorded; returning true reports to BGARefreshLayout that a load was started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMealOrderList();
                mRefreshLayout.endLoadingMore();
            }
        }, 2000);
        return true;
    }


    /**
     * Rating sent with the evaluation. It is reset to "5" for every dialog and then set from the
     * rating bar, so a 4-star rating is sent as "4.0" while an untouched bar sends "5".
     */
    String evalScores = "5";

    private void initDialog(final int pos) {
        evalScores = "5";
        final Dialog dialog = new Dialog(getContext(), R.style.BackDialog);
        // Touching outside does not close the dialog; only cancel or a successful submit closes
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_pl);

        MaterialRatingBar ratingBar = dialog.findViewById(R.id.pf);
        final EditText etContent = dialog
                .findViewById(R.id.et_content);
        final TextView submitView = dialog
                .findViewById(R.id.tv_submit);
        TextView cancelView = dialog.findViewById(R.id.tv_cancle);

        ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                evalScores = "" + rating;
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setDelayedClickable(v, 500);
                // Empty text is rejected with a toast, and the dialog stays open so the user can
                // type.
                if (TextUtils.isEmpty(etContent.getText())) {
                    Helper.showToast("评价内容不能为空");
                } else {
                    dialog.cancel();
                    saveEvaluation(evalScores, etContent.getText().toString(), pos);
                }
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 对话框宽度为屏幕宽度减去 60dp
        p.width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth() - Util.dp2px(60, getContext());

        dialog.show();
    }

    /**
     * 订餐评价
     */
    private void saveEvaluation(String score, String msg, int position) {
        // The order id goes under dishesId and the restaurant name under dishesName, with
        // restaurantType fixed at "02". On success the method only shows a toast and does not
        // reload the list.
        OrderMangerActivity.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("restaurantType", "02");//食堂类型
        map.put("dishesId", lists.get(position).id);//订单id
        map.put("dishesName", lists.get(position).restaurantName);//餐品或商家名称
        map.put("evalScores", score);//评价客分数
        map.put("evalContent", msg);//评价内容
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().saveEvaluation(getContext(), map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult bean) {
                Helper.showToast("评价成功");
                OrderMangerActivity.instance.hideProgressDialog();
            }

            @Override
            public void error(String s) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(s);
            }
        });
    }

    /**
     * The same cancelMealOrder call serves both delType values; on success page 1 is reloaded so
     * the list reflects the server's state.
     */
    private void delOrder(int position, String reservationType, String delType) {
        OrderMangerActivity.instance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("orderId", lists.get(position).id);
        map.put("orderType", orderType);//订单类型02,点餐   其它 预定
        map.put("reservationType", reservationType);//自提-01    配送-02
        map.put("delType", delType);//01 逻辑删除    02不逻辑删除
        UserManager.getInstance().cancelMealOrder(getContext(), map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult bean) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast("操作成功");
                pager.setFirstPage();
                lists.clear();
                getMealOrderList();
            }

            @Override
            public void error(String s) {
                OrderMangerActivity.instance.hideProgressDialog();
                OrderMangerActivity.instance.dialogToast(s);
            }
        });

    }
}
