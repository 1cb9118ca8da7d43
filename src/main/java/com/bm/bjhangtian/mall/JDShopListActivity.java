/*
 * Shows a searchable, sortable, paged product list with an advert banner on top and a cart badge
 * on the cart button. initView reads the category ids, brandId and keyword from the launching
 * intent, wires the views and listeners, and starts a brand-name lookup; initData then builds the
 * adapter and makes the first getProductList call, and advertListJD fills the banner. Every filter
 * change (search box, sales or price sort, filter dialog, category screen result, handler message)
 * resets pager, currentPage and lists before calling getProductList. getProductList tags each
 * request with its page and a query string kept in lastQuery, and drops replies that no longer
 * match. Brand names fetched by getBrandName are kept in strs and handed to the filter dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDShopListActivityAdapter;
import com.bm.bjhangtian.MedicalCare.HealthNoticeDetailAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.entity.AdvertEntity;
import com.bm.entity.JDGoodsTypeEntity;
import com.bm.entity.ProductListEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Two onItemClick overloads coexist: the AdapterView one handles product rows, and the int-only
 * one comes from the banner's OnItemClickListener and handles advert taps.
 */
public class JDShopListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, JDShopListActivityAdapter.OnSeckillClick, OnItemClickListener {
    private Context context;
    ConvenientBanner convenientBanner;
    /**
     * Banner image URLs, filled in setData in the same order as advertEntities so a banner
     * position points at the matching advert; setData appends without clearing.
     */
    private List<String> networkImages = new ArrayList<>();
    private String[] images = {
            "http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://blog.example/wp-content/uploads/2016/01/banner_2016-01-01_06-45-58.jpg"};

    /**
     * Backing list shared with the adapter: cleared on every filter reset and appended page by
     * page, and row positions in onItemClick and onSeckillClick index straight into it.
     */
    private List<ProductListEntity.JDResult> lists = new ArrayList<>();
    private JDShopListActivityAdapter adapter = null;
    private ListView lvContent;
    ProgressFrameLayout progressRelativeLayout2;
    private LinearLayout root;
    private String productCname = "";
    /**
     * Page size 10, matching the "pageSize" sent in getProductList; nextPage() is read as the page
     * being requested and compared again when the reply arrives.
     */
    Pager pager = new Pager(10);

    private String brandId = "";
    private String classOneId = "";
    private String classTwoId = "";

    /**
     * Toggle state for the sales and price sort buttons: true means the next tap sorts ascending,
     * false means descending.
     */
    private boolean xlFlag = true;
    private boolean jgFlag = true;
    /**
     * Sales-volume order sent as "salesVolumeOrder": "asc", "desc" or "" for no sales sort.
     */
    private String xlIndex = "";
    private String sort = ""; //价格排序：asc 或 desc
    /**
     * Set only by the POPCODE handler message; counted by isHaveSpin as an active filter.
     */
    private String marketPrice = "";


    View views;
    private ImageButton ibLeft;
    private EditText etKey;
    private LinearLayout llKey;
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

    private static final int POPCODE = 1;
    ArrayList<String> msg = new ArrayList<>();
    private int index = 0; //用来设置选中的数据

    /**
     * On a POPCODE message, arg1 0 clears marketPrice and any other value is shifted down by one,
     * so arg1 3 gives marketPrice "2"; the list then reloads from page one.
     */
    WeakHandler mhandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case POPCODE:
                    index = msg.arg1;
                    if (msg.arg1 == 0) {
                        marketPrice = "";
                    } else {
                        marketPrice = (msg.arg1 - 1) + "";
                    }

