/*
 * Shows a paged list of self-run mall goods, first filtered by category ids, a keyword and a
 * merchant taken from the launching Intent, and narrowed further by the search box, the sort bar,
 * a price/brand dialog and a category picker. Every path that changes filters ends in reFushData,
 * which resets the pager and list and then calls either getRecommendGoods or getSearchGoodsList,
 * chosen by the Intent's "type" extra. Pull-down and load-more go through a shared Handler with a
 * one-second delay. Each reply is checked against the page and filter string it was sent with, so
 * late replies cannot mix into a newer list. The cart badge is refreshed on resume and after each
 * add-to-cart.
 */
package com.bm.bjhangtian.mall.ziying;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.ZYShopListActivityAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.PPDialog;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShopSearchActivity;
import com.bm.bjhangtian.mall.ShoppingTypeAc;
import com.bm.entity.GoodsListEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.GoodsListReorderView;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 自营类目
 *
 */
public class ZYShopListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ZYShopListActivityAdapter.OnSeckillClick, GoodsListReorderView.OnRefurbishListListener {
    private Context context;
    private LinearLayout root;
    private ImageButton ibLeft;
    private LinearLayout llKey;
    private TextView ibFl;
    private EditText etKey;
    private ImageButton ibShop;
    private ListView lvContent;
    private GoodsListReorderView reorderView;
    private List<GoodsListEntity> lists = new ArrayList<>();
    private ZYShopListActivityAdapter adapter = null;
    /**
     * Ten matches the "pageSize" sent with each request. As used here, nextPage() gives the
     * pageIndex to ask for, setCurrentPage records a received page with its item count, and
     * isLastPage stops load-more.
     */
    Pager pager = new Pager(10);
    ProgressLinearLayout progressLinearLayout;
    private String goodsName = "";
    /**
     * Sort indices from the reorder bar; refurbish sets them and they are sent as goodsSales,
     * isPrice and goodsComment.
     */
    private String xlIndex = "";
    private String jgIndex = "";
    private String hpIndex = "";
    /**
     * Filled from the "brandId" extra or result, but sent to the server as classThirdId.
     */
    private String classThirdId = "";
    private String classOneId = "";
    private String classTwoId = "";
    private String classNameThird = "";
    View views;
    private TextView tv_types;
    BGARefreshLayout mRefreshLayout;
    /* 价格/品牌 */
    private String marketPrice = "";
    private String ppId = "";
    private String merchantId = "";
    private String zkPriceLess = "";
    private String zkPriceGreat = "";
    private String brandName = "";
    // The filters of the latest list request. A reply to other filters is dropped in getSearchGoodsList and getRecommendGoods.
    private String lastQuery = "";
    /**
     * Price-range labels handed to PPDialog under the "msg" key.
     */
    ArrayList<String> msg = new ArrayList<>();
    /**
     * View ids passed to the progress layout's loading and empty states; filled by holdViews
     * before the first request.
     */
    List<Integer> ids = new ArrayList<>();

    QBadgeView qBadgeView;

    /**
     * When true, a request puts the page into its full loading state. Pull-down, load-more and a
     * dialog choice clear it; only the error retry sets it back to true.
     */
    boolean isFirst=true;

    /**
     * Runs the delayed refresh and load-more tasks; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_zy_shop_list);
        context = this;
        rl_top.setVisibility(View.GONE);
        // initData must run before initView, because initView reads goodsName, classNameThird and
        // merchantId and then fires the first request. holdViews must also come first so ids is
        // filled when that request shows the loading state.
        initData();
        holdViews();
        initView();
    }

    /**
     * 传给进度布局的控件id
     */
    private void holdViews() {
        ids.add(R.id.rl_search_bar);
        ids.add(R.id.reorder_view);
        ids.add(R.id.line);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no login the badge is not fetched and keeps whatever number it last showed.
        if (!Util.isLogin(context)) {
            return;
        }
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                // A non-empty reply is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException. An empty reply clears the badge to zero.
                if (!TextUtils.isEmpty(result.data)) {
                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                } else {
                    qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                }
            }

