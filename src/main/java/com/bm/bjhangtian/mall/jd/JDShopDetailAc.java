/*
 * Shows a single mall product: it loads the product by the "id" extra, then fills the image
 * banner, name, price, sales, rating, an HTML description and the first page of reviews, and lets
 * a logged-in user change quantity, add to cart, toggle a favourite or go to checkout. Control
 * runs onCreate → initView → initData, which starts the detail request and waits for layout to
 * work out the title-bar fade distance. When the detail reply arrives, setData fills the views and
 * evaluationList loads reviews. goodsDetailEntity, categoryList and the quantity in tvNum1 are
 * shared state that the cart, favourite and checkout paths read later. Checkout runs
 * getDefaultAddress, then dataUpdta, then getPostFee, in that order.
 */
package com.bm.bjhangtian.mall.jd;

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
import com.bm.base.adapter.PlJDListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShoppingCartAnim;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.medical.PLJDListAc;
import com.bm.bjhangtian.mine.address.AddressMangerActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.JDEvaluationEntity;
import com.bm.entity.ProductListEntity;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.AdvancedWebView;
import com.garteren.widget.FuListView;
import com.garteren.widget.GradationScrollView;
import com.google.gson.Gson;

import java.io.Serializable;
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
 * Listens to its own clicks, scroll changes of the page, web view events and banner page changes.
 * All of these callbacks run on the UI thread and share the fields below.
 */
