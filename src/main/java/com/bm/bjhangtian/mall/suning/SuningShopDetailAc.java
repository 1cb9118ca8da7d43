/*
 * Shows one product's detail page for the SKU id passed in the launching intent under "id", and
 * lets the user add it to the cart or go to checkout. onCreate binds the views and calls
 * getProductDetail, which fills the image banner, text fields and rich-text web view through
 * setData and then loads the review preview through evaluationList. A header bar fades from
 * transparent to opaque white as the scroll view moves past the banner, using a threshold measured
 * once after layout. The cart badge is refreshed on every onResume and after each successful add.
 * Checkout first asks the server for an order summary and goes to the address manager when no
 * default address comes back.
 */
package com.bm.bjhangtian.mall.suning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.base.adapter.suning.PlSuningListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShoppingCartAnim;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.suning.SNAccountantEntity;
import com.bm.entity.suning.SNAccountantPostEntity;
import com.bm.entity.suning.SNEvaluateListEntity;
import com.bm.entity.suning.SNGoodDetailEntity;
import com.bm.entity.suning.SkuBean;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.AdvancedWebView;
import com.garteren.widget.FuListView;
import com.garteren.widget.GradationScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import q.rorbin.badgeview.QBadgeView;

/**
 * The activity is its own click, scroll, web view and banner page listener, so all those callbacks
 * are the methods below.
 */