            @Override
            public void error(String message) {
                Helper.showToast(message);
            }
        });
    }

    private void initView() {
        progressLinearLayout = (ProgressLinearLayout) findViewById(R.id.progressLinearLayout);
        tv_types = findBy(R.id.tv_types);
        views = findViewById(R.id.view);
        root = findBy(R.id.root);
        ibLeft = findBy(R.id.ib_back);
        llKey = findBy(R.id.ll_key);
        etKey = findBy(R.id.et_key);
        ibFl = findBy(R.id.ib_fl);
        ibShop = findBy(R.id.ib_shop);
        reorderView = findBy(R.id.reorder_view);
        lvContent = findBy(R.id.lv_content);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);//事件监听
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        etKey.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibFl.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        reorderView.setOnRefurbishListListener(this);
        lvContent.setOnItemClickListener(this);
        // Prefills the search box with the keyword and, when present, the category name joined by
        // "+". For example, key "shoes" and categoryName "sports" show "shoes+sports", with the
        // cursor placed at the end.
        if (!TextUtils.isEmpty(goodsName)) {
            if (!TextUtils.isEmpty(classNameThird)) {
                etKey.setText(goodsName + "+" + classNameThird);
                etKey.setSelection((goodsName + "+" + classNameThird).length());//将光标移至文字末尾
            } else {
                etKey.setText(goodsName);
                etKey.setSelection(goodsName.length());//将光标移至文字末尾
            }
        }
        BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        moocStyleRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        //设置下拉刷新控的终端
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on the IME send action or a hardware Enter key. For Enter, only
                // ACTION_UP searches. ACTION_DOWN is consumed by returning true, so one key press
                // runs one search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction()==KeyEvent.ACTION_UP){
                        // The trimmed box text becomes the keyword for every later request,
                        // including load-more, until the next search.
                        goodsName=etKey.getText().toString().trim();
                        if (goodsName==null){
                            goodsName="";
                        }
                        reFushData();
                    }else {
                        return true;
                    }
                    Util.hideSoftInput(ZYShopListActivity.this);
                    return true;
                }
                return false;
            }
        });
        // With a merchant id the box searches inside that store, and the hint says so.
        if (!TextUtils.isEmpty(merchantId)) {
            etKey.setHint("检索店铺内商品");
        }
        // The badge is created here, during onCreate, so it exists before onResume first sets its
        // number.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);
        // The adapter is given the same lists instance. Every change below mutates that list in
        // place and then calls notifyDataSetChanged.
        adapter = new ZYShopListActivityAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        //初始数据
        reFushData();
    }

    private void initData() {
        msg.add("全部");
        msg.add("0-50");
        msg.add("50-100");
        msg.add("100-200");
        msg.add("200-500");
        msg.add("500以上");
        // getStringExtra returns null for missing extras, so absent keys replace the "" defaults
        // with null. Those nulls reach the request params and show up as "null" inside lastQuery.
        classOneId = getIntent().getStringExtra("classOneId");
        classTwoId = getIntent().getStringExtra("classTwoId");
        classThirdId = getIntent().getStringExtra("brandId");
        merchantId = getIntent().getStringExtra("merchantId");
        goodsName = getIntent().getStringExtra("key");
        classNameThird = getIntent().getStringExtra("categoryName");
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed refresh or load-more tasks so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_fl:
                // Clears the keyword text before opening the category picker. Its answer is
                // handled in onActivityResult, which checks the result code 10001 and ignores the
                // request code 1.
                etKey.setText("");
                Intent iA = new Intent(context, ShoppingTypeAc.class);
                iA.putExtra("from", "ZYShopListActivity");
                startActivityForResult(iA, 1);
                break;
            case R.id.et_key:
                // Tapping the box opens the search screen only when no second-level category is
                // set. It then finishes this activity. When a category is set, the tap does
                // nothing here and the box is edited in place.
                if (classTwoId==null || classTwoId.equals("")){
                    classNameThird="";
                    Intent ii=new Intent(context,ShopSearchActivity.class);
                    ii.putExtra("from",ShopSearchActivity.FROM_SELF);
                    ii.putExtra("classOneId",classOneId);
                    startActivity(ii);
                    finish();
                }
                break;
            case R.id.ib_shop:
                // When Util.toLogin returns false, the cart screen is not opened.
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent iC = new Intent(context, ShopCartsAc.class);
                iC.putExtra("from",2);
                iC.putExtra("type", "ZY");
                startActivity(iC);
                break;
        }
    }
    /** 初始化数据 */
    private void reFushData() {
        // Resets to the first page and clears the list, then notifies the adapter so old rows
        // vanish before the reply arrives. It refreshes the category label and sends the query to
        // the recommend endpoint when "type" is "tj" and to the search endpoint otherwise.
        pager.setFirstPage();
        lists.clear();
        adapter.notifyDataSetChanged();
        getCategoryName();
        if ("tj".equals(getIntent().getStringExtra("type"))) {
            getRecommendGoods(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId, classThirdId);
        } else {
            getSearchGoodsList(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId, classThirdId);
        }
    }

    /**
     * Called by the reorder bar. The indices are stored so that later load-more pages keep the
     * same order.
     */
    @Override
    public void refurbish(String xlIndex, String jgIndex, String hpIndex) {
        this.xlIndex = xlIndex;
        this.jgIndex = jgIndex;
        this.hpIndex = hpIndex;
        reFushData();
    }

    @Override
    public void filter() {
        showDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailInt = new Intent(context, ZYShopDetailAc.class);
        // position indexes lists directly, so it relies on the adapter's rows matching lists one
        // to one.
        detailInt.putExtra("id", lists.get(position).goodsId);
        startActivity(detailInt);
    }

    private void showDialog() {
        // The current filters are put in the arguments, presumably so the dialog can open with
        // them preset. Its callback writes the chosen values back into the fields.
        PPDialog dialog = new PPDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("msg", msg);
        bundle.putString("from", "ziying");
        bundle.putString("goodsName", goodsName);
        bundle.putString("classOneId", classOneId);
        bundle.putString("classTwoId", classTwoId);
        bundle.putString("classThirdId", classThirdId);
        bundle.putString("brandName", brandName);
        bundle.putString("zkPriceLess", zkPriceLess);
        bundle.putString("zkPriceGreat", zkPriceGreat);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "pp");
        dialog.setOnTwoSelectClick(new PPDialog.OnTwoSelectClick() {
            @Override
            public void onSelectClick(String zkPriceLess, String zkPriceGreat, String brandName, String ppId) {
                ZYShopListActivity.this.ppId = ppId;
                ZYShopListActivity.this.zkPriceGreat = zkPriceGreat;
                ZYShopListActivity.this.zkPriceLess = zkPriceLess;
                ZYShopListActivity.this.brandName = brandName;
                // The lower price bound selects the bucket code. For example, "100" sets
                // marketPrice to "2" and "500" sets it to "4". Any other value, or null, leaves
                // the previous code in place.
                if (zkPriceLess != null) {
                    switch (zkPriceLess) {
                    case "0":
                        marketPrice = "0";
                        break;
                    case "50":
                        marketPrice = "1";
                        break;
                    case "100":
                        marketPrice = "2";
                        break;
                    case "200":
                        marketPrice = "3";
                        break;
                    case "500":
                        marketPrice = "4";
                        break;
                    }
                }
                // A filter change reloads without the full loading state. The extra reset and
                // clear repeat what reFushData does anyway.
                isFirst=false;
                pager.setFirstPage();
                lists.clear();
                reFushData();
            }
        });
    }

    /** 非推荐商品请求 */
    private void getSearchGoodsList(String goodsSales, String isPrice, String goodsComment, String brandId, String marketPrice, String classOneId, String classTwoId, String classThirdId) {
        if (isFirst) progressLinearLayout.showLoading(ids);
        // Snapshots the page being requested and the filter string. Assigning lastQuery here marks
        // this as the newest request, so any earlier reply still in flight will fail the check in
        // done.
        final int requestedPage = pager.nextPage();
        final String requestedQuery = lastQuery = goodsName + "|" + goodsSales + "|" + isPrice + "|" + goodsComment + "|" + brandId + "|" + marketPrice + "|" + classOneId + "|" + classTwoId + "|" + classThirdId;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        params.put("goodsName", goodsName);
        params.put("goodsSales", goodsSales);
        params.put("isPrice", isPrice);
        params.put("goodsComment", goodsComment);
        params.put("brandId", brandId);
        params.put("marketPrice", marketPrice);
        params.put("classOneId", classOneId);
        params.put("classTwoId", classTwoId);
        params.put("classThirdId", classThirdId);
        params.put("classNameThird", classNameThird);
        params.put("merchantId", merchantId);
        UserManager.getInstance().getSearchGoodsList(context, params, new ServiceCallback<CommonListResult<GoodsListEntity>>() {

            @Override
            public void done(int code, CommonListResult<GoodsListEntity> result) {
                // Drops a reply whose page has been advanced or whose filters changed since
                // sending. For example, a page-1 reply for keyword "a" that arrives after a search
                // for "b" sees a different lastQuery and is ignored.
                if (requestedPage != pager.nextPage() || !requestedQuery.equals(lastQuery)) {
                    return;
                }
                // Clearing on page 1 makes a refresh replace the list instead of appending to
                // items that arrived in between.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page advances the pager. An empty reply leaves nextPage
                // unchanged, so the next load-more asks for the same page again.
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    adapter.notifyDataSetChanged();
                }
                // Null data counts as a failure and shows the retry screen. Non-null data with an
                // empty total list shows the "no goods" screen.
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressLinearLayout.showContent();
                    } else {
                        progressLinearLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "", ids);
                    }
                } else {
                    progressLinearLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String message, CommonListResult<GoodsListEntity> result) {
                Helper.showToast(message);
                progressLinearLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }

            @Override
            public void error(String message) {

            }
        });
    }

    /** 推荐商品请求 */
    private void getRecommendGoods(String goodsSales, String isPrice, String goodsComment, String brandId, String marketPrice, String classOneId, String classTwoId, String classThirdId) {
        if (isFirst) progressLinearLayout.showLoading(ids);
        final int requestedPage = pager.nextPage();
        final String requestedQuery = lastQuery = goodsName + "|" + goodsSales + "|" + isPrice + "|" + goodsComment + "|" + brandId + "|" + marketPrice + "|" + classOneId + "|" + classTwoId + "|" + classThirdId;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        params.put("goodsName", goodsName);
        params.put("goodsSales", goodsSales);
        params.put("isPrice", isPrice);
        params.put("goodsComment", goodsComment);
        params.put("brandId", brandId);
        params.put("marketPrice", marketPrice);
        params.put("classOneId", classOneId);
        params.put("classTwoId", classTwoId);
        params.put("classThirdId", classThirdId);
        params.put("classNameThird", classNameThird);
        params.put("merchantId", merchantId);
        UserManager.getInstance().getRecommendGoodsAll(context, params, new ServiceCallback<CommonListResult<GoodsListEntity>>() {
            @Override
            public void done(int code, CommonListResult<GoodsListEntity> result) {
                if (requestedPage != pager.nextPage() || !requestedQuery.equals(lastQuery)) {
                    return;
                }
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                    pager.setCurrentPage(pager.nextPage(), result.data.size());
                    adapter.notifyDataSetChanged();
                }
                if (result.data != null) {
                    if (lists.size() > 0) {
                        progressLinearLayout.showContent();
                    } else {
                        progressLinearLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "", ids);
                    }
                } else {
                    progressLinearLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String message) {
                progressLinearLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's ids replace the current ones, with the "brandId" extra again becoming
        // classThirdId. The list then reloads from page one.
        if (resultCode == 10001 && data != null) {
            classOneId = data.getStringExtra("classOneId");
            classTwoId = data.getStringExtra("classTwoId");
            classThirdId = data.getStringExtra("brandId");
            reFushData();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a one-second delay the list reloads from page one. endRefreshing runs as soon as
        // the request is sent, not when its reply arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst=false;
                pager.setFirstPage();
                lists.clear();
                reFushData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isFirst=false;
        // Returning false when the pager reports the last page tells the refresh layout that no
        // more load is under way, and no request is sent.
        if (pager.isLastPage()) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeats the endpoint choice made in reFushData, using the stored filters, but
                // without resetting the pager, so the next page is appended.
                if ("tj".equals(getIntent().getStringExtra("type"))) {
                    getRecommendGoods(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId, classThirdId);
                } else {
                    getSearchGoodsList(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId, classThirdId);
                }
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }

    /** 购物车 */
    @Override
    public void onSeckillClick(int position) {
        // Does nothing unless Util.toLogin returns true. The position indexes lists the same way
        // onItemClick does.
        if (!Util.toLogin(context)) {
            return;
        }
        // Adds the goods and merchant at that row to the cart, then fetches the new cart count.
        // Each completion path calls hideProgressDialog.
        CommonInterfaceRequest.addGoodsCart(context, lists.get(position).goodsId, lists.get(position).merchantId, "1", "01", "", new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                App.toast("加入购物车成功");
                CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int code, StringResult result) {
                        // Unlike onResume, an empty count leaves the badge unchanged instead of
                        // setting it to zero.
                        if (!TextUtils.isEmpty(result.data)) {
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
            public void error(String message) {
                ((BaseActivity) context).hideProgressDialog();
                App.toast(message);
            }
        });
    }

    /** 失败页面点击事件 */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isFirst=true;
            pager.setFirstPage();
            lists.clear();
            reFushData();
        }
    };

    private void getCategoryName() {
        // Each reload shows the progress dialog until the category name returns, whether it
        // succeeds or fails. It sends the same three class ids as the list request.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("classOneId", classOneId);
        params.put("classTwoId", classTwoId);
        params.put("classThirdId", classThirdId);
        UserManager.getInstance().getCategroyName(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                tv_types.setText(getNullData(result.data));
                // The label is hidden whenever the returned name resolves to empty text, so no
                // blank row is left above the list.
                if (TextUtils.isEmpty(tv_types.getText())) {
                    tv_types.setVisibility(View.GONE);
                } else {
                    tv_types.setVisibility(View.VISIBLE);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
            }
        });
    }
}