public class JDShopDetailAc extends BaseActivity implements View.OnClickListener,
        GradationScrollView.ScrollViewListener, AdvancedWebView.Listener, ViewPager.OnPageChangeListener {

    private ConvenientBanner convenientBanner;
    private TextView tvPrice, tvJia, tvName, tvPls, tvNo, tvJ, tvNum, tvNum1, tvJrgwc, tvQjs, tv, tv_hpv,
            tv_avg, tv_xl, tv_bh, tvIndex;
    private ImageButton ibLeft, ibShop;
    private ImageView ivSc, tvMore;
    private LinearLayout root;

    private View vi;

    //加载网络图片
    private List<String> networkImages = new ArrayList<>();

    ShoppingCartAnim cartAnimation;

    private Context context;

    private AdvancedWebView webView;

    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://blog.example/wp-content/uploads/2016/01/photo_2016-01-01_06-45-58.jpg"};

    private GradationScrollView sv;
    /**
     * Scroll distance, in pixels, over which the top bar fades from transparent to opaque. It
     * stays 0 until the banner has been laid out in initListeners.
     */
    private int height;

    private RelativeLayout rl_;

    /**
     * Product returned by the last successful detail request. It stays null until then, so the
     * favourite and checkout paths must check it or run only after the reply.
     */
    ProductListEntity goodsDetailEntity;

    /**
     * Holds one map of up to three category parts built in getProductDetail. It is passed to the
     * checkout screen as a Serializable.
     */
    private List<HashMap<String, String>> categoryList;

    //评论列表
    private FuListView lvNew;
    /**
     * Backing list of PlJDListAdapter. It is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<JDEvaluationEntity.ResultBean> list = new ArrayList<JDEvaluationEntity.ResultBean>();
    private PlJDListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound in initView, which also starts loading data. The inherited rl_top is
        // hidden afterwards so that rl_ is the only top bar on this screen.
        contentView(R.layout.ac_jd_shop_detial);
        context = this;
        initView();
        rl_top.setVisibility(View.GONE);
    }

    private void initListeners() {
        // The banner height is only known after the first layout pass. The scroll listener is
        // attached from inside this callback, so onScrollChanged never runs while height is still
        // 0.
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer division runs first, so a 1000 px banner gives 1000/3 = 333, then 333*2
                // = 666 px of fade distance.
                height = convenientBanner.getHeight() / 3 * 2;
                sv.setScrollViewListener(JDShopDetailAc.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top, the bar and title are fully transparent and the light icons are
        // used. Past the fade distance, the bar is opaque white and the dark icons are used.
        if (y <= 0) {
            rl_.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.fi_back);
            ibShop.setImageResource(R.drawable.fi_gouwuche);

        } else if (y > 0 && y <= height) {
            // The alpha scales linearly with scroll. With height 666 and y 333, scale is 0.5, so
            // alpha is 127.5, which becomes 127 after the int cast and gives a half-transparent
            // white bar with half-opaque black title.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tv.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            rl_.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            rl_.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tv.setTextColor(Color.argb(255, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.new_back1);
            ibShop.setImageResource(R.drawable.new_gouwuche2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge count is refetched on every resume so that changes made in the cart screen
        // show up. Logged-out users skip the request and keep whatever badge is showing.
        if (!Util.isLogin(context))
            return;
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestCode, StringResult result) {
                // The server returns the count as a string. An empty string shows as 0, and any
                // other string is parsed with Integer.valueOf.
                if (!TextUtils.isEmpty(result.data)) {
                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data))
                            .setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                } else {
                    qBadgeView.setBadgeNumber(0)
                            .setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                }
            }

            @Override
            public void error(String errMsg) {
            }
        });
    }

    QBadgeView qBadgeView;

    /**
     * 加载控件
     */
    private void initView() {
        vi = (View) findBy(R.id.vi);
        tv_avg = (TextView) findBy(R.id.tv_avg);
        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);
        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        // Width and height are both set from the same Util.getScreenSize value, so the banner is
        // square.
        linearParams.height = Util.getScreenSize(context)[0];
        linearParams.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(linearParams);
        ibLeft = (ImageButton) findBy(R.id.ib_back);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        tvName = (TextView) findBy(R.id.tv_name);
        ivSc = (ImageView) findBy(R.id.iv_sc);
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
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        tv_avg.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        ivSc.setOnClickListener(this);
        convenientBanner.setOnPageChangeListener(this);
        // A transparent background lets the page behind the description show through the web view.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setListener(this, this);
        webView.setGeolocationEnabled(false);
        webView.setCookiesEnabled(true);
        // The badge is attached to the cart button, so onResume and the add-to-cart path only need
        // to change its number.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);

        adapter = new PlJDListAdapter(context, list);
        lvNew.setAdapter(adapter);

        // Runs last so that every view the network callbacks touch has already been bound.
        initData();
    }

    /**
     * Ensures the initial scroll-to-top happens only once per activity instance, not on every
     * later focus change.
     */
    private boolean scrolledToTop;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain scrolls back to the top, which also resets the bar fade.
        if (sv != null && hasFocus && !scrolledToTop) {
            scrolledToTop = true;
            sv.smoothScrollTo(0, 0);
        }
    }

    private void initData() {
        getProductDetail();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_shop:
                // Util.toLogin returns false when the user is not logged in. Each guarded action
                // then stops here without doing anything.
                if (!Util.toLogin(context)) {
                    return;
                }
                intent = new Intent(context, ShopCartsAc.class);
                startActivity(intent);
                break;
            case R.id.iv_sc:
                if (!Util.toLogin(context)) {
                    return;
                }
                if (goodsDetailEntity == null) {
                    return;
                }
                // Any non-empty isCollect other than "0" counts as already favourited. The success
                // callbacks set it to "2" or "0", so the next tap toggles the other way.
                if (!TextUtils.isEmpty(goodsDetailEntity.isCollect) &&
                        !"0".equals(goodsDetailEntity.isCollect)) {
                    //已经收藏,点击取消收藏
                    cancelHealthAdvice(goodsDetailEntity.sku);
                } else {
                    collectHealthAdvice(goodsDetailEntity.sku);
                }
                break;
            case R.id.tv_avg:
            case R.id.tv_more:
                intent = new Intent(context, PLJDListAc.class);
                // Both the average-rating label and the more button open the full review list for
                // the same product id this screen was started with.
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.tv_j:
                // Quantity never goes below 1, because the decrement only happens when the current
                // value is above 1. The plus button has no upper limit.
                if (Integer.valueOf(tvNum1.getText().toString()) > 1) {
                    tvNum1.setText("" + (Integer.valueOf(tvNum1.getText().toString()) - 1));
                }
                break;
            case R.id.tv_jia:
                tvNum1.setText("" + (Integer.valueOf(tvNum1.getText().toString()) + 1));
                break;
            case R.id.tv_jrgwc:
                if (!Util.toLogin(context)) {
                    return;
                }
                //实例化ShoppingCartAnim
                cartAnimation = new ShoppingCartAnim(this);
                // The cart request is sent only after the fly-to-cart animation ends. The quantity
                // is read from tvNum1 at that moment, not at the tap.
                cartAnimation.startAnim(tvJrgwc, ibShop, new ShoppingCartAnim.OnAnimationEnd() {
                    @Override
                    public void onAnimationEnd() {

                        CommonInterfaceRequest.addGoodsCart(context, getIntent().getStringExtra("id"),
                                "", tvNum1.getText().toString().trim(), "03",
                                "", new ServiceCallback<StringResult>() {
                                    @Override
                                    public void done(int requestCode, StringResult result) {
                                        App.toast("加入购物车成功");
                                        // After a successful add, the cart count is fetched again
                                        // to refresh the badge. An empty count leaves the badge
                                        // unchanged here.
                                        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                                            @Override
                                            public void done(int requestCode, StringResult result) {
                                                if (!TextUtils.isEmpty(result.data)) {
                                                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data))
                                                            .setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                                                }
                                                hideProgressDialog();
                                            }

                                            @Override
                                            public void error(String errMsg) {
                                                hideProgressDialog();
                                            }
                                        });
                                    }

                                    @Override
                                    public void error(String errMsg) {
                                        hideProgressDialog();
                                        App.toast(errMsg);
                                    }
                                });
                    }
                });

                break;
            case R.id.tv_qjs:
                if (!Util.toLogin(context)) {
                    return;
                }
                // Checkout starts with the default address. Its reply decides whether the fee
                // request runs or the user is asked to add an address.
                getDefaultAddress();
                break;
        }
    }

    //收货地址
    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getdefaultaddressJD(context, param, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int requestCode, CommonResult<AddressEntity> result) {
                hideProgressDialog();
                // An address counts as present only when it has a non-empty id. In that case
                // listNew is rebuilt from the current product and quantity before the fee request
                // needs it.
                if (result.data != null && !TextUtils.isEmpty(result.data.id)) {
                    dataUpdta();
                    getPostFee(result.data);
                } else {
                    // The dialog is given mHandler and the code 100. The handler below reacts only
                    // to that code.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定",
                            mHandler, 100, "", "您还没设置默认收货地址,去添加一个？");
                }
            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }

    /**
     * WeakHandler wraps the callback. Message 100 opens the address manager with "from" set to 0;
     * any other message is ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                Intent i = new Intent(JDShopDetailAc.this, AddressMangerActivity.class);
                i.putExtra("from", 0);
                startActivity(i);
            }
            return false;
        }
    });

    //邮费,
    private void getPostFee(AddressEntity entity) {
        showProgressDialog();
        // A null address stops the flow with a toast before any request is built.
        if (entity == null) {
            dialogToast("地址不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("province", entity.province);
        map.put("city", entity.city);
        map.put("county", entity.county);
        // "town" is always sent as "0". The sku field carries listNew serialized as JSON, so
        // dataUpdta must have filled it first.
        map.put("town", "0");
        map.put("sku", new Gson().toJson(listNew));

        UserManager.getInstance().getPostFeeJD(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestCode, StringResult result) {
                // On success the reply itself isn't read. The checkout screen is opened with the
                // "type" marker and the categoryList and listNew extras.
                hideProgressDialog();
                Intent intent = new Intent(context, ShopTakeOutPayJDShopAc.class);
                intent.putExtra("type", "JDShopDetailAc");
                Bundle bundle = new Bundle();
                bundle.putSerializable("categoryList", (Serializable) categoryList);
                bundle.putSerializable("listNew", (Serializable) listNew);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }

    /**
     * The one-item order sent to postage and checkout. It is rebuilt by dataUpdta on each checkout
     * attempt.
     */
    List<ShoppingCart> listNew = new ArrayList<ShoppingCart>();

    /**
     * Requires goodsDetailEntity to be non-null. It builds a single ShoppingCart whose listGoods
     * holds one nested entry with the product's sku, name, images, discount price and the current
     * quantity text.
     */
    private void dataUpdta() {
        // Clearing first keeps listNew at exactly one entry, however many times checkout is tried.
        listNew.clear();
        ShoppingCart shoppingCart;
        shoppingCart = new ShoppingCart();
        shoppingCart.shippingName = "03";
        shoppingCart.leaveMessage = "";
        shoppingCart.expressDeliveryFlg = "1";
        shoppingCart.listGoods.add(new ShoppingCart());
        shoppingCart.merchantName = "京东";
        shoppingCart.skuId = goodsDetailEntity.sku;
        shoppingCart.goodsId = goodsDetailEntity.sku;
        shoppingCart.num = tvNum1.getText().toString();
        shoppingCart.listGoods.get(0).goodsImageList = goodsDetailEntity.imagePath;
        shoppingCart.listGoods.get(0).goodsId = goodsDetailEntity.sku;
        shoppingCart.listGoods.get(0).skuId = goodsDetailEntity.sku;
        shoppingCart.listGoods.get(0).goodsName = goodsDetailEntity.name;
        shoppingCart.listGoods.get(0).marketPrice = goodsDetailEntity.zkPrice;
        shoppingCart.listGoods.get(0).num = tvNum1.getText().toString();

        listNew.add(shoppingCart);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turns the banner position into a 1-based "current/total" label. With 3 images, position
        // 0 gives 1 % 3 → "1/3", and position 2 gives 3 % 3 = 0 → "3/3".
        position = position + 1;
        if (position % networkImages.size() == 0) {
            tvIndex.setText(networkImages.size() + "/" + networkImages.size());
        } else {
            tvIndex.setText(position % networkImages.size() + "/" + networkImages.size());
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 商品详情
     */
    private void getProductDetail() {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        // The product key is the "id" extra. userId is added only when a user object exists, so
        // logged-out users can still load the page.
        param.put("sku", getIntent().getStringExtra("id"));
        param.put("imageSize", "n0");
        if (App.getInstance().getUser_2() != null) {
            param.put("userId", App.getInstance().getUser_2().userId);
        }
        UserManager.getInstance().getProductDetailjd(context, param,
                new ServiceCallback<CommonResult<ProductListEntity>>() {
                    @Override
                    public void done(int requestCode, CommonResult<ProductListEntity> result) {
                        // A null data field leaves the screen empty but still hides the progress
                        // dialog. Reviews are requested only after a product has arrived.
                        if (result.data != null) {
                            goodsDetailEntity = result.data;
                            setData(result.data);
                            evaluationList();
                            categoryList = new ArrayList<HashMap<String, String>>();
                            HashMap<String, String> map = new HashMap<String, String>();
                            // category holds up to three ';'-separated parts. Missing parts are
                            // sent as empty strings.
                            String[] categories = TextUtils.isEmpty(result.data.category)
                                    ? new String[0] : result.data.category.split(";");
                            map.put("moduleRangeThird", categories.length > 0 ? categories[0] : "");
                            map.put("moduleRangeFour", categories.length > 1 ? categories[1] : "");
                            map.put("moduleRangeFive", categories.length > 2 ? categories[2] : "");
                            categoryList.add(map);
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String errMsg) {
                        hideProgressDialog();
                        dialogToast(errMsg);
                    }
                });
    }

    /**
     * 商品详情
     */
    private void setData(ProductListEntity data) {
        // Refills the banner source in place. When the product has no images, a single empty path
        // is added, so the list is never empty and the page-label modulo in onPageScrolled never
        // divides by zero after this point.
        networkImages.clear();
        if (data.imageList != null) {
            for (int i = 0; i < data.imageList.size(); i++) {
                networkImages.add(data.imageList.get(i).path);
            }
        }
        if (networkImages.size() == 0) {
            networkImages.add("");
        }
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages).setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);
        tvName.setText(data.name);
        tv_bh.setText("商品编号: " + data.sku);
        if (!TextUtils.isEmpty(data.evaluateScore))
            tv_hpv.setText("好评率: " + Float.valueOf(data.evaluateScore) * 100+ "%");
        tv_xl.setText("销量: " + data.salesVolume);
        // "0".endsWith(x) is true only for "" or "0", and the empty case is already excluded, so
        // this matches the "0" test used in onClick.
        ivSc.setImageResource(!TextUtils.isEmpty(data.isCollect) &&
                !"0".endsWith(data.isCollect) ? R.drawable.fi_soucang : R.drawable.zy_weishoucang);
        if (!TextUtils.isEmpty(data.zkPrice))
            tvPrice.setText("¥" + Util.getFloatDotStr(data.zkPrice));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webView.setDesktopMode(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.setInitialScale(130);

        // The description HTML is rewritten by getNewContent so images and tables fit the screen
        // width before it is loaded.
        webView.loadHtml(getNewContent(getNullData(data.introduction)));
        // The rating label shows only for a non-empty, non-zero score. Float.valueOf throws on
        // text that is not a number.
        if (!TextUtils.isEmpty(data.evaluateScore) && 0 != Float.valueOf(data.evaluateScore)) {
            tv_avg.setVisibility(View.VISIBLE);
            tv_avg.setText("   ");
        } else {
            tv_avg.setVisibility(View.GONE);
        }

        // When stockState is "34", the vi overlay is shown and the quantity, add-to-cart and
        // checkout controls lose their click listeners. Otherwise they are wired to onClick. This
        // is the only place those four listeners are set.
        if ("34".equals(data.stockState)){
            vi.setVisibility(View.VISIBLE);
            tvJ.setOnClickListener(null);
            tvJia.setOnClickListener(null);
            tvJrgwc.setOnClickListener(null);
            tvQjs.setOnClickListener(null);
        }else {
            vi.setVisibility(View.GONE);
            tvJ.setOnClickListener(this);
            tvJia.setOnClickListener(this);
            tvJrgwc.setOnClickListener(this);
            tvQjs.setOnClickListener(this);
        }
    }

    /**
     * 评论列表
     */
    private void evaluationList() {
        // The list is cleared before the request, so a failed request leaves an empty review list
        // behind.
        list.clear();
        HashMap<String, String> param = new HashMap<>();
        param.put("goodsId", getIntent().getStringExtra("id"));
        // Only the first page of 5 reviews is loaded here. The full list is in PLJDListAc.
        param.put("pageIndex", "1");
        param.put("pageSize", "5");

        UserManager.getInstance().goodsEvaluationListJD(context, param,
                new ServiceCallback<CommonResult<JDEvaluationEntity>>() {
                    @Override
                    public void done(int requestCode, CommonResult<JDEvaluationEntity> result) {
                        if (result.data != null) {
                            tvPls.setText("(" + getNullData(result.data.countData) + ")");
                            // The total count is parsed as an integer to decide whether the more
                            // button shows. It is independent of how many reviews this page
                            // returned.
                            if (Integer.valueOf(getNullData(result.data.countData)) > 0) {
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }
                            // An empty or null page shows the "no reviews" text in place of the
                            // list.
                            if (result.data.result != null && result.data.result.size() > 0) {
                                list.addAll(result.data.result);
                                tvNo.setVisibility(View.GONE);
                                lvNew.setVisibility(View.VISIBLE);
                            } else {
                                tvNo.setVisibility(View.VISIBLE);
                                lvNew.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void error(String errMsg) {
                    }
                });
    }

    /**
     * 商品收藏新增
     */
    private void collectHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", App.getInstance().getUser_2().userId);
        param.put("itemsId", itemsId);
        // The same "07" type is sent when adding and cancelling, so both requests refer to the
        // same kind of favourite.
        param.put("collectType", "07");//收藏类型
        param.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, param, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestCode, StringResult result) {
                ivSc.setImageResource(R.drawable.fi_soucang);
                // Keeps the cached state in step with the icon, so the next tap in onClick
                // cancels.
                goodsDetailEntity.isCollect = "2";
                dialogToast("收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }

    /**
     * 用户取消收藏
     */
    private void cancelHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", App.getInstance().getUser_2().userId);
        param.put("itemsId", itemsId);
        param.put("collectType", "07");//收藏类型
        UserManager.getInstance().cancelHealthAdvice(context, param, new ServiceCallback<StringResult>() {
            @Override
            public void done(int requestCode, StringResult result) {
                ivSc.setImageResource(R.drawable.zy_weishoucang);
                // "0" marks the product as not favourited, so the next tap adds it again.
                goodsDetailEntity.isCollect = "0";
                dialogToast("取消收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String errMsg) {
                hideProgressDialog();
                dialogToast(errMsg);
            }
        });
    }

    /**
     * Parses the HTML with Jsoup and rewrites the layout attributes of img, table and td elements.
     * If anything throws, the unchanged input is returned.
     */
    public String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                String style = element.attr("style");

                // Each style declaration is handled on its own. For "width:300px;height:200px",
                // the width part becomes "width:100%" and the height part becomes "height:auto",
                // giving "width:100%;height:auto;".
                String[] strings = style.split(";");
                String resutl = "";
                for (int i = 0; i < strings.length; i++) {
                    if (strings[i].contains("width")) {
                        // The text from "width:" to the end of the declaration is passed to
                        // replaceAll as a regular expression and replaced by "width:100%".
                        strings[i] = strings[i].replaceAll(strings[i].substring(strings[i].indexOf("width:"), strings[i].length()), "width:100%");
                    }
                    if (strings[i].contains("height")) {
                        strings[i] = strings[i].replaceAll(strings[i].substring(strings[i].indexOf("height:"), strings[i].length()), "height:auto");
                    }
                    resutl += strings[i] + ";";
                }
                // Images without any height declaration get "height:auto". An empty style
                // therefore ends up as ";height:auto".
                if (!resutl.contains("height")) {
                    resutl += "height:auto";
                }
                element.attr("style", resutl); //修改所有img的属性 宽度
            }
            elements = doc.getElementsByTag("table");
            for (Element element : elements) {
                // Every table and cell is stretched to full width so wide layouts don't overflow
                // the web view.
                element.attr("width", "100%"); //修改所有table的属性 宽度
            }
            elements = doc.getElementsByTag("td");
            for (Element element : elements) {
                element.attr("width", "100%"); //修改所有td的属性 宽度
            }
            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }
    }

    /**
     * The AdvancedWebView listener callbacks below are required by the interface and do nothing on
     * this screen.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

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
    public void onMyProgressChanged(int newProgress) {

    }
}