public class SuningShopDetailAc extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener, AdvancedWebView.Listener, ViewPager.OnPageChangeListener {
    private RelativeLayout rl_;
    private GradationScrollView sv;
    private View vi;
    /**
     * The stepper buttons, add-to-cart and checkout views get their click listener only in
     * setData, so they stay inert until product details have loaded.
     */
    private TextView tvName, tvJia, tvPls, tvNum, tvJ, tvNum1, tvJrgwc, tvQjs, tv, tvIndex, tvPrice, tv_avg, tvNo, tv_bh, tv_xl, tv_hpv,tvEvaluate;
    private ConvenientBanner convenientBanner;//顶部广告条
    private FuListView lvNew;
    private List<String> networkImages = new ArrayList<>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg", "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/sample_2016-01-01_06-45-58.jpg"};
    private Context context;
    /**
     * Scroll distance over which the header fades in; zero until the banner's first layout has set
     * it.
     */
    private int height;
    private ImageButton ibLeft;
    private ImageButton ibShop;
    private ImageView tvMore;
    private List<SNEvaluateListEntity.DataBean> list = new ArrayList<>();
    private PlSuningListAdapter adapter = null;
    ShoppingCartAnim cartAnimation;
    private QBadgeView qBadgeView;
    private AdvancedWebView webView;
    /**
     * Set only after a successful detail request; getDefaultAddress reads it, which is safe
     * because the checkout button gets its listener only after this is assigned.
     */
    private SNGoodDetailEntity goodsDetailEntity;
    private List<HashMap<String, String>> categoryList;
    /**
     * The SKU id from the intent, used for the detail, review, add-to-cart and review-list
     * requests.
     */
    private String skuId;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_suning_shop_detial);
        context = this;
        // Hides the inherited title bar so the page's own rl_ header, which fades with scrolling,
        // is the only one shown.
        rl_top.setVisibility(View.GONE);
        skuId = getIntent().getStringExtra("id");
        initView();
    }

    // 为元素设置监听器
    private void initListeners() {
        // The fade threshold depends on the banner's real height, which is unknown until layout,
        // so it is read in a global layout callback.
        convenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //ScrollView添加滚动监听
                rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer arithmetic: a 1080 px banner gives 1080 / 3 = 360, times 2 = 720, so the
                // header is fully opaque after scrolling 720 px.
                height = convenientBanner.getHeight() / 3 * 2;
                // The scroll listener is attached only here, after height is set, so
                // onScrollChanged never divides by an unset height.
                sv.setScrollViewListener(SuningShopDetailAc.this);

            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int i, int y, int i2, int i3) {
        // Three bands: at or above the top the header and title are fully transparent with light
        // icons; inside the fade band the alpha grows linearly; past it everything is opaque with
        // dark icons.
        if (y <= 0) {   //设置标题的背景颜色
            rl_.setBackgroundColor(Color.argb((0), 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.fi_back);
            ibShop.setImageResource(R.drawable.fi_gouwuche);
        } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // For example y = 360 with height = 720 gives 0.5 × 255 = 127 alpha for both the title
            // text and the white background.
            tv.setTextColor(Color.argb((int) ((float) y / height * 255), 0, 0, 0));//这里设为黑色字体
            rl_.setBackgroundColor(Color.argb((int) ((float) y / height * 255), 255, 255, 255));
        } else {    //滑动到banner下面设置普通颜色
            rl_.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tv.setTextColor(Color.argb(255, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.new_back1);
            ibShop.setImageResource(R.drawable.new_gouwuche2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCartNum();
    }

    /**
     * Skips the request for a logged-out user, so the badge keeps whatever it last showed.
     */
    private void getCartNum() {
        if (!Util.isLogin(context))
            return;
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult result) {
                if (!TextUtils.isEmpty(result.data)) {
                    // The server returns the count as text; an empty value is shown as a zero
                    // badge, pinned to the cart button's top-end corner.
                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data)).setBadgeGravity(Gravity.TOP | Gravity.END).setGravityOffset(6, true);
                } else
                    qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.TOP | Gravity.END).setGravityOffset(6, true);
            }

            @Override
            public void error(String s) {

            }
        });
    }

    /**
     * Binds every view before calling initData, since the detail request and its callbacks write
     * into these fields.
     */
    private void initView() {
        vi = (View) findBy(R.id.vi);
        tv_avg = (TextView) findBy(R.id.tv_avg);
        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);
        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        // The banner is made square, both sides set to the first value from Util.getScreenSize.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        layoutParams.height = Util.getScreenSize(context)[0];
        layoutParams.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(layoutParams);
        ibLeft = (ImageButton) findBy(R.id.ib_back);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        tvName = (TextView) findBy(R.id.tv_name);
        tvPrice = (TextView) findBy(R.id.tv_price);
        tvNum1 = (TextView) findBy(R.id.tv_num1);
        tvJ = (TextView) findBy(R.id.tv_j);
        tvNum = (TextView) findBy(R.id.tv_num);
        tvJia = (TextView) findBy(R.id.tv_jia);
        tvPls = (TextView) findBy(R.id.tv_pls);
        tvIndex = (TextView) findBy(R.id.tv_index);
        tvMore = (ImageView) findBy(R.id.tv_more);
        tvNo = (TextView) findBy(R.id.tv_no);
        lvNew = (FuListView) findBy(R.id.lv_new);
        webView = (AdvancedWebView) findViewById(R.id.webview);
        tvJrgwc = (TextView) findBy(R.id.tv_jrgwc);
        tvQjs = (TextView) findBy(R.id.tv_qjs);
        sv = (GradationScrollView) findBy(R.id.sv);
        tv_bh = (TextView) findBy(R.id.tv_bh);
        tv_hpv = (TextView) findBy(R.id.tv_hpv);
        tv_xl = (TextView) findBy(R.id.tv_xl);
        tvEvaluate = (TextView) findBy(R.id.tv_evaluate);
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        tv_avg.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        tvEvaluate.setOnClickListener(this);
        convenientBanner.setOnPageChangeListener(this);
        // A zero color plus zero background alpha makes the web view transparent, so the page
        // background shows behind the product description.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setListener(this, this);
        webView.setGeolocationEnabled(false);
        webView.setCookiesEnabled(true);
        // The badge attaches to the cart button and is updated by getCartNum.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);
        adapter = new PlSuningListAdapter(context, list);
        lvNew.setAdapter(adapter);
        initData();
    }

    private boolean scrolledToTop;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain scrolls to the top. That also resets the header to its transparent
        // state through onScrollChanged.
        if (sv != null && hasFocus && !scrolledToTop) {
            scrolledToTop = true;
            sv.smoothScrollTo(0, 0);
        }
    }

    /**
     * The detail request is sent before the layout listener is added; both only schedule work, so
     * either order leaves the threshold and the data in place.
     */
    private void initData() {
        getProductDetail();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_shop:
                // Util.toLogin returns false when the user isn't logged in, and the click then
                // stops here.
                if (!Util.toLogin(context)) return;
                Intent intentShop = new Intent(context, ShopCartsAc.class);
                intentShop.putExtra("from", 1);
                startActivity(intentShop);
                break;
            // The average-rating label, the more-reviews arrow and the review link all open the
            // full review list for this SKU.
            case R.id.tv_avg:
            case R.id.tv_more:
            case R.id.tv_evaluate:
                Intent intent = new Intent(context, ReviewSuningListActivity.class);
                intent.putExtra("id", skuId);
                startActivity(intent);
                break;
            case R.id.tv_j:
                // The quantity never drops below 1: "3" becomes "2", but "1" stays "1".
                if (Integer.valueOf(tvNum1.getText().toString()) > 1)
                    tvNum1.setText("" + (Integer.valueOf(tvNum1.getText().toString()) - 1));
                break;
            case R.id.tv_jia:
                tvNum1.setText("" + (Integer.valueOf(tvNum1.getText().toString()) + 1));
                break;
            case R.id.tv_jrgwc:
                if (!Util.toLogin(context)) return;
                // The cart request is sent only when the fly-to-cart animation from the button to
                // the cart icon ends, so the badge refresh follows the visible animation.
                cartAnimation = new ShoppingCartAnim(this);
                cartAnimation.startAnim(tvJrgwc, ibShop, new ShoppingCartAnim.OnAnimationEnd() {
                    @Override
                    public void onAnimationEnd() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("skuId", skuId);
                        // The quantity is sent exactly as the stepper text shows it.
                        map.put("goodsNum", (String) tvNum1.getText());
                        if (App.getInstance().getUser_2() != null)
                            map.put("userId", App.getInstance().getUser_2().userId);
                        UserManager.getInstance().addCartSN(context, map, new ServiceCallback<CommonResult>() {
                            @Override
                            public void done(int i, CommonResult commonResult) {
                                // Only status 0 counts as success; the user is told and the badge
                                // count is fetched again.
                                if (commonResult != null && commonResult.status == 0) {
                                    Helper.showToast("加入购物车成功");
                                    getCartNum();
                                }
                            }

                            @Override
                            public void error(String s) {
                                Helper.showToast(s);
                            }
                        });
                    }
                });
                break;
            case R.id.tv_qjs:
                if (!Util.toLogin(context)) return;
                // Checkout needs a logged-in user, because getDefaultAddress reads the current
                // user's id without a null check.
                getDefaultAddress();
                break;
        }
    }

    /**
     * Builds a one-item order from the loaded product and the chosen quantity, sends it as JSON
     * under "json", and uses the reply to decide between the payment page and the address prompt.
     */
    private void getDefaultAddress() {
        showProgressDialog();
        SNAccountantPostEntity entity = new SNAccountantPostEntity();
        entity.setCity("");
        entity.setUserId(App.getInstance().getUser_2().userId);
        List<SkuBean> list = new ArrayList<>();
        // The line price is the discounted zk_price, and the quantity comes from the stepper text.
        list.add(new SkuBean("", goodsDetailEntity.getName(), goodsDetailEntity.getSkuId(), tvNum1.getText().toString(), String.valueOf(goodsDetailEntity.getZk_price()), goodsDetailEntity.getImage()));
        entity.setSku(list);
        String json = new Gson().toJson(entity);
        HashMap<String, String> map = new HashMap<>();
        map.put("json", json);
        UserManager.getInstance().accountantSN(context, map, new ServiceCallback<CommonResult<SNAccountantEntity>>() {
            @Override
            public void done(int i, CommonResult<SNAccountantEntity> result) {
                hideProgressDialog();
                // A default address counts as present only when the reply's address map has a
                // non-null name; otherwise the user is offered to add one.
                if (result.data != null && result.data.getAddressMap() != null && result.data.getAddressMap().getName() != null) {
                    Intent intent = new Intent(SuningShopDetailAc.this, ShopTakeOutPaySuningShopAc.class);
                    intent.putExtra("entity", result.data);
                    startActivity(intent);
                } else {
                    // The dialog reports through mHandler with code 100, which handleMessage turns
                    // into opening the address manager.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "您还没设置默认收货地址,去添加一个？");
                }
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                Helper.showToast(s);
            }
        });

    }

    /**
     * Receives the result of the missing-address dialog; only message 100 does anything, opening
     * the address manager with "from" set to 1.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 100) {
                Intent intent = new Intent(SuningShopDetailAc.this, AddressMangerActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
            return false;
        }
    });

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The position plus one is wrapped by the image count so the label always reads 1..n; with
        // 3 images, position 2 gives 3 % 3 = 0, shown as "3/3", and position 0 gives "1/3".
        // setData always leaves at least one entry, so the count is never zero once pages are set.
        if ((position + 1) % networkImages.size() == 0)
            tvIndex.setText(networkImages.size() + "/" + networkImages.size());
        else
            tvIndex.setText((position + 1) % networkImages.size() + "/" + networkImages.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The user id is sent only when a user is logged in, so anonymous users can still view the
     * product.
     */
    private void getProductDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("sku", skuId);
        if (App.getInstance().getUser_2() != null)
            map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().productDetailsSN(context, map, new ServiceCallback<CommonResult<SNGoodDetailEntity>>() {
            @Override
            public void done(int i, CommonResult<SNGoodDetailEntity> result) {
                // Reviews are requested only after the product loads, so the review section is
                // never filled for a product that failed to load.
                if (result.data != null) {
                    goodsDetailEntity = result.data;
                    setData(result.data);
                    evaluationList();
                    // The product category is wrapped as a one-entry list of maps under the key
                    // "moduleRangeFive".
                    categoryList = new ArrayList<>();
                    HashMap categoryMap = new HashMap();
                    categoryMap.put("moduleRangeFive", result.data.getCategory());
                    categoryList.add(categoryMap);
                }
                // The progress dialog is hidden on success, on a null payload and on error, so it
                // never stays on screen after the reply.
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    private void setData(SNGoodDetailEntity entity) {
        // Clearing first keeps a second call from adding images to the previous set.
        networkImages.clear();
        if (entity.getImageList() != null)
            for (int i = 0; i < entity.getImageList().size(); i++) {
                networkImages.add(entity.getImageList().get(i).getPath());
            }
        // An empty string is added when the product has no images, so the banner has one page and
        // the page counter never divides by zero.
        if (networkImages.size() == 0) networkImages.add("");
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages).setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);

        tvName.setText(entity.getName());
        tv_bh.setText("商品编号: " + entity.getSkuId());
        if (!TextUtils.isEmpty("" + entity.getEvaluate_score())) {//评论
            // The score is a fraction turned into a truncated percentage: 0.956 × 100 = 95.6,
            // shown as "95%".
            tv_hpv.setText("好评率: " + ((int) (entity.getEvaluate_score() * 100.0)) + "%");
        }
        tv_xl.setText("销量: " + entity.getSalesVolume());
        if (!TextUtils.isEmpty("" + entity.getZk_price()))
            tvPrice.setText("¥" + Util.getFloatDotStr("" + entity.getZk_price()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        // Mobile layout with zoom disabled and a fixed 130 % initial scale, so the description
        // fits the screen width without pinch zoom.
        webView.setDesktopMode(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.setInitialScale(130);
        // The description HTML is passed through getNewContent first, so images and tables are
        // stretched to the view width.
        webView.loadHtml(getNewContent(getNullData(entity.getIntroduction())));

        // The average rating label appears only for a nonzero score, so a product with no reviews
        // shows no "0%".
        if (!TextUtils.isEmpty("" + entity.getEvaluate_score()) && 0.0f != Float.valueOf("" + entity.getEvaluate_score())) {//评论
            tv_avg.setVisibility(View.VISIBLE);
            tv_avg.setText("好评率: " + ((int) (entity.getEvaluate_score() * 100.0)) + "%");
        } else tv_avg.setVisibility(View.GONE);

        // When the stock state equals "34" the overlay view is shown and the quantity, add-to-cart
        // and checkout buttons lose their listeners; any other state restores them.
        if ("34".equals(entity.getStockState())) {
            vi.setVisibility(View.VISIBLE);
            tvJ.setOnClickListener(null);
            tvJia.setOnClickListener(null);
            tvJrgwc.setOnClickListener(null);
            tvQjs.setOnClickListener(null);
        } else {
            vi.setVisibility(View.GONE);
            tvJ.setOnClickListener(this);
            tvJia.setOnClickListener(this);
            tvJrgwc.setOnClickListener(this);
            tvQjs.setOnClickListener(this);
        }

    }

    List<ShoppingCart> listNew = new ArrayList<>();

    /**
     * Clears the shown reviews before the request and asks for the first page of five with an
     * empty level, so each call replaces the preview.
     */
    private void evaluationList() {
        list.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("skuId", skuId);
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        map.put("level", "");
        UserManager.getInstance().goodsEvaluateListSN(context, map, new ServiceCallback<CommonResult<SNEvaluateListEntity>>() {
            @Override
            public void done(int i, CommonResult<SNEvaluateListEntity> result) {
                if (result.data != null) {
                    // The total count is shown in parentheses, and the more-reviews arrow appears
                    // only when it is above zero.
                    tvPls.setText("(" + getNullData(result.data.getCount() + "") + ")");
                    if (Integer.valueOf(getNullData(result.data.getCount() + "")) > 0)
                        tvMore.setVisibility(View.VISIBLE);
                    else tvMore.setVisibility(View.GONE);
                    if (result.data.getData() != null && result.data.getData().size() > 0) {
                        // At most two reviews are previewed: with three or more returned the first
                        // two are added, and with one or two only the first is.
                        if (result.data.getData().size() > 2) {
                            list.add(result.data.getData().get(0));
                            list.add(result.data.getData().get(1));
                        } else list.add(result.data.getData().get(0));
                        tvNo.setVisibility(View.GONE);
                        lvNew.setVisibility(View.VISIBLE);
                        // The "see all" link appears only when more than two reviews came back,
                        // the case where the preview is not the whole page.
                        if (result.data.getData().size() > 2) tvEvaluate.setVisibility(View.VISIBLE);
                        else tvEvaluate.setVisibility(View.GONE);
                    } else {
                        // With no reviews a placeholder replaces the list; the adapter is still
                        // notified so the cleared list is redrawn.
                        tvNo.setVisibility(View.VISIBLE);
                        lvNew.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(String s) {
                Helper.showToast(s);
            }
        });
    }

    /**
     * 处理webView富文本显示问题
     */
    public String getNewContent(String content) {

        // Any exception while rewriting returns the input unchanged, so a bad description still
        // shows in its original form.
        try {
            Document doc = Jsoup.parse(content);
            Elements elements = doc.getElementsByTag("img");

            for (Element element : elements) {

                // Each img's inline style is split into declarations and rebuilt:
                // "width:640px;height:480px" becomes "width:100%;height:auto;".
                final String attr = element.attr("style");
                final String[] split = attr.split(";");
                String attrResult = "";
                for (int i = 0; i < split.length; i++) {
                    final String s = split[i];
                    if (s.contains("width")) {
                        // Everything from "width:" to the end of the declaration is replaced, so
                        // "max-width:300px" becomes "max-width:100%"; replaceAll reads this text
                        // as a regular expression.
                        final String substring = s.substring(s.indexOf("width:"), s.length());
                        split[i] = s.replaceAll(substring, "width:100%");
                    }
                    if (split[i].contains("height")) {
                        final String substring = split[i].substring(split[i].indexOf("height:"), split[i].length());
                        split[i] = split[i].replaceAll(substring, "height:auto");
                    }
                    attrResult += split[i] + ";";
                }
                // An image with no height declaration gets "height:auto" appended, so its aspect
                // ratio survives the forced 100 % width.
                if (!attrResult.contains("height")) {
                    attrResult += "height:auto";
                }
                //**替换原有的标签属性**
                element.attr("style", attrResult);

            }
            // Tables and their cells are also forced to full width so wide layouts don't overflow
            // the web view.
            final Elements tables = doc.getElementsByTag("table");
            for (Element element : tables) {
                element.attr("width", "100%");
            }
            final Elements tbs = doc.getElementsByTag("td");
            for (Element element : tbs) {
                element.attr("width", "100%");
            }
            // The whole parsed document is returned, including the html and body wrappers Jsoup
            // adds.
            return doc.toString();
        } catch (Exception e) {
            return content;
        }


    }

    /**
     * The web view callbacks from here down are required by AdvancedWebView.Listener and do
     * nothing on this page.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onMyProgressChanged(int newProgress) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