                    reFushData();
                    break;
            }
            return false;
        }
    });

    QBadgeView qBadgeView;

    /**
     * Filter-dialog selections: passed back into the dialog when it reopens so it shows the
     * current choice, and sent with every list request.
     */
    String zkPriceLess = "";
    String zkPriceGreat = "";
    String brandName = "";
    // The filters of the latest list request. A reply to other filters is dropped in getProductList.
    private String lastQuery = "";

    /**
     * isFirst picks the loading style for the next getProductList: true shows the full-page
     * loading view, false shows a progress dialog over the current list.
     */
    boolean isFirst = true;
    /**
     * When true, the next non-empty reply scrolls the list to the top; it is cleared after every
     * non-empty reply.
     */
    boolean isFirstIndex = false;//刷新是否是索引0
    /**
     * Page number as reported by the last non-empty reply; getProductList sends this value plus
     * one as pageIndex, so "0" requests page 1.
     */
    String currentPage = "0";

    /**
     * Retry from the error view: restarts at page one with the full-page loading view, because
     * that view is the one showing the error.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isFirst = true;
            pager.setFirstPage();
            lists.clear();
            currentPage = "0";
            getProductList();
        }
    };

    /**
     * Adverts of the current banner, indexed by banner position in the banner click handler.
     */
    private ArrayList<AdvertEntity> advertEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jd_shop_list);
        context = this;
        initView();
    }

    /**
     * Clears every sort and search filter, resets both sort arrows through clearState(-1), and
     * reloads; class ids and the dialog's price and brand filters are left as they are.
     */
    private void clearSpin() {
        clearState(-1);
        brandId = "";
        productCname = "";
        sort = "";
        xlIndex = "";
        marketPrice = "";
        etKey.setText("");
        xlFlag = true;
        jgFlag = true;
        index = 0;

        reFushData();
    }

    /**
     * Brand names for the filter dialog. It starts empty, so a dialog opened before any lookup
     * reply lists no brands, and it is replaced only on a non-empty reply, so a failed or empty
     * lookup keeps the previous names.
     */
    String[] strs = new String[]{};

    private void initView() {
        // These extras may be absent and stay null; a null brandId is treated like "" by the
        // TextUtils.isEmpty check in getProductList, so no category is sent.
        classOneId = getIntent().getStringExtra("classOneId");
        classTwoId = getIntent().getStringExtra("classTwoId");
        brandId = getIntent().getStringExtra("brandId");
        productCname = getIntent().getStringExtra("key");
        // Normalised to "" because isHaveSpin and the request map compare against the empty
        // string.
        if (productCname == null) {
            productCname = "";
        }

        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = true;
                // Accepts either the keyboard's send action or a hardware Enter key; anything else
                // returns false so the EditText handles it normally.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 软键盘的发送键不带按键事件，按抬起处理
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            break;
                        case KeyEvent.ACTION_UP:
                            productCname = etKey.getText().toString().trim();
                            if (productCname == null) {
                                productCname = "";
                            }

                            // Clearing brandId drops the "category" parameter in getProductList,
                            // so a keyword search is not limited to the previously chosen
                            // category.
                            brandId = "";
                            reFushData();
                            // A non-empty keyword also refreshes the brand list offered in the
                            // filter dialog, looked up by product name.
                            if (!TextUtils.isEmpty(productCname)) {
                                getBrandName("", productCname);//根据输入的商品名搜索品牌名
                            }
                            Util.hideSoftInput(JDShopListActivity.this);
                            break;
                    }
                } else {
                    result = false;
                }
                return result;
            }
        });

        // Pull-down refresh and load-more both report to this activity through the delegate
        // callbacks below.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        //购物车角标
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);


        // Picks the brand source: a keyword extra looks brands up by name; with no classOneId,
        // initPPData fetches the top-level categories first; otherwise brands come from classOneId
        // followed by ";", so classOneId "5" sends "5;".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key"))) {
            etKey.setText(getIntent().getStringExtra("key"));
            etKey.setSelection(getIntent().getStringExtra("key").length());
            brandId = "";
            if (!TextUtils.isEmpty(productCname)) {
                getBrandName("", productCname);//根据传过来的商品名搜索品牌名
            }
        } else if (classOneId == null) {
            initPPData();
        } else {
            getBrandName(classOneId + ";", "");
        }

        // initData makes the first product request; the banner request runs independently after
        // it.
        initData();

        advertListJD();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge on every resume when logged in, so items added on other screens
        // show up; an empty reply sets the badge to 0 and errors leave it unchanged.
        if (Util.isLogin(context)) {
            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                @Override
                public void done(int what, StringResult obj) {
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
     * The six labels are the price choices passed to the filter dialog as "msg"; index 0 means no
     * price limit.
     */
    private void initData() {
        //价格筛选项
        msg.add("全部");
        msg.add("0-50");
        msg.add("50-100");
        msg.add("100-200");
        msg.add("200-500");
        msg.add("500以上");

        adapter = new JDShopListActivityAdapter(context, lists);
        lvContent.setAdapter(adapter);
        adapter.setOnSeckillClick(this);

        // Starts at "0" so the first request sends pageIndex 1.
        currentPage = "0";
        getProductList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True when any of the five filter fields holds a non-empty value.
     */
    private boolean isHaveSpin() {
        return !"".equals(brandId) || !"".equals(productCname) || !"".equals(sort) || !"".equals(xlIndex) || !"".equals(marketPrice);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;

            case R.id.ib_shop:
                if (Util.toLogin(context)) {
                    Intent intent = new Intent(context, ShopCartsAc.class);
                    startActivity(intent);

                }
                break;
            case R.id.ib_fl:

                // Opens the category picker with request code 1; onActivityResult reacts to its
                // result code 10001, not to the request code.
                Intent intent = new Intent(context, JDShoppingTypeAc.class);
                intent.putExtra("oldClassOneId", classOneId);
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_xl://销量
                // clearState(1) resets the price sort and its toggle while keeping xlFlag, so
                // repeated taps here alternate: first tap "asc" with the up arrow, second "desc"
                // with the down arrow.
                clearState(1);

                if (xlFlag) {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    xlIndex = "asc";
                } else {
                    tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    xlIndex = "desc";
                }

                // Flipped after use, so xlFlag always describes the direction the next tap will
                // apply.
                xlFlag = !xlFlag;

                reFushData();

                break;
            case R.id.rl_jg://价格
                // Mirror of the sales case: clearState(2) drops the sales sort, so only one of
                // price and sales ordering is active at a time.
                clearState(2);
                if (jgFlag) {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                    sort = "asc";

                } else {
                    tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                    sort = "desc";
                }

                jgFlag = !jgFlag;

                reFushData();

                break;

            case R.id.rl_zssp:
                break;
            case R.id.rl_sx://筛选
                // The dialog gets the price labels, the current brand list and the previous
                // selections; its callback stores the new choices and reloads from page one with a
                // progress dialog instead of the full-page loading view.
                final PPDialog ppDialog = new PPDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("msg", msg);
                bundle.putStringArray("brandListEntities", strs);
                bundle.putString("zkPriceLess", zkPriceLess);
                bundle.putString("zkPriceGreat", zkPriceGreat);
                bundle.putString("brandName", brandName);
                ppDialog.setArguments(bundle);
                ppDialog.show(getSupportFragmentManager(), "pp");

                ppDialog.setOnTwoSelectClick(new PPDialog.OnTwoSelectClick() {
                    @Override
                    public void onSelectClick(String zkPriceLess, String zkPriceGreat, String brandName) {
                        JDShopListActivity.this.zkPriceLess = zkPriceLess;
                        JDShopListActivity.this.zkPriceGreat = zkPriceGreat;
                        JDShopListActivity.this.brandName = brandName;
                        isFirst = false;
                        pager.setFirstPage();
                        lists.clear();
                        currentPage = "0";
                        getProductList();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10001 with data counts as a category choice; any other return leaves
        // the filters as they were.
        if (resultCode == 10001 && data != null) {
            classOneId = data.getStringExtra("classOneId");
            classTwoId = data.getStringExtra("classTwoId");
            brandId = data.getStringExtra("brandId");

            // The keyword is cleared so the chosen category replaces any running text search
            // rather than combining with it.
            productCname = "";
            etKey.setText("");

            reFushData();

            // Brand names are then looked up by the three ids joined with ";", for example
            // "1;2;3".
            getBrandName(classOneId + ";" + classTwoId + ";" + brandId, "");
        }
    }

    /**
     * Clears both sort values and resets both arrows to down; type 1 (sales tapped) resets only
     * the price toggle, type 2 (price tapped) only the sales toggle, and any other value resets
     * both, so the tapped button's own toggle keeps alternating.
     */
    private void clearState(int type) {
        xlIndex = "";
        sort = "";
        if (1 == type) {
            jgFlag = true;
        } else if (2 == type) {
            xlFlag = true;
        } else {
            jgFlag = true;
            xlFlag = true;
        }

        tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
        tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
    }

    /**
     * Resets paging before the request: pager back to its first page and currentPage "0" so page 1
     * is asked for, and the new page and query make any reply still in flight fail the staleness
     * check in getProductList.
     */
    private void reFushData() {
        pager.setFirstPage();
        currentPage = "0";
        lists.clear();
        getProductList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context, JDShopDetialAc.class);
        // The row's sku is what the detail screen receives as "id".
        intent.putExtra("id", lists.get(i).sku);
        startActivity(intent);
    }

    private void getProductList() {
        if (isFirst) {
            progressRelativeLayout2.showLoading();
        } else {
            showProgressDialog();
        }

        // Captured with the query below so the reply can be matched against the state at send
        // time.
        final int requestedPage = pager.nextPage();
        // Assigning lastQuery here means any later call overwrites it, and the earlier request's
        // reply then fails the equality check and is ignored.
        final String requestedQuery = lastQuery = brandName + "|" + zkPriceLess + "|" + zkPriceGreat + "|" + productCname + "|" + classOneId + ";" + classTwoId + ";" + brandId + "|" + sort + "|" + xlIndex;
        HashMap<String, String> map = new HashMap<>();
        // userId is only sent when a user object is present.
        if (App.getInstance().getUser_2() != null) {
            map.put("userId", App.getInstance().getUser_2().userId);
        }
        map.put("brandName", brandName);//品牌名字
        map.put("zkPriceLess", zkPriceGreat);
        map.put("zkPriceGreat", zkPriceLess);
        map.put("name", productCname); //关键字

        // The three-level category, joined with ";", is only sent when brandId is non-empty.
        if (!TextUtils.isEmpty(brandId)) {
            //商品类别，依次三级，中间用分号;隔开
            map.put("category", classOneId + ";" + classTwoId + ";" + brandId);
        }

        map.put("priceOrder", sort);//价格排序
        map.put("salesVolumeOrder", xlIndex); //销量排序
        map.put("imageSize", "n1");//图片大小

        // currentPage from the previous reply plus one; a reply that reported currentPage "2"
        // makes this request pageIndex 3.
        map.put("pageIndex", (Integer.valueOf(currentPage) + 1) + "");
        map.put("pageSize", "10");

        UserManager.getInstance().productDetailList(context, map, new ServiceCallback<CommonResult<ProductListEntity>>() {
            @Override
            public void done(int what, CommonResult<ProductListEntity> obj) {
                // Drops the reply if paging moved on or the filters changed since it was sent, so
                // a slow old reply can't mix results from other filters into the list.
                if (requestedPage != pager.nextPage() || !requestedQuery.equals(lastQuery)) {
                    return;
                }
                // A first-page reply replaces whatever is in the list, even if rows were added
                // after the reset.
                if (pager.nextPage() == 1) {
                    lists.clear();
                }
                if (obj.data != null && obj.data.result != null && obj.data.result.size() > 0) {
                    // The server's page number is read from the first item of the page and used
                    // for the next pageIndex.
                    currentPage = obj.data.result.get(0).currentPage;
                    lists.addAll(obj.data.result);
                    // Records the page just loaded with its item count; an empty page skips this,
                    // so load-more asks for the same page again.
                    pager.setCurrentPage(pager.nextPage(), obj.data.result.size());

                    adapter.notifyDataSetChanged();
                    if (isFirstIndex) {
                        lvContent.setSelection(0);
                    }

                    isFirstIndex = false;
                }


                // A reply without data shows the error view with a retry button; data with an
                // empty overall list shows the empty view.
                if (obj.data != null) {
                    if (lists.size() > 0) {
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
            public void error(String msg) {
                // Network failures always switch to the error view, even when rows from earlier
                // pages are already loaded.
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                hideProgressDialog();
            }
        });
    }


    BGARefreshLayout mRefreshLayout;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Reloads from page one after two seconds; endRefreshing runs right after the request is
        // sent, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                pager.setFirstPage();
                lists.clear();
                currentPage = "0";
                getProductList();
                mRefreshLayout.endRefreshing();
            }
        }, 2000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Load-more never resets the pager or list, so getProductList continues from the pager
        // state left by the last reply.
        isFirst = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getProductList();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        // Always returns true, so a load-more is never refused here; when no more items come back
        // the list simply stays the same.
        return true;
    }


    @Override
    public void onSeckillClick(final int position) {
        // Adds one unit of the tapped row's sku to the cart, then re-reads the cart count to
        // update the badge; the badge only changes when the count reply is non-empty.
        if (Util.toLogin(context)) {
            CommonInterfaceRequest.addGoodsCart(context, lists.get(position).sku, "", "1", "03", "", new ServiceCallback<StringResult>() {
                @Override
                public void done(int what, StringResult obj) {
                    App.toast("加入购物车成功");
                    CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                        @Override
                        public void done(int what, StringResult obj) {
                            if (!TextUtils.isEmpty(obj.data)) {
                                qBadgeView.setBadgeNumber(Integer.valueOf(obj.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                            }

                            ((BaseActivity) context).hideProgressDialog();

                        }

                        @Override
                        public void error(String msg) {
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
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes on key down and returns true, so the event is consumed before the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void advertListJD() {
        // Sends no parameters; the banner is hidden when the reply has no adverts or the request
        // fails.
        UserManager.getInstance().advertlistJD(context, new HashMap<String, String>(), new ServiceCallback<CommonListResult<AdvertEntity>>() {
            @Override
            public void done(int what, CommonListResult<AdvertEntity> obj) {


                if (obj.data != null && obj.data.size() > 0) {
                    convenientBanner.setVisibility(View.VISIBLE);
                    setData(obj.data);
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

    /**
     * advertEntities is replaced, while the URLs are appended to networkImages; the banner then
     * turns pages every 6000 ms, with the two drawables as indicator states.
     */
    private void setData(ArrayList<AdvertEntity> data) {
        advertEntities.clear();
        advertEntities.addAll(data);

        for (int i = 0; i < data.size(); i++) {
            networkImages.add(data.get(i).advertImage);
        }

        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this)
                .startTurning(6000);
    }


    /**
     * createView builds a single centre-cropped ImageView per holder, and UpdateUI reuses it for
     * each page, showing a placeholder until ImageLoader finishes loading the URL.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            imageView.setImageResource(R.drawable.image_loading);
            ImageLoader.getInstance().displayImage(data, imageView, App.getInstance().getZListViewDisplayImageOptions());

        }
    }

    @Override
    public void onItemClick(int position) {
        // The advert's source code picks the target: "01" opens externalUrl in a web page, "02"
        // shows the advert content, "03" opens the product detail by sku; any other value does
        // nothing.
        if ("01".equals(advertEntities.get(position).source)) {
            Intent intent = new Intent(context, HCommWebAc.class);
            intent.putExtra("url", advertEntities.get(position).externalUrl);
            intent.putExtra("title", advertEntities.get(position).advertName);
            startActivity(intent);
        } else if ("02".equals(advertEntities.get(position).source)) {
            Intent intent = new Intent(context, HealthNoticeDetailAc.class);
            intent.putExtra("advertContent", advertEntities.get(position).advertContent);
            intent.putExtra("advertName", advertEntities.get(position).advertName);
            startActivity(intent);
        } else if ("03".equals(advertEntities.get(position).source)) {
            //京东商品
            Intent intent = new Intent(context, JDShopDetialAc.class);
            intent.putExtra("id", advertEntities.get(position).sku);
            startActivity(intent);
        }
    }


    /**
     * categoryId wins when non-empty and goodsName is only sent otherwise, so callers pass "" for
     * the one they don't use.
     */
    private void getBrandName(String categoryId, String goodsName) {
        HashMap<String, String> map = new HashMap<>();


        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);//商品类别ID
        } else {
            map.put("goodsName", goodsName);//商品名
        }

        UserManager.getInstance().getBrandName(context, map, new ServiceCallback<CommonListResult<String>>() {
            @Override
            public void done(int what, CommonListResult<String> obj) {
                if (obj.data != null && obj.data.size() > 0) {
                    strs = new String[obj.data.size()];
                    for (int i = 0; i < obj.data.size(); i++) {
                        strs[i] = obj.data.get(i);
                    }
                }
            }

            @Override
            public void error(String msg) {
                dialogToast("品牌获取失败");
            }
        });
    }

    private void initPPData() {
        HashMap<String, String> map = new HashMap<>();
        // parentId "0" asks for the top-level categories; the first one returned becomes
        // classOneId and drives the brand lookup.
        map.put("parentId", "0");

        UserManager.getInstance().getCategoryJD(context, map, new ServiceCallback<CommonListResult<JDGoodsTypeEntity>>() {
            @Override
            public void done(int what, CommonListResult<JDGoodsTypeEntity> obj) {
                if (obj.data.size() > 0) {
                    classOneId = obj.data.get(0).catId;
                    getBrandName(classOneId + ";", "");
                }

            }

            @Override
            public void error(String msg) {

            }
        });
    }
}
