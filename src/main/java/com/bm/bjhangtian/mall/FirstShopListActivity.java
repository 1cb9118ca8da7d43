/*
 * Shows a paged product list that the user narrows by keyword, sales order, price order, price
 * range and a category picked in FirstShoppingTypeAc. Every filter change goes through reFushData,
 * which resets paging and calls getProductList. That method snapshots the filters, posts them
 * through UserManager and, in its callback, drops any response whose page or filters no longer
 * match the activity's fields. The filter fields, pager, pageIndex and the lists backing the
 * adapter are shared by all of these paths. Back, from the button or the key, first clears any
 * active filter and finishes only when none is set.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FirstShopListActivityAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.PopupUtil;
import com.bm.entity.ProductListEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * The activity itself handles view clicks, list taps, the refresh layout's refresh and load-more
 * callbacks, and the adapter's add-to-cart tap.
 */
public class FirstShopListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,FirstShopListActivityAdapter.OnSeckillClick{
    private Context context;
    private ImageButton ibLeft;
    private LinearLayout llKey, root;
    private EditText etKey;
    private TextView ibFl,tvXl,tvJg;
    private ImageButton ibShop;
    private ListView lvContent;
    private List<ProductListEntity> lists = new ArrayList<ProductListEntity>();
    private FirstShopListActivityAdapter adapter = null;
    private String productCname = "";
    /**
     * Tracks which page is requested next; the request itself sends pageSize 15 separately.
     */
    Pager pager = new Pager(10);// 分页
    ProgressFrameLayout progressRelativeLayout2;
    BGARefreshLayout mRefreshLayout;
    /**
     * Set from the category picker's result and sent to the server as categorySearchCode.
     */
    private String brandId = "";// 品牌id
    private String classOneId = "";// 一级id
    private String classTwoId = "";// 二级id
    private RelativeLayout rlXl, rlJg, rlZssp, rlSx;
    /**
     * True means the next tap on that header sorts with value "1" and an up arrow; false means
     * value "2" and a down arrow.
     */
    private boolean xlFlag = true, jgFlag = true;
    /**
     * Sent as goodsSales; it is "" while a price sort is active, because clearState empties it.
     */
    private String xlIndex = "2";// 销量， 价格默认状态2
    private  String sort = "";// 价格
    /**
     * Sent as priceRange: "" for the first popup row, otherwise the row number minus one.
     */
    private String marketPrice = "";
    private static final  int POPCODE = 1;
    /**
     * Handed to the price popup as its mask view.
     */
    View views;//蒙版
    private  TextView tvZssp, tvSx;//商品价格筛选

    List<String> msg = new ArrayList<String>();
    /**
     * Row last chosen in the price popup, passed back to the popup so it reopens on the current
     * choice.
     */
    private int index = 0;

