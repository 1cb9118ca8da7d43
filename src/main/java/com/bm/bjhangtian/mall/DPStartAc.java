/*
 * Shows a merchant's storefront screen: a header with logo, name, follower count, announcement and
 * collect star, above a paged grid of that merchant's goods. onCreate runs initView, which wires
 * the views and listeners. initView then calls initData, which builds the price-range labels and
 * grid adapter and calls getMerchantDetailInfo; on success that fills the header and calls
 * reFushData to load the first goods page. The type field chooses which of two goods endpoints
 * reFushData calls. Both endpoints share the pager, the models list behind the grid, and the sort,
 * price and brand fields sent with each request. Changing tab, sort or filter, retrying, or
 * restarting resets the pager before reloading, while load-more keeps the pager to fetch the
 * following page.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.entity.MerchantDetailInfoEntity;
import com.bm.entity.RecommendGoodsEntity;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.GoodsListReorderView;
import com.garteren.widget.MarqueeTextView;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Implements the adapter's two item callbacks (add to cart, open detail), the click listener for
 * the header and tab views, the refresh layout delegate, and the reorder view's sort and filter
 * callbacks.
 */
public class DPStartAc extends BaseActivity implements MallGridAdapter.OnSeckillClick, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, GoodsListReorderView.OnRefurbishListListener {
    private ImageButton ibLefts;
    private ImageButton ibRights;
    private ScrollView sv;
    private GridView gvTj;
    private MallGridAdapter mallGridAdapter;
    /**
     * Backing list shared with mallGridAdapter: the adapter is built on this same instance, so it
     * is changed in place with clear and addAll, followed by notifyDataSetChanged, and never
     * replaced.
     */
    private List<RecommendGoodsEntity> models = new ArrayList<RecommendGoodsEntity>();
    private ImageView ivSc;
    private ImageView iv_bg;
    private ImageView ivD;
    private TextView tvName;
    private TextView tvNum;
    private MarqueeTextView announcement;
    private LinearLayout ll_a;
    private TextView tv_a;
    private LinearLayout ll_b;
    private TextView tv_b;
    private View view_a;
    private View view_b;
    /**
     * Selects the goods source: "1" uses getGoodsOurMain and "2" uses getGoodsByMemerchant; any
     * other value makes reFushData send nothing. It starts at "2", so the first load after the
     * header arrives uses getGoodsByMemerchant.
     */
    String type = "2";
    private GoodsListReorderView filter;
    private TextView tvDP1;
    private TextView tvDP2;
    private TextView tvAssortment;
    /**
     * Page state shared by both goods requests; it is constructed with 10, the same number each
     * request sends as pageSize.
     */
    Pager pager = new Pager(10);
    /**
     * Price range labels handed to PPDialog under "msg"; initData fills the list.
     */
    private ArrayList<String> msg = new ArrayList<>();
    /**
     * Price bucket code sent as marketPrice; it stays null until the filter dialog sets it, so
     * earlier requests put a null value in the map.
     */
    private String marketPrice;
    /**
     * These three sort values are sent as goodsSales, isPrice and goodsComment, start at "0", and
     * are replaced together by refurbish.
     */
    private String xlIndex = "0";
    private String jgIndex = "0";
    private String hpIndex = "0";
    MerchantDetailInfoEntity merchantDetailInfoEntity;
    /**
     * When true, a goods request first switches progress to its loading view; refresh and
     * load-more set it false so paging does not blank the grid, and the error retry sets it back
     * to true.
     */
    boolean isFirst = true;
    private ProgressFrameLayout progress;//商品列表
    /**
     * Brand id from the filter dialog, sent as brandId; null until the dialog returns one.
     */
    private String ppId;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dp_start);
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        // context must be set before initView, because initData and the refresh view holder both
        // use it.
        context = this;
        initView();
    }

    private Context context;

    private void initView() {
        ibLefts = (ImageButton) findBy(R.id.ib_lefts);
        ibRights = (ImageButton) findBy(R.id.ib_rights);
        sv = (ScrollView) findBy(R.id.sv);
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        gvTj = (GridView) findBy(R.id.gv_tj);

        ivSc = (ImageView) findBy(R.id.iv_sc);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        ivD = (ImageView) findViewById(R.id.iv_d);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNum = (TextView) findViewById(R.id.tv_num);
        announcement = (MarqueeTextView) findViewById(R.id.announcement);
        ll_a = (LinearLayout) findViewById(R.id.ll_a);
        ll_b = (LinearLayout) findViewById(R.id.ll_b);
        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        view_a = findViewById(R.id.view_a);
        view_b = findViewById(R.id.view_b);
        filter = (GoodsListReorderView) findViewById(R.id.filter);
        tvDP1 = (TextView) findBy(R.id.tv_detail_dp);
        tvDP2 = (TextView) findBy(R.id.tv_detail_dp1);
        tvAssortment = (TextView) findBy(R.id.tv_assortment);
        progress = (ProgressFrameLayout) findViewById(R.id.progress);
        ivSc.setOnClickListener(this);
        ll_a.setOnClickListener(this);
        ll_b.setOnClickListener(this);
        ibLefts.setOnClickListener(this);
        ibRights.setOnClickListener(this);
        filter.setOnRefurbishListListener(this);
        tvDP1.setOnClickListener(this);
        tvDP2.setOnClickListener(this);
        tvAssortment.setOnClickListener(this);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Only load-more is used here: the loading-more footer is shown and pull-down refresh is
        // turned off.
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mRefreshLayout.setPullDownRefreshEnable(false);
        BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        moocStyleRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        // initData runs last so the adapter and all listeners exist before the header request can
        // start a goods load.
        initData();
    }


    private void initData() {
        msg.add("全部");
        msg.add("0-50");
        msg.add("50-100");
        msg.add("100-200");
        msg.add("200-500");
        msg.add("500以上");
        mallGridAdapter = new MallGridAdapter(context, models, gvTj);
        gvTj.setAdapter(mallGridAdapter);
        mallGridAdapter.setOnSeckillClick(DPStartAc.this);
        // Only the header request starts here; the goods list is fetched from its success
        // callback.
        getMerchantDetailInfo();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads from the first page; models is not cleared here, but
        // the first-page reply clears it before adding items.
        pager.setFirstPage();
        getMerchantDetailInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getMerchantDetailInfo() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // The merchant id comes from the launching Intent's "id" extra; the same extra is read for
        // every goods request and for the search and category screens.
        map.put("merchantId", getIntent().getStringExtra("id"));
        // userId is sent only when App holds a user object.
        if (App.getInstance().getUser_2() != null) {
            map.put("userId", App.getInstance().getUser_2().userId);
        }
        UserManager.getInstance().getMerchantDetailInfo(context, map, new ServiceCallback<CommonResult<MerchantDetailInfoEntity>>() {
            @Override
            public void done( int code, CommonResult<MerchantDetailInfoEntity> merchantDetailInfoEntity) {

                // Header and goods are refreshed only when data is present; with null data the
                // dialog is just hidden and merchantDetailInfoEntity keeps its previous value,
                // which onClick checks before the collect and detail actions.
                if (merchantDetailInfoEntity.data != null) {
                    DPStartAc.this.merchantDetailInfoEntity = merchantDetailInfoEntity.data;
                    setData(merchantDetailInfoEntity.data);
                    // Every successful header load also restarts the goods load for the current
                    // type, which is how the first goods page gets fetched.
                    reFushData();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void setData(MerchantDetailInfoEntity merchantDetailInfoEntity) {
        // A non-empty isCollect that is not "0" shows the filled star star_1; an empty value or
        // "0" shows star_2. The collect callbacks store "2" and "0", so this stays in step with
        // the toggle in onClick.
        if (!TextUtils.isEmpty(merchantDetailInfoEntity.isCollect) && !"0".endsWith(merchantDetailInfoEntity.isCollect)) {
            ivSc.setImageResource(R.drawable.star_1);
        } else {
            ivSc.setImageResource(R.drawable.star_2);
        }
        ImageLoader.getInstance().displayImage(merchantDetailInfoEntity.merchantLogo, ivD, App.getInstance().getDPImageOptions());
        tvName.setText(getNullData(merchantDetailInfoEntity.merchantName));
        // The follower count is shown with the 人关注 suffix; the collect and cancel callbacks later
        // parse the number back out of this text.
        tvNum.setText("" + getNullData(merchantDetailInfoEntity.concernedNum) + "人关注");
        // A null or empty note shows 暂无 in the marquee.
        if (merchantDetailInfoEntity.merchantNote != null && !merchantDetailInfoEntity.merchantNote.equals("")) {
            announcement.setText(merchantDetailInfoEntity.merchantNote);
        } else {
            announcement.setText("暂无");
        }
    }

    BGARefreshLayout mRefreshLayout;

    private void getGoodsOurMain() {
        // Once the pager reports the last page, no request is sent and a toast says there is no
        // more.
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        if (isFirst) {
            progress.showLoading();
        }
        // The page and filter values are captured at send time so the callback can tell whether
        // the state changed while the request was in flight.
        final int requestedPage = pager.nextPage();
        final String requestedXl = xlIndex;
        final String requestedJg = jgIndex;
        final String requestedHp = hpIndex;
        final String requestedPrice = marketPrice;
        final String requestedBrand = ppId;
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("merchantId", getIntent().getStringExtra("id"));
        map.put("goodsSales", xlIndex);
        map.put("isPrice", jgIndex);
        map.put("goodsComment", hpIndex);
        map.put("marketPrice", marketPrice);
        map.put("brandId", ppId);

        UserManager.getInstance().getGoodsOurMain(context, map, new ServiceCallback<CommonListResult<RecommendGoodsEntity>>() {
            @Override
            public void done( int code, final CommonListResult<RecommendGoodsEntity> recommendGoodsEntity) {
                // The reply is dropped if the pager's next page moved, the tab is no longer "1",
                // or any sort, price or brand value differs from when it was sent. For example,
                // tapping ll_b while page 1 of this list loads sets type to "2", so this reply is
                // ignored instead of mixing into the other list. TextUtils.equals is used for
                // price and brand because both can be null.
                if (requestedPage != pager.nextPage() || !type.equals("1") || !requestedXl.equals(xlIndex) || !requestedJg.equals(jgIndex)
                        || !requestedHp.equals(hpIndex) || !TextUtils.equals(requestedPrice, marketPrice) || !TextUtils.equals(requestedBrand, ppId)) {
                    return;
                }

                // A first-page reply replaces the list; later pages append to it.
                if (pager.nextPage() == 1) {
                    models.clear();
                }
                if (recommendGoodsEntity.data != null && recommendGoodsEntity.data.size() > 0) {
                    // The pager gets this page number and item count only when the reply has
                    // items; an empty or null list leaves it unchanged.
                    pager.setCurrentPage(pager.nextPage(), recommendGoodsEntity.data.size());
                    models.addAll(recommendGoodsEntity.data);
                }
                mallGridAdapter.notifyDataSetChanged();
                // Null data shows the error view, whose button runs errorClickListener; otherwise
                // the content view is shown, or the empty view if models is still empty.
                if (recommendGoodsEntity.data != null) {
                    if (models.size() > 0) {
                        progress.showContent();
                    } else {
                        progress.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                    }
                } else {
                    progress.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                // A failed call only shows the message; the progress view keeps its current state,
                // including loading if isFirst started it.
                dialogToast(msg);
            }
        });
    }


    /**
     * Same flow as getGoodsOurMain, but for type "2" and sent through getGoodsByMerchant.
     */
    private void getGoodsByMemerchant() {

        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        if (isFirst) {
            progress.showLoading();
        }

        final int requestedPage = pager.nextPage();
        final String requestedXl = xlIndex;
        final String requestedJg = jgIndex;
        final String requestedHp = hpIndex;
        final String requestedPrice = marketPrice;
        final String requestedBrand = ppId;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", pager.nextPageToStr());
        map.put("pageSize", "10");
        map.put("merchantId", getIntent().getStringExtra("id"));
        map.put("goodsSales", xlIndex);
        map.put("isPrice", jgIndex);
        map.put("goodsComment", hpIndex);
        map.put("marketPrice", marketPrice);
        map.put("brandId", ppId);

        UserManager.getInstance().getGoodsByMerchant(context, map, new ServiceCallback<CommonListResult<RecommendGoodsEntity>>() {
            @Override
            public void done( final int code, final CommonListResult<RecommendGoodsEntity> recommendGoodsEntity) {
                // Same staleness check as the other list, but tied to type "2".
                if (requestedPage != pager.nextPage() || !type.equals("2") || !requestedXl.equals(xlIndex) || !requestedJg.equals(jgIndex)
                        || !requestedHp.equals(hpIndex) || !TextUtils.equals(requestedPrice, marketPrice) || !TextUtils.equals(requestedBrand, ppId)) {
                    return;
                }

                if (pager.nextPage() == 1) {
                    models.clear();
                }
                if (recommendGoodsEntity.data != null && recommendGoodsEntity.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), recommendGoodsEntity.data.size());
                    models.addAll(recommendGoodsEntity.data);
                }
                mallGridAdapter.notifyDataSetChanged();
                if (recommendGoodsEntity.data != null) {
                    if (models.size() > 0) {

                        progress.showContent();
                    } else {
                        progress.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                    }
                } else {
                    progress.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String msg) {
                dialogToast(msg);
            }
        });
    }

    @Override
    public void onSeckillClick( int position) {
        // Adding to the cart needs Util.toLogin to return true; otherwise nothing is sent.
        if (!Util.toLogin(context)) return;
        final RecommendGoodsEntity rge = models.get(position);
        String goodsId = rge.goodsId;
        String merchantId = rge.merchantId;
        // The quick add always sends one unit, goods type "01" and an empty itemsId.
        String goodsNum = "1";
        String goodsType = "01";
        String itemsId = "";
        CommonInterfaceRequest.addGoodsCart(context, goodsId, merchantId, goodsNum, goodsType, itemsId, new ServiceCallback<StringResult>() {
            @Override
            public void done( int code, final StringResult shopCartEntity) {
                // The context field holds this activity, so the cast to BaseActivity reaches its
                // hideProgressDialog in both outcomes.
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
    public void onSeckillClick1( int position) {
        // Opens ZYShopDetailAc with the tapped item's goodsId as "id"; there is no login check on
        // this path.
        Intent intent = new Intent(context, ZYShopDetailAc.class);
        intent.putExtra("id", models.get(position).goodsId);
        startActivity(intent);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing( final BGARefreshLayout refreshLayout) {
        // After a one-second delay this turns off the loading view, resets to page one, clears the
        // grid, reloads the current type and closes the refresh header.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                pager.setFirstPage();
                models.clear();
                reFushData();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore( final BGARefreshLayout refreshLayout) {
        // After a one-second delay this requests the next page for the current type without
        // resetting the pager. It calls endLoadingMore right after the request is sent, not when
        // the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
                reFushData();
                mRefreshLayout.endLoadingMore();
            }
        }, 1000);
        return true;
    }

    /**
     * Marks the merchant as collected with collectType "05"; onClick passes merchantId as itemsId.
     * It reads userId and userName from App's user, and onClick reaches it only after Util.toLogin
     * returns true.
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
            public void done( int code, StringResult stringResult) {
                // On success the star, isCollect ("2") and the shown count change locally without
                // a reload: for example "12人关注" is stripped to 12, raised to 13, and shown as
                // "13人关注".
                ivSc.setImageResource(R.drawable.star_1);
                merchantDetailInfoEntity.isCollect = "2";
                tvNum.setText((Integer.valueOf(tvNum.getText().toString().replace("人关注", "")) + 1) + "人关注");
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

    /**
     * Mirrors collectHealthAdvice with the same ids and collectType but no userName; success sets
     * isCollect to "0" and lowers the shown count by one, for example "13人关注" to "12人关注".
     */
    private void cancelHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", itemsId);
        map.put("collectType", "05");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done( int code, StringResult stringResult) {
                ivSc.setImageResource(R.drawable.star_2);
                merchantDetailInfoEntity.isCollect = "0";
                tvNum.setText((Integer.valueOf(tvNum.getText().toString().replace("人关注", "")) - 1) + "人关注");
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
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.ib_lefts:
                finish();
                break;
            case R.id.ib_rights:
                Intent intent = new Intent(this, ShopSearchActivity.class);
                // Opens ShopSearchActivity with FROM_SELF and this merchant's id.
                intent.putExtra("from", ShopSearchActivity.FROM_SELF);
                intent.putExtra("merchantId", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.iv_sc:
                if(!Util.toLogin(context))return;
                // Collect toggling waits for the header to load, since it needs isCollect and
                // merchantId.
                if (merchantDetailInfoEntity == null) break;
                // Uses the same collected test as setData: a non-empty value other than "0"
                // cancels, otherwise it collects.
                if (!TextUtils.isEmpty(merchantDetailInfoEntity.isCollect) && !"0".equals(merchantDetailInfoEntity.isCollect)) {
                    cancelHealthAdvice(merchantDetailInfoEntity.merchantId);
                } else {
                    collectHealthAdvice(merchantDetailInfoEntity.merchantId);
                }
                break;
            case R.id.ll_a:
                // The tab sets type first, so any in-flight reply for the other tab fails its
                // staleness check. It then highlights itself, resets paging and clears the grid
                // before loading.
                type = "1";
                clearStates();
                tv_a.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_a.setVisibility(View.VISIBLE);
                pager.setFirstPage();
                models.clear();
                getGoodsOurMain();
                break;
            case R.id.ll_b:
                // Same steps as ll_a, for type "2" and getGoodsByMemerchant.
                type = "2";
                clearStates();
                tv_b.setTextColor(context.getResources().getColor(R.color.text_orange));
                view_b.setVisibility(View.VISIBLE);
                pager.setFirstPage();
                models.clear();
                getGoodsByMemerchant();
                break;
            case R.id.tv_assortment:
                Intent intentS = new Intent(context, ShoppingTypeAc.class);
                intentS.putExtra("from", "DPStartAc");
                intentS.putExtra("merchantId", getIntent().getStringExtra("id"));
                startActivity(intentS);
                break;
            case R.id.tv_detail_dp:
            case R.id.tv_detail_dp1:
                // The detail screen opens only after the header has loaded, and it receives the
                // header fields as extras.
                if (merchantDetailInfoEntity == null) break;
                Intent intent1 = new Intent(this, DPDetailActivity.class);
                intent1.putExtra("img_url", merchantDetailInfoEntity.merchantPageImage);
                intent1.putExtra("dp_name", merchantDetailInfoEntity.merchantName);
                intent1.putExtra("is_collect", merchantDetailInfoEntity.isCollect);
                intent1.putExtra("merchant_id", merchantDetailInfoEntity.merchantId);
                intent1.putExtra("merchantNote", merchantDetailInfoEntity.merchantNote);
                intent1.putExtra("introduction", merchantDetailInfoEntity.merchantIntroduction);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Resets both tab labels to black and hides both indicators; the caller then highlights the
     * chosen tab.
     */
    private void clearStates() {
        tv_a.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_b.setTextColor(context.getResources().getColor(R.color.text_black));
        view_b.setVisibility(View.GONE);
        view_a.setVisibility(View.GONE);
    }


    /**
     * 刷新商品
     */
    @Override
    public void refurbish( String xlIndex, String jgIndex, String hpIndex) {
        // The reorder view's three sort values replace all three fields at once; the pager goes
        // back to page one, and the first-page reply clears models rather than this method.
        this.xlIndex = xlIndex;
        this.jgIndex = jgIndex;
        this.hpIndex = hpIndex;
        pager.setFirstPage();
        reFushData();

    }

    @Override
    public void filter() {
        // The reorder view's filter action opens the brand and price dialog.
        showDialog();
    }


    /**
     * Shows PPDialog with the price labels, this merchant's id and fixed class ids; its selection
     * sets the brand and price filters and reloads from page one.
     */
    private void showDialog() {
        final PPDialog dialog = new PPDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("msg", msg);
        bundle.putString("from", "ziying");
        bundle.putString("classOneId", "85e7649e08b94e71866e3682b03cdf0b");
        bundle.putString("classTwoId", "");
        bundle.putString("classThirdId", "");
        bundle.putString("merchantId", getIntent().getStringExtra("id"));
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "pp");
        dialog.setOnTwoSelectClick(new PPDialog.OnTwoSelectClick() {
            @Override
            public void onSelectClick( String zkPriceLess, String zkPriceGreat, String brandName, String brandId) {
                // brandId replaces ppId as given, null included.
                ppId = brandId;
                if (zkPriceLess != null) {

                    // The lower bound of the chosen range becomes a bucket code: "0" to "0", "50"
                    // to "1", "100" to "2", "200" to "3", "500" to "4". Any other value, or null,
                    // keeps the previous marketPrice.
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
                pager.setFirstPage();
                models.clear();
                reFushData();
            }
        });
    }

    /**
     * Dispatches to the goods request for the current type; a type other than "1" or "2" sends
     * nothing.
     */
    private void reFushData() {
        if (type.equals("1")) {
            getGoodsOurMain();
        } else if (type.equals("2")) {
            getGoodsByMemerchant();
        }
    }

    /**
     * Retry from the error view: it turns the loading view back on through isFirst, restarts from
     * page one and clears the grid before reloading the current type.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View view) {
            isFirst = true;
            pager.setFirstPage();
            models.clear();
            reFushData();
        }
    };
}
