/*
 * Shows one merchant's storefront, whose id arrives as the "id" intent extra: a header with logo,
 * banner, name, follower count and an HTML introduction, then a paged grid of goods under two
 * tabs. The merchant detail request runs first, and its reply fills the header and starts the
 * first goods page. Both tabs share one item list, one pager and the type field, and each goods
 * reply is kept only while pager and tab still match its request. Searching opens a goods list for
 * this merchant; grid taps open a goods page or add to cart, and the collect icon toggles
 * following the merchant.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.MallGridAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.MerchantDetailInfoEntity;
import com.bm.entity.RecommendGoodsEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DPDetialAc extends BaseActivity implements AdapterView.OnItemClickListener, MallGridAdapter.OnSeckillClick, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private ImageButton ibLefts, ibRights;
    private TextView tvCenters;
    private ScrollView sv;
    private GridView gvTj;
    private EditText et_key;
    /**
     * Backing list for the grid adapter; emptied for page one and on tab switches, appended to on
     * later pages.
     */
    private List<RecommendGoodsEntity> models = new ArrayList<>();
    private MallGridAdapter mallGridAdapter;
    private MaterialSearchView searchView;
    private ImageView ivSc;
    private ImageView iv_bg;
    private LinearLayout root;
    private FrameLayout flFm;
    private ImageView ivD;
    private TextView tvName, tvNum;
    private WebView webview;
    private TextView tv;
    /**
     * Set only when the detail request returns data; the collect toggle reads and updates its
     * isCollect.
     */
    MerchantDetailInfoEntity merchantDetailInfoEntity;
    /**
     * Page size 10 matches the pageSize of "10" sent with each goods request.
     */
    Pager pager = new Pager(10);
    private LinearLayout ll_a, ll_b;
    private TextView tv_a, tv_b;
    private View view_a, view_b;
    /**
     * "1" selects the tab loaded by getGoodsOurMain and "2" the one loaded by
     * getGoodsByMemerchant; starting on "2" matches the first load made after the merchant detail
     * arrives.
     */
    String type = "2";
    BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dpdetial);
        context = this;
        initView();
    }

    private void initView() {
        et_key = (EditText) findBy(R.id.et_key);
        ibLefts = (ImageButton) findBy(R.id.ib_lefts);
        tvCenters = (TextView) findBy(R.id.tv_centers);
        ibRights = (ImageButton) findBy(R.id.ib_rights);
        searchView = (MaterialSearchView) findBy(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        searchView.setHint("检索店铺内商品");
        searchView.setHintTextColor(ContextCompat.getColor(context, R.color.txt_way_color));
        // Submitting a query opens the goods list filtered to this merchant's id and the typed
        // key.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("搜索", "onQueryTextSubmit=" + query);
                Intent intent = new Intent(context, ZYShopListActivity.class);
                intent.putExtra("merchantId", getIntent().getStringExtra("id"));
                intent.putExtra("key", query);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Log.e("搜索", "onSearchViewShown");
            }

            @Override
            public void onSearchViewClosed() {
                Log.e("搜索", "onSearchViewClosed");
            }
        });

        sv = (ScrollView) findBy(R.id.sv);
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        gvTj = (GridView) findBy(R.id.gv_tj);
        ivSc = (ImageView) findBy(R.id.iv_sc);
        this.iv_bg = (ImageView) this.findViewById(R.id.iv_bg);
        this.root = (LinearLayout) this.findViewById(R.id.root);
        this.flFm = (FrameLayout) this.findViewById(R.id.fl_fm);
        this.ivD = (ImageView) this.findViewById(R.id.iv_d);
        this.tvName = (TextView) this.findViewById(R.id.tv_name);
        this.tvNum = (TextView) this.findViewById(R.id.tv_num);
        this.webview = (WebView) this.findViewById(R.id.webview);
        this.tv = (TextView) this.findViewById(R.id.tv);
        this.ll_a = (LinearLayout) this.findViewById(R.id.ll_a);
        this.ll_b = (LinearLayout) this.findViewById(R.id.ll_b);
        this.tv_a = (TextView) this.findViewById(R.id.tv_a);
        this.tv_b = (TextView) this.findViewById(R.id.tv_b);
        this.view_a = this.findViewById(R.id.view_a);
        this.view_b = this.findViewById(R.id.view_b);

        ivSc.setOnClickListener(this);

        gvTj.setOnItemClickListener(this);

        ll_a.setOnClickListener(this);
        ll_b.setOnClickListener(this);
        ibLefts.setOnClickListener(this);
        ibRights.setOnClickListener(this);

        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                // Handled only for the send action or an Enter key; anything else returns false so
                // the field processes it normally.
                if (actionId != EditorInfo.IME_ACTION_SEND && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    handled = false;
                } else {
                    // the send action may come without a key event
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {

                        // Launching only on key-up keeps a physical Enter press, which sends both
                        // down and up events, from opening the list twice.
                        case KeyEvent.ACTION_UP:
                            Intent intent = new Intent(context, ZYShopListActivity.class);
                            intent.putExtra("merchantId", getIntent().getStringExtra("id"));
                            intent.putExtra("key", et_key.getText().toString());
                            startActivity(intent);
                            Util.hideSoftInput(DPDetialAc.this);
                            // The field is emptied after launching so coming back shows a blank
                            // search box.
                            et_key.setText("");
                            break;
                        default:
                            break;
                    }
                }
                return handled;
            }
        });


        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Only loading more at the bottom is enabled; pull-down refresh is turned off.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(false);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        tvCenters.setText("店铺详情");
        // A zero background color plus zero alpha makes the web view transparent over the page
        // behind it.
        webview.setBackgroundColor(0);
        webview.getBackground().setAlpha(0);

        // initData must come after the view lookups, since it binds the adapter to gvTj and starts
        // the network load.
        initData();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open search view and leaves the screen only when none is open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }


    private void initData() {
        // The adapter gets models and the grid; the loaders later change models and call
        // notifyDataSetChanged on this adapter.
        mallGridAdapter = new MallGridAdapter(context, models, gvTj);
        gvTj.setAdapter(mallGridAdapter);
        mallGridAdapter.setOnSeckillClick(this);
        getMerchantDetailInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void getMerchantDetailInfo() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("merchantId", getIntent().getStringExtra("id"));
        // userId is added only when getUser_2 returns a user; otherwise the request carries
        // merchantId alone.
        if (App.getInstance().getUser_2() != null)
            map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getMerchantDetailInfo(context, map, new ServiceCallback<CommonResult<MerchantDetailInfoEntity>>() {
            @Override
            public void done(int what, CommonResult<MerchantDetailInfoEntity> obj) {
                // Goods are requested only after the merchant detail arrives. Collect does
                // nothing until merchantDetailInfoEntity is set. With null
                // data, nothing more loads.
                if (obj.data != null) {
                    merchantDetailInfoEntity = obj.data;
                    setData(obj.data);
                    getGoodsByMemerchant();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                // On failure the header stays empty and no goods page is requested.
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void setData(MerchantDetailInfoEntity data) {
        // Text autosizing is available from KitKat on; older devices fall back to the normal
        // layout algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        else
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Line breaks in the introduction become br tags so they still show once Util.getHtmlData
        // wraps the text as HTML.
        webview.loadData(Util.getHtmlData(getNullData(data.merchantIntroduction).replaceAll("\r\n", "<br>")), "text/html; charset=utf-8", "utf-8");

        // Because "0".endsWith(x) holds only for "" and "0", an empty or "0" isCollect shows the
        // not-collected icon; any other value, such as "2" set after collecting, shows the
        // collected one.
        ivSc.setImageResource(TextUtils.isEmpty(data.isCollect) || "0".endsWith(data.isCollect) ? R.drawable.zy_weishoucang : R.drawable.fi_soucang);
        ImageLoader.getInstance().displayImage(data.merchantPageImage, iv_bg, App.getInstance().getDPImageOptions2());
        ImageLoader.getInstance().displayImage(data.merchantLogo, ivD, App.getInstance().getDPImageOptions());
        tvName.setText(getNullData(data.merchantName));
        // The count follows a fixed label; the collect callbacks later parse the number back out
        // of this text.
        tvNum.setText("关注人数：" + getNullData(data.concernedNum));
    }

    private void getGoodsOurMain() {


        // Past the last page no request is sent; a toast says there is nothing more.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            showProgressDialog();
            // The page number is captured so the reply can be compared with the pager when it
            // returns.
            final int requestedPage = pager.nextPage();
            HashMap<String, String> map = new HashMap<>();
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            map.put("merchantId", getIntent().getStringExtra("id"));
            UserManager.getInstance().getGoodsOurMain(context, map, new ServiceCallback<CommonListResult<RecommendGoodsEntity>>() {
                @Override
                public void done(int what, CommonListResult<RecommendGoodsEntity> obj) {
                    // A reply is dropped if the pager has moved, e.g. a tab switch reset it from
                    // page 2 to 1, or if the other tab is now selected.
                    if (requestedPage != pager.nextPage() || !type.equals("1")) {
                        return;
                    }
                    // Page one replaces the list; e.g. a first reply of 10 items clears models,
                    // records page 1 with 10 items in the pager and shows 10 cells.
                    if (pager.nextPage() == 1)
                        models.clear();
                    // An empty reply adds nothing and is not recorded in the pager.
                    if (obj.data.size() > 0) {
                        pager.setCurrentPage(pager.nextPage(), obj.data.size());
                        models.addAll(obj.data);
                    }
                    mallGridAdapter.notifyDataSetChanged();
                    hideProgressDialog();
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                }
            });


        }


    }


    /**
     * Same paging and stale-reply rules as getGoodsOurMain, but calls getGoodsByMerchant and keeps
     * replies only while type is "2".
     */
    private void getGoodsByMemerchant() {


        if (pager.isLastPage()) {
            App.toast("没有更多了!");
        } else {
            showProgressDialog();
            final int requestedPage = pager.nextPage();
            HashMap<String, String> map = new HashMap<>();
            map.put("pageIndex", pager.nextPageToStr());
            map.put("pageSize", "10");
            map.put("merchantId", getIntent().getStringExtra("id"));
            UserManager.getInstance().getGoodsByMerchant(context, map, new ServiceCallback<CommonListResult<RecommendGoodsEntity>>() {
                @Override
                public void done(int what, CommonListResult<RecommendGoodsEntity> obj) {
                    if (requestedPage != pager.nextPage() || !type.equals("2")) {
                        return;
                    }
                    if (pager.nextPage() == 1)
                        models.clear();
                    if (obj.data.size() > 0) {
                        pager.setCurrentPage(pager.nextPage(), obj.data.size());
                        models.addAll(obj.data);
                    }
                    mallGridAdapter.notifyDataSetChanged();
                    hideProgressDialog();
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                }
            });


        }


    }


    @Override
    public void onSeckillClick1(int position) {
        // Reuses the grid tap path; onItemClick reads only the position, so the null view
        // arguments are never touched.
        onItemClick(null, null, position, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context, ZYShopDetialAc.class);
        // The position indexes models, the same list the adapter was given.
        intent.putExtra("id", models.get(i).goodsId);
        startActivity(intent);
    }


    @Override
    public void onSeckillClick(int position) {
        // Adds the item at this position to the cart using its goodsId and merchantId.
        CommonInterfaceRequest.addGoodsCart(context, models.get(position).goodsId, models.get(position).merchantId, "1", "01", "", new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                App.toast("加入购物车成功");
                ((BaseActivity) context).hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) context).hideProgressDialog();
                App.toast(msg);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // new Handler binds to the calling thread's looper, so the load runs one second later on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh resets to page one and empties the list before reloading the selected
                // tab.
                pager.setFirstPage();
                models.clear();
                if (type.equals("1")) {
                    getGoodsOurMain();
                } else {
                    getGoodsByMemerchant();
                }

                // The indicator ends as soon as the request is sent, not when its reply arrives.
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (type.equals("1")) {
                    getGoodsOurMain();
                } else {
                    getGoodsByMemerchant();
                }

                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        // Returning true tells the layout that loading more is underway; endLoadingMore in the
        // delayed task closes it.
        return true;
    }


    /**
     * Follows the merchant, passing its id as itemsId; onClick calls this only after the detail
     * has loaded and Util.toLogin returns true.
     */
    private void collectHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", itemsId);
        map.put("collectType", "05");
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                ivSc.setImageResource(R.drawable.fi_soucang);
                // Marking isCollect as "2" makes the next tap on the icon cancel instead of
                // collect.
                merchantDetailInfoEntity.isCollect = "2";
                // The count is parsed from the label and raised by one without refetching the
                // detail, e.g. a label ending in 12 becomes 13.
                tvNum.setText("关注人数：" + (Integer.valueOf(tvNum.getText().toString().replace("关注人数：", "")) + 1));
                dialogToast("收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void cancelHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", itemsId);
        map.put("collectType", "05");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                ivSc.setImageResource(R.drawable.zy_weishoucang);
                // Resetting isCollect to "0" makes the next tap collect again.
                merchantDetailInfoEntity.isCollect = "0";
                // Same label parse as collecting, lowered by one: a label ending in 13 becomes 12.
                tvNum.setText("关注人数：" + (Integer.valueOf(tvNum.getText().toString().replace("关注人数：", "")) - 1));
                dialogToast("取消收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_rights:
                searchView.showSearch();
                break;
            case R.id.ib_lefts:
                finish();
                break;
            case R.id.iv_sc:
                // Nothing happens until the detail has loaded and Util.toLogin returns true.
                if (merchantDetailInfoEntity != null && Util.toLogin(context)) {
                    // An empty or "0" value means not yet collected, so the tap collects; any
                    // other value cancels.
                    if (TextUtils.isEmpty(merchantDetailInfoEntity.isCollect) || "0".equals(merchantDetailInfoEntity.isCollect))
                        collectHealthAdvice(merchantDetailInfoEntity.merchantId);
                    else
                        cancelHealthAdvice(merchantDetailInfoEntity.merchantId);
                }
                break;

            // Switching tabs resets the pager and clears the items before loading, and each loader
            // drops replies that arrive once its tab is no longer selected, so the two lists never mix.
            case R.id.ll_a:
                // Tab "1": both tabs are reset, then this one's text and underline are highlighted
                // before its first page loads.
                this.type = "1";
                clearStates();
                tv_a.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_a.setVisibility(View.VISIBLE);
                pager.setFirstPage();
                models.clear();
                getGoodsOurMain();
                break;
            case R.id.ll_b:
                // Tab "2" follows the same steps as tab "1" but loads through
                // getGoodsByMemerchant.
                this.type = "2";
                clearStates();
                tv_b.setTextColor(context.getResources().getColor(R.color.text_blue));
                view_b.setVisibility(View.VISIBLE);
                pager.setFirstPage();
                models.clear();
                getGoodsByMemerchant();
                break;

            default:
                break;
        }
    }


    /**
     * Resets both tabs to black text with hidden underlines; the click handler then highlights the
     * chosen tab.
     */
    private void clearStates() {
        tv_a.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_b.setTextColor(context.getResources().getColor(R.color.text_black));
        view_b.setVisibility(View.GONE);
        view_a.setVisibility(View.GONE);
    }


}