    QBadgeView qBadgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_first_shop_list);
        context = this;
        pageIndex="1";
        initView();
    }

    /**
     * 清除筛选条件
     */
    private void clearSpin()
    {
        // clearState(-1) resets both toggles and arrows, but it also empties xlIndex, so the
        // default "2" is set again a few lines below.
        clearState(-1);
        brandId = "";
        productCname = "";
        sort = "";
        xlIndex = "2";
        marketPrice = "";
        etKey.setText("");
        xlFlag = true;
        jgFlag = true;
        index = 0;
        // Reloads page one with the defaults now in place.
        reFushData();
    }

    private void initView()
    {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress);
        views = findViewById(R.id.view);
        root = (LinearLayout) findBy(R.id.root);
        ibLeft = (ImageButton) findBy(R.id.ib_left);
        llKey = (LinearLayout) findBy(R.id.ll_key);
        etKey = (EditText) findBy(R.id.et_key);
        ibFl = (TextView) findBy(R.id.ib_fl);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        rlXl = (RelativeLayout) findBy(R.id.rl_xl);
        tvXl = (TextView) findBy(R.id.tv_xl);
        rlJg = (RelativeLayout) findBy(R.id.rl_jg);
        tvJg = (TextView) findBy(R.id.tv_jg);
        rlZssp = (RelativeLayout) findBy(R.id.rl_zssp);
        tvZssp = (TextView) findBy(R.id.tv_zssp);
        rlSx = (RelativeLayout) findBy(R.id.rl_sx);
        tvSx = (TextView) findBy(R.id.tv_sx);

        lvContent = (ListView) findBy(R.id.lv_content);
        ibLeft.setOnClickListener(this);
        ibFl.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        rlXl.setOnClickListener(this);
        rlJg.setOnClickListener(this);
        rlZssp.setOnClickListener(this);
        rlSx.setOnClickListener(this);
        lvContent.setOnItemClickListener(this);
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 软键盘发送键或回车键触发搜索
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                // 有按键事件时只在抬起时搜索
                if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                productCname = etKey.getText().toString().trim();
                if (productCname == null) {
                    productCname = "";
                }
                reFushData();
                Util.hideSoftInput(FirstShopListActivity.this);
                return true;
            }
        });

        // Both pull-down refresh and the load-more footer are enabled; their callbacks are the
        // onBGARefreshLayout methods below.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshview = new BGANormalRefreshViewHolder(context, true);
        refreshview.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshview);

        // Cart count badge on the cart button, filled in onResume and after an item is added to
        // the cart.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);
        // initData must run after lvContent is found, because it attaches the adapter to it.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is fetched only for logged-in users; otherwise the badge is left
        // untouched.
        if (!Util.isLogin(context))
        {
            return;
        }
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {

                // Empty data sets the badge to 0 instead of parsing it.
                if (!TextUtils.isEmpty(result.data))
                {
                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                }
                else
                {
                    qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                }

            }
            @Override
            public void error(String message) {
            }
        });
    }

    private void initData() {

        // Labels for the price popup. The tapped row's position comes back in msg.arg1, and row 0
        // means no price filter.
        msg.add("全部");
        msg.add("0-50");
        msg.add("50-100");
        msg.add("100-200");
        msg.add("200-500");
        msg.add("500以上");
        adapter = new FirstShopListActivityAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        // The first load runs with isFirst still true, so it shows the full-frame loading view
        // rather than a dialog.
        getProductList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * True when any filter differs from its default, which is "" for the strings and "2" for
     * xlIndex. For example, one tap on price leaves sort "1" and xlIndex "", so this returns true.
     * classOneId and classTwoId are not checked.
     */
    private boolean isHaveSpin() {
        return !"".equals(brandId) || !"".equals(productCname) || !"".equals(sort) || !"2".equals(xlIndex) || !"".equals(marketPrice);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_left:
                if (isHaveSpin())
                {
                    clearSpin();
                }
                else {
                    finish();
                }
                break;
            case R.id.ib_shop:
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent intent2 = new Intent(context, ShopCartsAc.class);
                startActivity(intent2);
                break;
            case R.id.rl_xl:
                // clearState(1) clears both sort values and resets only jgFlag, keeping xlFlag, so
                // repeated taps on sales alternate. Trace: the first tap sees xlFlag true, so it
                // shows an up arrow, sets "1" and flips the flag to false; the second tap shows a
                // down arrow and sets "2".
                clearState(1);
                if (xlFlag)
                {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    xlIndex = "1";
                }
                else
                {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    xlIndex = "2";
                }
                xlFlag = !xlFlag;
                reFushData();
                break;
            case R.id.rl_jg:
                // Same as the sales header, but here xlIndex was emptied by clearState, so only
                // the price order is sent.
                clearState(2);
                if (jgFlag)
                {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    sort = "1";
                }
                else
                {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    sort = "2";
                }
                jgFlag = !jgFlag;
                reFushData();
                break;
            case R.id.rl_sx:
                // The popup reports the chosen row through mhandler using the POPCODE message
                // code.
                PopupUtil.showPopupWindowSXFirst(new Message(), this, context, msg, rlSx, mhandler, POPCODE, views, tvSx, index);
                break;
            case R.id.ib_fl:
                // The picker's answer is handled in onActivityResult by its result code.
                startActivityForResult(new Intent(context, FirstShoppingTypeAc.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, and 10001 is the code the picker sets, so requestCode 1 is
        // never checked. All three ids are stored, but only brandId is used by getProductList.
        switch (resultCode) {
            case 10001:
                if (null != data) {
                    classOneId = data.getStringExtra("classOneId");
                    classTwoId = data.getStringExtra("classTwoId");
                    brandId = data.getStringExtra("brandId");
                    reFushData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 清除筛选状态
     */
    private void clearState(int index) {

        // Both sort values are always emptied. The argument only chooses which toggle to reset: 1
        // resets jgFlag, 2 resets xlFlag, and any other value resets both. Both arrows go back to
        // down, and the caller then sets the arrow for the tapped header.
        xlIndex = "";
        sort = "";
        if (1 == index)
        {
            jgFlag = true;
        }
        else if (2 == index)
        {
            xlFlag = true;
        }
        else
        {
            jgFlag = true;
            xlFlag = true;
        }

        tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
        tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
    }

    /**
     * 重新加载
     */
    private void reFushData() {

        // Paging is reset before the request, so page one is fetched, and any in-flight response
        // for a later page fails the page check in done.
        pager.setFirstPage();
        pageIndex="1";
        lists.clear();
        adapter.notifyDataSetChanged();
        getProductList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No header views are added, so the list position indexes lists directly.
        Intent intent = new Intent(context, FirstShopDetialAc.class);
        intent.putExtra("id", lists.get(position).productId);
        intent.putExtra("productType", lists.get(position).productType);
        startActivity(intent);
    }


    private void getProductList() {

        // isFirst true shows the full-frame loading view; otherwise a dialog appears over the
        // current content.
        if (isFirst) {
            progressRelativeLayout2.showLoading();
        }
        else {
            showProgressDialog();
        }

        // Snapshot of the page and filters this request was built from; the callback compares it
        // with the live fields.
        final int requestedPage = pager.nextPage();
        final String requestedName = productCname, requestedBrand = brandId, requestedSort = sort, requestedXl = xlIndex, requestedPrice = marketPrice;
        HashMap<String, String> map = new HashMap<String, String>();
        if (App.getInstance().getUser_2() != null)
        {
            // userId is sent only when a user object exists.
            map.put("userId", App.getInstance().getUser_2().userId);
        }
        map.put("productCname", productCname);
        map.put("categorySearchCode", brandId);
        map.put("sort", sort);
        map.put("goodsSales", xlIndex);
        map.put("priceRange", marketPrice);
        // pageIndex is the server-side page, taken from the previous response rather than from
        // pager.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "15");
        UserManager.getInstance().getProductList(context, map, new ServiceCallback<CommonListResult<ProductListEntity>>() {
            @Override
            public void done(int i, CommonListResult<ProductListEntity> homeLeftRes) {
                // The response is discarded if paging or any filter changed after it was sent.
                // Example: while page 2 is loading, the user taps price; reFushData resets pager,
                // so requestedPage 2 no longer matches and the late page is ignored.
                if (requestedPage != pager.nextPage() || !requestedName.equals(productCname) || !TextUtils.equals(requestedBrand, brandId)
                        || !requestedSort.equals(sort) || !requestedXl.equals(xlIndex) || !requestedPrice.equals(marketPrice)) {
                    return;
                }

                // The code treats next page 1 as the first page. Clearing again here drops
                // anything appended since reFushData cleared the list.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }

                // Marks a first-page load so the list scrolls back to the top once the items are
                // added.
                if ("1".equals(pageIndex)) {
                    isFirstIndex = true;
                }
                if (homeLeftRes.data != null && homeLeftRes.data.size() > 0) {
                    // The next page is the last item's pageIndex plus one; for example, a last
                    // item carrying "2" makes pageIndex "3".
                    pageIndex = Integer.valueOf(getNullIntData(homeLeftRes.data.get(homeLeftRes.data.size() -1 ).pageIndex)) + 1 + "";
                    lists.addAll(homeLeftRes.data);
                    // Records the loaded page and its item count in pager, whose isLastPage gates
                    // load-more.
                    pager.setCurrentPage(pager.nextPage(), homeLeftRes.data.size());
                    adapter.notifyDataSetChanged();

                    if (isFirstIndex) {

                        lvContent.setSelection(0);
                    }
                    isFirstIndex = false;
                }

                // Null data shows the error page. An empty page shows the empty state only if no
                // items are listed from earlier pages; otherwise the content stays.
                if (homeLeftRes.data != null) {
                    if(lists.size()>0){
                        progressRelativeLayout2.showContent();
                    } else {
                        progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                    }
                } else {
                    progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                // A failed request replaces the view with the error page even when earlier pages
                // are already listed.
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                hideProgressDialog();
            }
        });
    }
    /**
     * Page number sent to the server, reset to "1" on every reload and advanced from each
     * response.
     */
    String pageIndex = "1";
    /**
     * Chooses the loading view in getProductList. Refresh and load-more clear it; the error page's
     * retry sets it again.
     */
    boolean isFirst = true;
    /**
     * Set for a first-page load and cleared after items arrive; it drives the scroll back to the
     * top.
     */
    boolean isFirstIndex = false;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload starts after 2 seconds. endRefreshing runs as soon as the request is sent,
        // not when it returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                pageIndex = "1";
                pager.setFirstPage();
                lists.clear();
                adapter.notifyDataSetChanged();
                getProductList();
                mRefreshLayout.endRefreshing();//结束刷新

            }
        }, 2000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        isFirst = false;
        // Returning false ends load-more without a request once pager reports the last page.
        if (pager.isLastPage()) {
            return false;
        }
        // Fetches the next page after a 1-second delay, then closes the footer right after the
        // request is issued.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getProductList();//请求数据
                mRefreshLayout.endLoadingMore();

            }
        }, 1000);
        return true;
    }

    /**
     * 错误页点击重新请求数据
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isFirst is set back to true so the retry shows the full-frame loading view over the
            // error page.
            isFirst = true;
            pager.setFirstPage();
            pageIndex = "1";
            lists.clear();
            adapter.notifyDataSetChanged();
            getProductList();
        }
    };

    WeakHandler mhandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 is the popup row. For example, row 2 ("50-100") gives priceRange "1", and row 0
            // ("全部") gives "".
            if (msg.what == POPCODE) {
                index = msg.arg1;
                if (msg.arg1 == 0)
                {
                    marketPrice = "";
                }
                else
                {
                    marketPrice = (msg.arg1 - 1) + "";
                }
                reFushData();
            }
            return false;
        }
    });

    @Override
    public void onSeckillClick(int position) {

        // Stops here if Util.toLogin reports that the user is not logged in.
        if (!Util.toLogin(context)) {
            return;
        }
        // The product id and type come from the tapped row; the other arguments are fixed
        // literals.
        CommonInterfaceRequest.addGoodsCart(context, lists.get(position).productId, "", "1", "02", lists.get(position).productType, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult result) {

                App.toast("加入购物车成功");
                // After a successful add, the badge is refreshed. Unlike onResume, an empty count
                // leaves the badge unchanged here.
                CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int code, StringResult result) {
                        if (!TextUtils.isEmpty(result.data))
                        {
                            qBadgeView.setBadgeNumber(Integer.valueOf(result.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                        }
                        ((BaseActivity) context).hideProgressDialog();
                    }
                    @Override
                    public void error(String message) {
                        ((BaseActivity) context).hideProgressDialog();
                    }
                });
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toast(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Behaves the same as the back button, and returns true to consume the key so the activity
        // does not also close by default.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            if (isHaveSpin())
            {
                clearSpin();
            }
            else {
                finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
