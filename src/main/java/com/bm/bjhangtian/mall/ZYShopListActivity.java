/*
 * Shows a paged goods list that the user can search, sort and filter, and lets them open an item
 * or add it to the cart. Every filter change goes through reFushData, which resets the pager and
 * rows, refetches the category label, and then calls getRecommendGoods when the intent's "type" is
 * "tj" or getSearchGoodsList otherwise. Both fetchers record each request's page and a filter key
 * in lastQuery. Their callbacks then fill the lists field, which the adapter displays. Each
 * accepted list reply also triggers getBrandList, whose result feeds the price/brand popup that
 * reports back through mhandler. Pull-to-refresh and load-more post one-second delayed fetches on
 * refreshHandler.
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
import com.bm.base.adapter.ZYShopListActivityAdapter;
import com.bm.bjhangtian.R;
import com.bm.dialog.PopupUtil;
import com.bm.entity.BrandListEntity;
import com.bm.entity.GoodsListEntity;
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
 * 自营商品列表界面
 */
public class ZYShopListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ZYShopListActivityAdapter.OnSeckillClick {

    private LinearLayout root;
    private ImageButton ibLeft;
    private LinearLayout llKey;
    private EditText etKey;
    private TextView ibFl;
    private ImageButton ibShop;
    private RelativeLayout rlXl;
    private TextView tvXl;
    private RelativeLayout rlJg;
    private TextView tvJg;
    private RelativeLayout rlZssp;
    private TextView tvZssp;
    private RelativeLayout rlSx;
    private TextView tvSx;
    private ListView lvContent;
    /**
     * Same list instance the adapter was built with in initData, so each clear or addAll must be
     * followed by adapter.notifyDataSetChanged for the ListView to match; onItemClick and
     * onSeckillClick index into it by row position.
     */
    private List<GoodsListEntity> lists = new ArrayList<>();
    private ZYShopListActivityAdapter adapter = null;
    /**
     * Page size 10 matches the pageSize "10" both fetchers send; nextPage supplies the page to
     * request, and isLastPage is what stops load-more.
     */
    Pager pager = new Pager(10);
    // 查询关键字
    private String goodsName = "";
    // 销量
    private boolean xlFlag = true;
    // 价格
    private boolean jgFlag = true;
    // 好评
    private boolean hpFlag = true;
    // 销量
    private String xlIndex = "";
    // 价格
    private String jgIndex = "";
    // 好评
    private String hpIndex = "";
    // 三个id
    private String classThridId = "";
    /**
     * Set from intent extras in initData and replaced by onActivityResult; a missing extra leaves
     * a null, which is put into the request map as is and appears as the text "null" inside the
     * lastQuery key.
     */
    private String classOneId = "";
    private String classTwoId = "";
    // 市场价
    private String marketPrice = "";
    // 品牌
    private String ppId = "";
    // The filters of the latest list request. A reply to other filters is dropped in getSearchGoodsList and getRecommendGoods.
    private String lastQuery = "";
    /**
     * Switches between loading, content, empty and error views; the full loading view is used only
     * while isFirst is true.
     */
    ProgressFrameLayout progressRelativeLayout2;
    BGARefreshLayout mRefreshLayout;
    /**
     * Carries the one-second delayed fetches posted by the pull-to-refresh and load-more
     * callbacks.
     */
    private final Handler refreshHandler = new Handler();
    /**
     * Message what value handed to PopupUtil.showPopupWindowSX and matched in mhandler to
     * recognise the filter popup's result.
     */
    private static final int POPCODE = 2;
    // 标签
    private TextView tv_types;
    View views;
    /**
     * Cart count badge, bound to ibShop in initView; onResume and onSeckillClick update its
     * number.
     */
    QBadgeView qBadgeView;
    /**
     * Shop filter from the intent; sent as merchantId with every list request, and when non-empty
     * the search hint changes to searching within the shop.
     */
    private String merchantId = "";
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zy_shop_list);
        // initView and the adapter built in initData both use context, so it is set before
        // initView runs.
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取购物车数量
        if (Util.isLogin(context)) {
            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {

                @Override
                public void done(int what, StringResult obj) {
                    // An empty reply shows 0; otherwise the text is parsed with Integer.valueOf
                    // and shown as the count.
                    if (!TextUtils.isEmpty(obj.data)) {
                        qBadgeView.setBadgeNumber(Integer.valueOf(obj.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                    } else {
                        qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                    }
                }

                @Override
                public void error(String msg) {

                }
            });
        }
    }

    /**
     * Binds views, seeds the search box from the "key" extra, wires listeners and the refresh
     * layout, and ends with initData, which creates the adapter and issues the first load.
     */
    private void initView() {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress);
        tv_types = (TextView) findBy(R.id.tv_types);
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
        // The "key" extra prefills both the box and goodsName so the first request searches it;
        // the cursor is moved to the end only for a non-empty value, since length() on a missing
        // extra would throw.
        etKey.setText(getIntent().getStringExtra("key"));
        goodsName = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key"))) {
            etKey.setSelection(getIntent().getStringExtra("key").length());
        }
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        ibLeft.setOnClickListener(this);
        ibFl.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        rlXl.setOnClickListener(this);
        rlJg.setOnClickListener(this);
        rlZssp.setOnClickListener(this);
        rlSx.setOnClickListener(this);
        lvContent.setOnItemClickListener(this);
        etKey.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Fires on the keyboard send action or the Enter key; true is returned for both
                // key-down and key-up, but only the up action, or a send with no KeyEvent, starts
                // the search, so one Enter press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 软键盘发送时没有按键事件，按抬起处理
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            // The trimmed text becomes goodsName and reFushData restarts from page
                            // one with the other filters kept; an empty box searches with an empty
                            // name.
                            goodsName = etKey.getText().toString().trim();
                            if (goodsName == null) {
                                goodsName = "";
                            }
                            reFushData();
                            Util.hideSoftInput(ZYShopListActivity.this);
                            break;
                    }
                    result = true;
                }
                return result;
            }
        });
        merchantId = getIntent().getStringExtra("merchantId");
        if (!TextUtils.isEmpty(merchantId)) {
            etKey.setHint("检索店铺内商品");
        }
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);
        initData();
    }

    private void initData() {
        // These six labels are the price choices in the filter popup; mhandler turns position 0
        // into no price limit and position p into marketPrice p - 1, e.g. "100-200" at position 3
        // sends "2".
        msg.add("全部");
        msg.add("0-50");
        msg.add("50-100");
        msg.add("100-200");
        msg.add("200-500");
        msg.add("500以上");
        // The adapter is built over the shared lists field and reports add-to-cart taps back
        // through onSeckillClick.
        adapter = new ZYShopListActivityAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        classOneId = getIntent().getStringExtra("classOneId");
        classTwoId = getIntent().getStringExtra("classTwoId");
        // The third-level id is read from the "brandId" extra, the same key onActivityResult uses,
        // before the first load runs with these ids.
        classThridId = getIntent().getStringExtra("brandId");
        reFushData();
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks keeps a refresh or load-more posted less than a second
        // earlier from firing after the activity is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.ib_shop:
                // The cart opens with type "ZY" only when Util.toLogin returns true.
                if (Util.toLogin(context)) {
                    Intent intent = new Intent(context, ShopCartsAc.class);
                    intent.putExtra("type", "ZY");
                    startActivity(intent);
                }
                break;
            case R.id.ib_fl:
                // Category picker; onActivityResult accepts its result by resultCode 10001 and
                // does not check this request code 1.
                Intent intent = new Intent(context, ShoppingTypeAc.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_xl:
                // clearState(1) empties all sort strings and resets the other headers' flags but
                // keeps xlFlag, so taps alternate: first "1" with the up arrow, then "0" with the
                // down arrow. Example: sales, sales, price sends goodsSales "1", then "0", then
                // isPrice "1" with goodsSales empty.
                clearState(1);
                if (xlFlag) {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    xlIndex = "1";
                } else {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    xlIndex = "0";
                }
                xlFlag = xlFlag ? false : true;
                reFushData();
                break;
            case R.id.rl_jg:
                // Price header alternates the same way using jgFlag and jgIndex, sent as isPrice.
                clearState(2);
                if (jgFlag) {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    jgIndex = "1";
                } else {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    jgIndex = "0";
                }
                jgFlag = jgFlag ? false : true;
                reFushData();
                break;
            case R.id.rl_zssp:
                // Third header alternates hpIndex, sent as goodsComment, in the same way.
                clearState(3);
                if (hpFlag) {
                    tvZssp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    hpIndex = "1";
                } else {
                    tvZssp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    hpIndex = "0";
                }
                hpFlag = hpFlag ? false : true;
                reFushData();
                break;
            case R.id.rl_sx:
                // Opens the price/brand popup with the current selections index and ppindex and
                // the latest brand list; the choice returns as a POPCODE message to mhandler.
                PopupUtil.showPopupWindowSX(new Message(), this, context, msg, rlSx, mhandler, POPCODE, views, tvSx, index, brandListEntities, ppindex);
                break;
            default:
                break;
        }
    }

    /**
     * Rows are cleared and the adapter notified before the request goes out, so old results never
     * show under new filters while loading; the pager reset makes the fetcher ask for page one and
     * replace rather than append.
     */
    private void reFushData() {
        pager.setFirstPage();
        lists.clear();
        adapter.notifyDataSetChanged();
        getCategoryName();
        if ("tj".equals(getIntent().getStringExtra("type"))) {
            getRecommendGoods(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId, classThridId);
        } else {
            getSearchGoodsList(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId, classThridId);
        }
    }

    /**
     * Returns every header icon to the down arrow and empties all three sort strings, so at most
     * one sort is sent; the tapped column keeps its flag so its direction keeps alternating, while
     * the other flags return to true. Any other type resets all three flags.
     */
    private void clearState(int type) {
        xlIndex = "";
        jgIndex = "";
        hpIndex = "";
        if (1 == type) {
            jgFlag = true;
            hpFlag = true;
        } else if (2 == type) {
            xlFlag = true;
            hpFlag = true;
        } else if (3 == type) {
            xlFlag = true;
            jgFlag = true;
        } else {
            jgFlag = true;
            xlFlag = true;
            hpFlag = true;
        }
        tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
        tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
        tvZssp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(context, ZYShopDetialAc.class);
        // position is used directly as an index into lists to get the goodsId passed to the detail
        // screen.
        intent.putExtra("id", lists.get(position).goodsId);
        startActivity(intent);
    }

    /**
     * Loads the brands for the current category ids and name. The reply replaces brandListEntities
     * in place, the list mhandler indexes with arg2 - 1; on failure the previous brands stay.
     */
    private void getBrandList(String classOneId, String classTwoId, String classThridId, String goodsName) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // classOneId	一级分类id
        map.put("classOneId", classOneId);
        // classTwoId	二级分类id
        map.put("classTwoId", classTwoId);
        // classThridId	三级分类id
        map.put("classThridId", classThridId);
        // goodsName	商品名称
        map.put("goodsName", goodsName);
        UserManager.getInstance().getBrandList(context, map, new ServiceCallback<CommonListResult<BrandListEntity>>() {

            @Override
            public void done(int what, CommonListResult<BrandListEntity> obj) {
                brandListEntities.clear();
                if (obj.data != null && obj.data.size() > 0) {
                    brandListEntities.addAll(obj.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
            }
        });
    }

    private void getSearchGoodsList(String goodsSales, String isPrice, String goodsComment, final String brandId, String marketPrice, final String classOneId, final
    String classTwoId, final String classThridId) {
        // The whole-page loading view is used only for a first or retried load; refresh and
        // load-more show the dialog instead and keep rows visible.
        if (isFirst) {
            progressRelativeLayout2.showLoading();
        } else {
            showProgressDialog();
        }
        final int requestedPage = pager.nextPage();
        // requestedPage and requestedQuery capture what this request asks for, and lastQuery takes
        // the same key. Example: goodsName "tea", price sort "1", ids 1, 2, 3 gives
        // "tea||1||||1|2|3".
        final String requestedQuery = lastQuery = goodsName + "|" + goodsSales + "|" + isPrice + "|" + goodsComment + "|" + brandId + "|" + marketPrice + "|" + classOneId + "|" + classTwoId + "|" + classThridId;
        // pageIndex comes from the same pager state captured in requestedPage; the name sent is
        // the goodsName field, i.e. whatever the search box last submitted.
        HashMap<String, String> map = new HashMap<>();
        // pageIndex	分页查询列表当前页码
        map.put("pageIndex", pager.nextPageToStr());
        // pageSize	分页查询列表当前页包含的显示记录数目
        map.put("pageSize", "10");
        // goodsName	商品名称
        map.put("goodsName", goodsName);
        // goodsSales	销量排序
        map.put("goodsSales", goodsSales);
        map.put("isPrice", isPrice);
        // goodsComment	好评排序
        map.put("goodsComment", goodsComment);
        // brandId	品牌ID
        map.put("brandId", brandId);
        // marketPrice	市场价区间
        map.put("marketPrice", marketPrice);
        // classOneId	一级分类id
        map.put("classOneId", classOneId);
        // classTwoId	二级分类id
        map.put("classTwoId", classTwoId);
        // classThridId	三级分类id
        map.put("classThridId", classThridId);
        // merchantId	商户id
        map.put("merchantId", merchantId);
        UserManager.getInstance().getSearchGoodsList(context, map, new ServiceCallback<CommonListResult<GoodsListEntity>>() {

            @Override
            public void done(int what, CommonListResult<GoodsListEntity> obj) {
                // If the pager has moved to another page or lastQuery changed since this request,
                // e.g. after a sort tap while page 1 was loading, the reply leaves rows and status
                // view untouched.
                if (requestedPage != pager.nextPage() || !requestedQuery.equals(lastQuery)) {
                    return;
                }
                // A page-one reply replaces any rows present instead of appending to them.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                // Only a non-empty page is appended and recorded in the pager with its item count;
                // for an empty page this code does not advance the pager.
                if (obj.data != null && obj.data.size() > 0) {
                    lists.addAll(obj.data);
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());
                }
                adapter.notifyDataSetChanged();
                // Status follows the whole list, not this page: null data shows the retry error,
                // an empty list shows the empty state, and existing rows keep the content view, so
                // an empty later page still shows earlier rows.
                if (obj.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout2.showContent();
                    } else {
                        progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                    }

                } else {
                    progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
                // Brands are refreshed after every accepted reply, even one with null data, using
                // the ids this request was sent with.
                getBrandList(classOneId, classTwoId, classThridId, goodsName);
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                // A failed request shows the retry view whatever rows are already loaded; its
                // button runs errorClickListener.
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                hideProgressDialog();
            }
        });

    }

    /**
     * Mirrors getSearchGoodsList step for step, including the page and filter-key check and the
     * status handling, but calls getRecommendGoodsAll; the callers choose it when the intent type
     * is "tj", so the two methods behave alike only while kept in step.
     */
    private void getRecommendGoods(String goodsSales, String isPrice, String goodsComment, final String brandId, String marketPrice, final String classOneId, final String classTwoId, final
    String classThridId) {
        if (isFirst) {
            progressRelativeLayout2.showLoading();
        } else {
            showProgressDialog();
        }
        // Same page and key capture as the search path; both write lastQuery, so whichever request
        // was sent last is the only one accepted.
        final int requestedPage = pager.nextPage();
        final String requestedQuery = lastQuery = goodsName + "|" + goodsSales + "|" + isPrice + "|" + goodsComment + "|" + brandId + "|" + marketPrice + "|" + classOneId + "|" + classTwoId + "|" + classThridId;
        HashMap<String, String> map = new HashMap<>();
        // pageIndex	分页查询列表当前页码
        map.put("pageIndex", pager.nextPageToStr());
        // pageSize	分页查询列表当前页包含的显示记录数目
        map.put("pageSize", "10");
        // goodsName	商品名称
        map.put("goodsName", goodsName);
        // goodsSales	销量排序
        map.put("goodsSales", goodsSales);
        map.put("isPrice", isPrice);
        // goodsComment	好评排序
        map.put("goodsComment", goodsComment);
        // brandId	品牌ID
        map.put("brandId", brandId);
        // marketPrice	市场价区间
        map.put("marketPrice", marketPrice);
        // classOneId	一级分类id
        map.put("classOneId", classOneId);
        // classTwoId	二级分类id
        map.put("classTwoId", classTwoId);
        // classThridId	三级分类id
        map.put("classThridId", classThridId);
        // merchantId	商户id
        map.put("merchantId", merchantId);
        UserManager.getInstance().getRecommendGoodsAll(context, map, new ServiceCallback<CommonListResult<GoodsListEntity>>() {
            @Override
            public void done(int what, CommonListResult<GoodsListEntity> obj) {
                // Replies for an older page or filter set are ignored here as well.
                if (requestedPage != pager.nextPage() || !requestedQuery.equals(lastQuery)) {
                    return;
                }
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (obj.data != null && obj.data.size() > 0) {
                    lists.addAll(obj.data);
                    pager.setCurrentPage(pager.nextPage(), obj.data.size());
                }
                adapter.notifyDataSetChanged();
                if (obj.data != null) {
                    if (lists.size() > 0) {
                        progressRelativeLayout2.showContent();
                    } else {
                        progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                    }
                } else {
                    progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
                // As in the search path, brands are reloaded after each accepted reply.
                getBrandList(classOneId, classTwoId, classThridId, goodsName);
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                hideProgressDialog();
            }
        });

    }

    /**
     * Price labels for the filter popup, filled in initData; their positions are what mhandler
     * receives in arg1.
     */
    List<String> msg = new ArrayList<>();
    /**
     * Popup selections kept between openings: index is the price position and ppindex the brand
     * position, 0 meaning all for each.
     */
    private int index = 0;
    private int ppindex = 0;
    /**
     * Receives the popup result, arg1 being the price position and arg2 the brand position.
     * Example: "200-500" (position 4) and the second brand set marketPrice "3" and ppId to
     * brandListEntities.get(1).id, then reload from page one.
     */
    WeakHandler mhandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case POPCODE:
                    index = message.arg1;
                    ppindex = message.arg2;
                    // 0 表示全部价格，其余为价格区间下标减一
                    if (message.arg1 == 0) {
                        marketPrice = "";
                    } else {
                        marketPrice = (message.arg1 - 1) + "";
                    }
                    if (message.arg2 == 0) {
                        ppId = "";
                    } else {
                        // arg2 - 1 indexes the list filled by the latest getBrandList, so it
                        // relies on that list matching what the popup displayed.
                        ppId = brandListEntities.get(message.arg2 - 1).id;
                    }
                    reFushData();
                    break;
            }
            return false;
        }
    });
    /**
     * Brands offered in the filter popup; getBrandList clears and refills this same instance.
     */
    private List<BrandListEntity> brandListEntities = new ArrayList<>();
    /**
     * True for the initial load and after a retry tap, so the full loading view is shown;
     * pull-to-refresh and load-more set it false.
     */
    boolean isFirst = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 10001 and data replaces all three category ids and reloads; other
        // results leave the filters as they were.
        if (resultCode == 10001 && data != null) {
            classOneId = data.getStringExtra("classOneId");
            classTwoId = data.getStringExtra("classTwoId");
            classThridId = data.getStringExtra("brandId");
            reFushData();
        }
    }

    /**
     * Retry button of the error view: sets isFirst so the reload uses the full loading view, then
     * reloads with the current filters.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isFirst = true;
            pager.setFirstPage();
            lists.clear();
            reFushData();
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After one second, reloads page one with the current filters without refetching the
        // category label; endRefreshing runs right after the request is sent, not when its reply
        // arrives.
        refreshHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isFirst = false;
                pager.setFirstPage();
                lists.clear();
                adapter.notifyDataSetChanged();
                if ("tj".equals(getIntent().getStringExtra("type"))) {
                    getRecommendGoods(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId,
                            classThridId);
                } else {
                    getSearchGoodsList(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId,
                            classThridId);
                }
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Any load-more attempt marks the screen as past its first load, so later fetches use the
        // dialog.
        isFirst = false;
        // Returning false on the last page tells the layout there is nothing more; otherwise the
        // next page is requested after one second without resetting the pager, so the fetcher's
        // nextPage continues after the loaded rows.
        if (pager.isLastPage()) {
            return false;
        } else {
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("tj".equals(getIntent().getStringExtra("type"))) {
                        getRecommendGoods(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId,
                                classThridId);
                    } else {
                        getSearchGoodsList(xlIndex, jgIndex, hpIndex, ppId, marketPrice, classOneId, classTwoId,
                                classThridId);
                    }
                    // endLoadingMore runs once the request is sent, before its reply.
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
            return true;
        }
    }

    @Override
    public void onSeckillClick(int position) {
        // Adds the tapped row's goods only when Util.toLogin returns true, sending its goodsId and
        // merchantId with the fixed values "1", "01" and an empty string.
        if (Util.toLogin(context)) {
            CommonInterfaceRequest.addGoodsCart(context, lists.get(position).goodsId, lists.get(position).merchantId, "1", "01", "", new
                    ServiceCallback<StringResult>() {
                        @Override
                        public void done(int what, StringResult obj) {
                            App.toast("加入购物车成功");
                            // On success the cart count is refetched; unlike onResume, an empty
                            // count leaves the badge unchanged.
                            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {

                                @Override
                                public void done(int what, StringResult obj) {
                                    if (!TextUtils.isEmpty(obj.data)) {
                                        qBadgeView.setBadgeNumber(Integer.valueOf(obj.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                                    }
                                    hideProgressDialog();
                                }

                                @Override
                                public void error(String msg) {
                                    hideProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void error(String msg) {
                            hideProgressDialog();
                            // A failure shows the server's message as a toast.
                            App.toast(msg);
                        }
                    });
        }
    }

    /**
     * 根据一级，二级，三级分类id 获得分类名称
     */
    private void getCategoryName() {
        // Each reload shows the dialog until the category reply arrives or fails.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("classOneId", classOneId);
        map.put("classTwoId", classTwoId);
        map.put("classThridId", classThridId);
        UserManager.getInstance().getCategroyName(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                // The reply text goes through getNullData before display, and the label is hidden
                // whenever the resulting text is empty, so no blank label row remains.
                tv_types.setText(BaseActivity.getNullData(obj.data));
                if (TextUtils.isEmpty(tv_types.getText())) {
                    tv_types.setVisibility(View.GONE);
                } else {
                    tv_types.setVisibility(View.VISIBLE);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                // A failure keeps the previous label and shows the message in a dialog toast.
                dialogToast(msg);
            }
        });

    }

}
