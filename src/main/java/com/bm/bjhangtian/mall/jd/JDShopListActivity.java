/*
 * Lists products for a category, brand or keyword and shows an advert banner above them. Pages of
 * ten are loaded from UserManager.productDetailList into a ListView. Every product load goes
 * through getProductList, which reads the shared filter fields (sort, xlIndex, price bounds,
 * brandName, class ids, productCname) and the pager. The sort headers, filter dialog,
 * pull-to-refresh, retry button and category result all reset the pager and list before calling
 * it; load-more calls it unchanged, and responses that arrive after the page or filters have
 * changed are dropped. A cart badge is refreshed on resume and after a row's add-to-cart tap, and
 * banner taps open a web page, a notice or a product detail depending on the advert's source.
 */
package com.bm.bjhangtian.mall.jd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDShopListActivityAdapter;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.MedicalCare.HealthNoticeDetailAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.PPDialog;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShopSearchActivity;
import com.bm.entity.AdvertEntity;
import com.bm.entity.ProductListEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class JDShopListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate
        , JDShopListActivityAdapter.OnSeckillClick, OnItemClickListener {
    /**
     * When true, the next non-empty page scrolls the list back to the top; it is reset to false
     * after every non-empty page.
     */
    boolean isFirstIndex = false;
    /**
     * Page number the server reported for the last page received, kept as a string; the request
     * asks for this plus one, so "0" asks for page 1. It must parse as an integer, or
     * Integer.valueOf throws when the next request is built.
     */
    String currentPage = "0";
    ConvenientBanner convenientBanner;
    View views;
    private List<String> networkImages = new ArrayList<>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/sample_2016-01-01_06-45-58.jpg"};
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
    private List<ProductListEntity.JDResult> lists = new ArrayList<>();//列表数据
    private JDShopListActivityAdapter adapter = null;
    private String productCname = "";
    /**
     * Its nextPage() value tags each request so a late response can be recognised and dropped;
     * every new query calls setFirstPage before loading.
     */
    Pager pager = new Pager(10);
    /**
     * Only handed to the filter dialog; the request itself builds its category parameter from the
     * class ids and brandId.
     */
    private String categoryId;
    private String goodsName;//所搜关键词
    private String brandId = "";
    private String classOneId = "";
    private String classTwoId = "";
    private Context context;
    private String categoryName = "";//一级分类名称
    /**
     * True means the next tap on the sales header sorts ascending; jgFlag does the same for price.
     */
    private boolean xlFlag = true;//销量顺序
    private boolean jgFlag = true;
    /**
     * "asc", "desc" or empty; clearState empties both this and sort, so a header tap leaves at
     * most one of the two orderings set.
     */
    private String xlIndex = "";
    private String sort = "";
    /**
     * Price-range labels passed to the filter dialog.
     */
    ArrayList<String> msg = new ArrayList<>();
    BGARefreshLayout mRefreshLayout;
    /**
     * Filled by holdViews and passed to the progress layout with its loading and empty states,
     * keeping the search bar and condition bar listed.
     */
    List<Integer> ids = new ArrayList<>();
    ProgressLinearLayout progressLinearLayout;

    /**
     * Set from the filter dialog's callback; these three fields also take part in the
     * stale-response check in getProductList.
     */
    String zkPriceLess = "";
    String zkPriceGreat = "";
    String brandName = "";
    /**
     * When true, getProductList puts the page into its full-screen loading state. The retry button
     * sets it; refresh, load-more and the filter dialog clear it so the current list stays on
     * screen.
     */
    boolean isFirst = true;
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry from the error state: restart at the first page with an empty list and show
            // the loading state again.
            isFirst = true;
            pager.setFirstPage();
            lists.clear();
            adapter.notifyDataSetChanged();
            currentPage = "0";
            getProductList();
        }
    };
    QBadgeView qBadgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_shop_list);
        context = this;
        initView();
        rl_top.setVisibility(View.GONE);
    }

    private void initView() {
        // Intent extras may be missing and arrive as null; only productCname is replaced with an
        // empty string, while brandId is checked with TextUtils.isEmpty before use.
        classOneId = getIntent().getStringExtra("classOneId");
        classTwoId = getIntent().getStringExtra("classTwoId");
        brandId = getIntent().getStringExtra("brandId");
        productCname = getIntent().getStringExtra("key");
        categoryName = getIntent().getStringExtra("categoryName");
        if (productCname == null)
            productCname = "";
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        progressLinearLayout = (ProgressLinearLayout) findViewById(R.id.progressLinearLayout);
        views = (View) findViewById(R.id.view);
        ibLeft = findBy(R.id.ib_back);
        llKey = findBy(R.id.ll_key);
        etKey = findBy(R.id.et_key);
        ibFl = findBy(R.id.ib_fl);
        ibShop = findBy(R.id.ib_shop);
        rlXl = findBy(R.id.rl_xl);
        tvXl = findBy(R.id.tv_xl);
        rlJg = findBy(R.id.rl_jg);
        tvJg = findBy(R.id.tv_jg);
        rlZssp = findBy(R.id.rl_zssp);
        tvZssp = findBy(R.id.tv_zssp);
        rlSx = findBy(R.id.rl_sx);
        tvSx = findBy(R.id.tv_sx);
        lvContent = findBy(R.id.lv_content);
        ibLeft.setOnClickListener(this);
        ibFl.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        rlXl.setOnClickListener(this);
        rlJg.setOnClickListener(this);
        rlZssp.setOnClickListener(this);
        rlSx.setOnClickListener(this);
        etKey.setOnClickListener(this);
        lvContent.setOnItemClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);//为刷新增加的代码
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);//设置头部颜色
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);
        // A keyword search drops the brand so the request omits the category parameter. Example:
        // key "milk" with categoryName "drinks" fills the box with "milk+drinks" and puts the
        // cursor after the last character.
        if (!TextUtils.isEmpty(productCname)) {
            if (!TextUtils.isEmpty(categoryName)) {
                etKey.setText(productCname + "+" + categoryName);
                etKey.setSelection((productCname + "+" + categoryName).length());
            } else {
                etKey.setText(productCname);
                etKey.setSelection(productCname.length());
            }
            brandId = "";
            categoryId = "";//一级分类Id
            goodsName = productCname;
        } else {
            // Without a keyword the dialog's categoryId is just the first-level id followed by a
            // separator.
            categoryId = classOneId + ";";
            goodsName = "";
        }
        holdViews();
        initData();
        advertListJD();
    }

    /**
     * These ids go to showLoading and showEmpty.
     */
    private void holdViews() {
        ids.add(R.id.rl_search_bar);
        ids.add(R.id.ll_condition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is fetched only for a logged-in user; otherwise the badge keeps whatever
        // it showed before.
        if (!Util.isLogin(context))
            return;
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult result) {
                // The count must be a numeric string for Integer.valueOf; an empty value shows
                // zero.
                if (!TextUtils.isEmpty(result.data)) {
                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data)).setBadgeGravity(Gravity.TOP | Gravity.END).setGravityOffset(6, true);
                } else {
                    qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.TOP | Gravity.END).setGravityOffset(6, true);
                }
            }

            @Override
            public void error(String s) {

            }
        });
    }

    /**
     * Fills the price labels once, attaches the adapter over the shared lists field (later loads
     * mutate that same list) and starts the first load from page 1.
     */
    private void initData() {
        msg.add("全部");
        msg.add("0-50");
        msg.add("50-100");
        msg.add("100-200");
        msg.add("200-500");
        msg.add("500以上");
        adapter = new JDShopListActivityAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        currentPage = "0";
        getProductList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_key:
                // Tapping the search box hands the current class and brand ids to the search
                // screen and closes this one, so a new search opens a fresh list screen.
                Intent intent_order = new Intent(this, ShopSearchActivity.class);
                intent_order.putExtra("from", ShopSearchActivity.FROM_JD);
                intent_order.putExtra("classOneId", classOneId);
                intent_order.putExtra("classTwoId", classTwoId);
                intent_order.putExtra("brandId", brandId);
                startActivity(intent_order);
                finish();
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_fl:
                finish();
                break;
            case R.id.ib_shop:
                // Util.toLogin returning false stops here, so the cart opens only for a logged-in
                // user.
                if (!Util.toLogin(context))
                    return;
                intent_order = new Intent(context, ShopCartsAc.class);
                startActivity(intent_order);
                break;
            case R.id.rl_jg:
                // clearState(2) resets the sales flag and clears both orderings before the price
                // order is chosen. Example: first tap gives "asc" with the up arrow; a second tap
                // gives "desc"; a sales tap in between resets jgFlag, so the next price tap starts
                // at "asc" again.
                clearState(2);
                tvXl.setTextColor(getResources().getColor(R.color.text_mine));
                tvJg.setTextColor(getResources().getColor(R.color.text_orange));
                tvSx.setTextColor(getResources().getColor(R.color.text_mine));
                if (jgFlag) {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.fi_shangla, 0);
                    //价格从小到大
                    sort = "asc";
                } else {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.fi_xiala, 0);
                    //价格从大到小
                    sort = "desc";
                }
                jgFlag = !jgFlag;
                reFushData();
                break;
            case R.id.rl_zssp:
                break;
            case R.id.rl_sx:
                tvXl.setTextColor(getResources().getColor(R.color.text_mine));
                tvJg.setTextColor(getResources().getColor(R.color.text_mine));
                tvSx.setTextColor(getResources().getColor(R.color.text_orange));
                // The dialog receives the current filters so it can show them; the chosen values
                // come back through the callback below.
                PPDialog dialogFragment = new PPDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("msg", msg);
                bundle.putString("from", "jingdong");
                bundle.putString("categoryId", categoryId);
                bundle.putString("categoryName", categoryName);
                bundle.putString("goodsName", goodsName);
                bundle.putString("zkPriceLess", zkPriceLess);
                bundle.putString("zkPriceGreat", zkPriceGreat);
                bundle.putString("brandName", brandName);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "pp");
                dialogFragment.setOnTwoSelectClick(new PPDialog.OnTwoSelectClick() {
                    @Override
                    public void onSelectClick(String zkPriceLessF, String zkPriceGreatF, String brandNameF, String se) {
                        zkPriceLess = zkPriceLessF;
                        zkPriceGreat = zkPriceGreatF;
                        brandName = brandNameF;
                        isFirst = false;
                        pager.setFirstPage();
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = "0";
                        getProductList();
                    }
                });
                break;
            case R.id.rl_xl:
                // Mirror of the price header: clearState(1) resets the price flag, then sales
                // order alternates between "asc" and "desc" on each tap.
                clearState(1);
                tvXl.setTextColor(getResources().getColor(R.color.text_orange));
                tvJg.setTextColor(getResources().getColor(R.color.text_mine));
                tvSx.setTextColor(getResources().getColor(R.color.text_mine));
                if (xlFlag) {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.fi_shangla, 0);
                    //销量从小到大
                    xlIndex = "asc";
                } else {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.fi_xiala, 0);
                    //销量从大到小
                    xlIndex = "desc";

                }
                xlFlag = !xlFlag;
                reFushData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying this code and data replaces the class and brand ids and clears
        // the keyword.
        if (resultCode == 10001 && data != null) {
            classOneId = data.getStringExtra("classOneId");
            classTwoId = data.getStringExtra("classTwoId");
            brandId = data.getStringExtra("brandId");
            productCname = "";
            etKey.setText(productCname);
            // getProductList reads classOneId, classTwoId and brandId directly, so this reload
            // already uses the new ids even though categoryId is rebuilt after it; categoryId only
            // feeds the filter dialog.
            reFushData();
            categoryId = classOneId + ";" + classTwoId + ";" + brandId;
            goodsName = "";
        }
    }

    /**
     * state 1 (sales tapped) resets the price flag, state 2 (price tapped) resets the sales flag,
     * any other value resets both. Both arrows go back to the down icon, and the caller then sets
     * its own header's arrow.
     */
    private void clearState(int state) {
        xlIndex = "";
        sort = "";
        if (1 == state) {
            jgFlag = true;
        } else if (2 == state) {
            xlFlag = true;
        } else {
            jgFlag = true;
            xlFlag = true;
        }
        tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.fi_xiala, 0);
        tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.fi_xiala, 0);
    }

    /**
     * Shared reset for sort and category changes: first page, empty list, then a new request.
     * Unlike the dialog path, it leaves isFirst unchanged.
     */
    private void reFushData() {
        pager.setFirstPage();
        currentPage = "0";
        lists.clear();
        adapter.notifyDataSetChanged();
        getProductList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentItem = new Intent(context, JDShopDetailAc.class);
        // The row position indexes the shared lists field directly; the sku is passed as the
        // detail screen's id.
        intentItem.putExtra("id", lists.get(position).sku);
        startActivity(intentItem);
    }

    private void getProductList() {
        // Only the initial and retry loads cover the page with the loading view.
        if (isFirst)
            progressLinearLayout.showLoading(ids);
        // The page tag and the filter values are captured now so the callback can tell whether the
        // screen has moved on while the request was out.
        final int requestedPage = pager.nextPage();
        final String requestedSort = sort, requestedXl = xlIndex, requestedLess = zkPriceLess, requestedGreat = zkPriceGreat, requestedBrand = brandName;
        HashMap<String, String> map = new HashMap<>();
        // userId is sent only when a user object exists.
        if (App.getInstance().getUser_2() != null)
            map.put("userId", App.getInstance().getUser_2().userId);
        map.put("brandName", brandName);
        map.put("zkPriceLess", zkPriceGreat);
        map.put("zkPriceGreat", zkPriceLess);
        map.put("name", productCname);
        // The category triple is sent only when a brand id is present; otherwise the search relies
        // on name and categoryName.
        if (!TextUtils.isEmpty(brandId))
            map.put("category", classOneId + ";" + classTwoId + ";" + brandId);
        map.put("priceOrder", sort);
        map.put("salesVolumeOrder", xlIndex);
        map.put("categoryName", categoryName);
        map.put("imageSize", "n1");
        // Example: currentPage "3" sends pageIndex "4"; pageSize stays 10 to match the pager.
        map.put("pageIndex", (Integer.valueOf(currentPage) + 1) + "");
        map.put("pageSize", "10");
        UserManager.getInstance().productDetailList(context, map, new ServiceCallback<CommonResult<ProductListEntity>>() {
            @Override
            public void done(int i, CommonResult<ProductListEntity> productListEntityCommonResult) {
                // If the pager or any captured sort, price or brand value changed since the
                // request was sent, the response is for an older query and is ignored. The keyword
                // and class ids are not part of this check.
                if (requestedPage != pager.nextPage() || !requestedSort.equals(sort) || !requestedXl.equals(xlIndex) || !TextUtils.equals(requestedLess, zkPriceLess)
                        || !TextUtils.equals(requestedGreat, zkPriceGreat) || !TextUtils.equals(requestedBrand, brandName)) {
                    return;
                }
                // A first-page response replaces whatever the list holds, so a refresh never
                // appends to old rows.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (productListEntityCommonResult.data != null && productListEntityCommonResult.data.result != null && productListEntityCommonResult.data.result.size() > 0) {
                    // The server's page number is taken from the first item of the page and drives
                    // the next pageIndex; an empty page leaves both currentPage and the pager
                    // unchanged, so load-more asks for the same page again.
                    currentPage = productListEntityCommonResult.data.result.get(0).currentPage;
                    lists.addAll(productListEntityCommonResult.data.result);
                    // The pager advances by the number of rows received, which moves nextPage() on
                    // and invalidates responses to earlier requests.
                    pager.setCurrentPage(pager.nextPage(), productListEntityCommonResult.data.result.size());
                    adapter.notifyDataSetChanged();
                    if (isFirstIndex)
                        lvContent.setSelection(0);
                    isFirstIndex = false;
                }
                // A response without data is treated as a failure and shows the retry view; a
                // response with data but no rows shows the empty view only when the list is empty
                // overall.
                if (productListEntityCommonResult.data != null) {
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
            public void error(String s) {
                // Network or service errors always replace the list with the retry view, which
                // restarts from page 1.
                progressLinearLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload is posted after 2000 ms on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                pager.setFirstPage();
                lists.clear();
                adapter.notifyDataSetChanged();
                currentPage = "0";
                getProductList();
                // endRefreshing runs right after the request is sent, not when its response
                // arrives.
                mRefreshLayout.endRefreshing();
            }
        }, 2000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more keeps the pager where the last page left it, so the request asks for the
        // following page; the response is appended because nextPage() is no longer 1.
        isFirst = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getProductList();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        // Returning true tells the refresh layout that more data is being loaded; endLoadingMore
        // above closes the footer after the request is sent.
        return true;
    }

    @Override
    public void onSeckillClick(int position) {
        // Adding to the cart needs a logged-in user; the row's sku is sent with the other
        // arguments fixed.
        if (!Util.toLogin(context))
            return;
        CommonInterfaceRequest.addGoodsCart(context, lists.get(position).sku, "",
                "1", "03", "", new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int i, StringResult entities) {
                        App.toast("加入购物车成功");
                        // After a successful add, the badge is refreshed with the new count; here
                        // an empty count leaves the badge unchanged instead of showing zero.
                        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                            @Override
                            public void done(int i, StringResult result) {
                                // hideProgressDialog is called on every ending path below, both
                                // success and error, through the BaseActivity cast of context.
                                if (!TextUtils.isEmpty(result.data)) {
                                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data)).setBadgeGravity(Gravity.TOP | Gravity.END).setGravityOffset(6, true);
                                }
                                ((BaseActivity) context).hideProgressDialog();
                            }

                            @Override
                            public void error(String s) {
                                ((BaseActivity) context).hideProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void error(String s) {
                        ((BaseActivity) context).hideProgressDialog();
                        App.toast(s);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key, so the default handling is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下返回键
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adverts behind the banner pages; banner click positions index this list.
     */
    private ArrayList<AdvertEntity> advertEntities = new ArrayList<>();

    private void advertListJD() {
        // The advert request sends no parameters; the banner is shown only when at least one
        // advert comes back and is hidden on empty data or error.
        UserManager.getInstance().advertlistJD(context, new HashMap(), new
                ServiceCallback<CommonListResult<AdvertEntity>>() {
                    @Override
                    public void done(int code, CommonListResult<AdvertEntity> result) {
                        if (result.data != null && result.data.size() > 0) {
                            convenientBanner.setVisibility(View.VISIBLE);
                            setData(result.data);
                        } else {
                            convenientBanner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(String msg) {
                        convenientBanner.setVisibility(View.GONE);
                    }
                });
    }

    private void setData(ArrayList<AdvertEntity> list) {
        // The advert list is replaced, and its image urls are appended to networkImages in the
        // same order.
        advertEntities.clear();
        advertEntities.addAll(list);
        // Banner page i shows networkImages[i] while a click on page i reads advertEntities[i], so
        // both lists must stay aligned one to one; the banner turns pages every 6000 ms.
        for (int i = 0; i < list.size(); i++) {
            networkImages.add(list.get(i).advertImage);
        }
        //网络加载例子
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                //设置指示器图标
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this)
                .startTurning(6000);
    }

    @Override
    public void onItemClick(int position) {
        // The advert source picks the target: "01" opens externalUrl in the web screen, "02" opens
        // the notice screen with the advert's content, "03" opens the product detail by sku; any
        // other source does nothing.
        if ("01".equals(advertEntities.get(position).source)) {
            Intent goadH = new Intent(context, HCommWebAc.class);
            goadH.putExtra("url", advertEntities.get(position).externalUrl);
            goadH.putExtra("title", advertEntities.get(position).advertName);
            startActivity(goadH);
        } else if ("02".equals(advertEntities.get(position).source)) {
            Intent goadH = new Intent(context, HealthNoticeDetailAc.class);
            goadH.putExtra("advertContent", advertEntities.get(position).advertContent);
            goadH.putExtra("advertName", advertEntities.get(position).advertName);
            startActivity(goadH);
        } else if ("03".equals(advertEntities.get(position).source)) {
            Intent intentD = new Intent(context, JDShopDetailAc.class);
            intentD.putExtra("id", advertEntities.get(position).sku);
            startActivity(intentD);

        }
    }
}
