/*
 * Shows one goods item's detail page for the goods ID passed in the "id" intent extra. Creation
 * sizes a square image banner, wires the click handlers and starts the detail request. A
 * successful response fills the banner, prices, merchant block and HTML description, stores the
 * entity, and then loads a five-item evaluation preview. The title bar fades in as the page
 * scrolls, using a height measured once after the first layout. Collect, add-to-cart, buy-now and
 * merchant taps read the stored entity, and the cart badge refreshes on each resume while logged
 * in and after each successful add.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PlListdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.medical.PLZYListAc;
import com.bm.entity.EvaluationEntity;
import com.bm.entity.GoodsDetailEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuListView;
import com.garteren.widget.GradationScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the click listener for every tappable view and as the scroll listener of the page; it is
 * attached as the scroll listener only after the banner has been measured.
 */
public class ZYShopDetialAc extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener {
    /**
     * 1.{@link #onCreate(Bundle)}
     * 2.{@link #onClick(View)}
     * 3.{@link #setData(GoodsDetailEntity)}
     * 4.{@link #onResume()}
     * 5.{@link #initView()}
     * 6.{@link #initListeners()}
     * 7.{@link #initData()}
     * 8.{@link #evaluationList()}
     */
    private Context context;
    /**
     * Given a square size in initView, equal to the first value from Util.getScreenSize for both
     * sides.
     */
    private ConvenientBanner convenientBanner;
    private LinearLayout root;//根布局
    /**
     * Title bar whose background alpha follows the scroll offset; tv is its title, filled with the
     * merchant name and transparent at the top of the page.
     */
    private RelativeLayout rl_;
    /**
     * Both buttons swap icons between two drawable sets when the scroll passes the top or the fade
     * height.
     */
    private ImageButton ibLeft, ibShop;
    private TextView tv;

    private TextView tvName;
    private ImageView ivSc;
    /**
     * tvPrice holds the sale price drawn struck through; tv_couponPrice holds the coupon price.
     */
    private TextView tvPrice, tv_couponPrice;
    /**
     * tvNum1 holds the purchase quantity as plain digits, changed by tvJ1 (minus) and tvJia1
     * (plus) and read by add-to-cart and buy-now.
     */
    private TextView tvJ1, tvNum1, tvJia1;
    private ImageView ivDm;
    private TextView tvDname, tvJj, tvJd, tvPls, tv_avg;
    private ImageView tvMore;
    private TextView tvJrgwc, tvQjs, tvNo;
    private FuListView lvNew;
    /**
     * The same instance is handed to the adapter, so evaluationList changes it in place and only
     * needs notifyDataSetChanged.
     */
    private List<EvaluationEntity.Mlist> list = new ArrayList<>();
    private PlListdapter adapter = null;
    private GradationScrollView sv;
    /**
     * Banner page URLs, refilled on every setData call.
     */
    private List<String> networkImages = new ArrayList<>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://blog.example/wp-content/uploads/2016/01/image_2016-01-01_06-45-58.jpg"};
    private WebView webview;
    /**
     * Stays 0 until the global layout callback in initListeners sets it.
     */
    private int height;//渐变依赖的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zy_shop_detial);
        this.context = this;
        initView();
    }

    private void initListeners() {
        // Deferred to a layout callback because the banner reports a height of 0 before it has
        // been laid out.
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters this callback through the title bar's observer before computing the
                // fade height.
                rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer division comes first: a 1080 px banner gives 1080 / 3 = 360, times 2 =
                // 720; a 1081 px banner also gives 720.
                height = convenientBanner.getHeight() / 3 * 2;
                // Scroll callbacks start only here, so the fade maths always runs with the
                // measured height.
                sv.setScrollViewListener(ZYShopDetialAc.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top: transparent bar and title, and the icon set meant to sit over the
        // banner image.
        if (y <= 0) {
            rl_.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.fi_back);
            ibShop.setImageResource(R.drawable.fi_gouwuche);
        } else if (y > 0 && y <= height) {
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

    /**
     * Every view field must be assigned before initData runs, because it starts the detail request
     * and registers the layout callback, and both use these views.
     */
    private void initView() {
        tv_avg = (TextView) findBy(R.id.tv_avg);
        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);
        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        RelativeLayout.LayoutParams hp = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        // The same value goes into both height and width, so the banner is square.
        hp.height = Util.getScreenSize(context)[0];
        hp.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(hp);
        ibLeft = (ImageButton) findBy(R.id.ib_left);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        tvName = (TextView) findBy(R.id.tv_name);
        ivSc = (ImageView) findBy(R.id.iv_sc);
        tvPrice = (TextView) findBy(R.id.tv_price);
        tv_couponPrice = (TextView) findBy(R.id.tv_couponPrice);
        tvJ1 = (TextView) findBy(R.id.tv_j1);
        tvNum1 = (TextView) findBy(R.id.tv_num1);
        tvJia1 = (TextView) findBy(R.id.tv_jia1);
        ivDm = (ImageView) findBy(R.id.iv_dm);
        tvDname = (TextView) findBy(R.id.tv_dname);
        tvJj = (TextView) findBy(R.id.tv_jj);
        tvJd = (TextView) findBy(R.id.tv_jd);
        webview = (WebView) findBy(R.id.webview);
        tvPls = (TextView) findBy(R.id.tv_pls);
        tvMore = (ImageView) findBy(R.id.tv_more);
        tvNo = (TextView) findBy(R.id.tv_no);
        lvNew = (FuListView) findBy(R.id.lv_new);
        tvJrgwc = (TextView) findBy(R.id.tv_jrgwc);
        tvQjs = (TextView) findBy(R.id.tv_qjs);
        sv = (GradationScrollView) findBy(R.id.sv);
        // Adds overscroll bounce to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        ibLeft.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        ivSc.setOnClickListener(this);
        tvJ1.setOnClickListener(this);
        tvJia1.setOnClickListener(this);
        tvJrgwc.setOnClickListener(this);
        tvQjs.setOnClickListener(this);
        tvJd.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tv_avg.setOnClickListener(this);
        // Color 0 is fully transparent, and the background drawable's alpha is zeroed as well, so
        // the page background shows through the description.
        webview.setBackgroundColor(0); // 设置背景色
        webview.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        // The badge sits on the cart button; onResume and the add-to-cart path set its number.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);
        // The adapter shares list, which evaluationList refills.
        adapter = new PlListdapter(context, list);
        lvNew.setAdapter(adapter);
        initData();
    }

    /**
     * 是控制scrollview的滑动距离
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first focus gain scrolls the page back to the top.
        super.onWindowFocusChanged(hasFocus);
        // The flag lives as long as this activity instance, so later focus gains, such as
        // returning from another screen, keep the current scroll position.
        if (sv != null && hasFocus && !scrolledToTop) {
            scrolledToTop = true;
            sv.smoothScrollTo(0, 0);
        }
    }

    /**
     * False until the first focus gain with hasFocus true.
     */
    private boolean scrolledToTop;

    QBadgeView qBadgeView;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while logged in. Integer.valueOf parses the count, so a non-numeric value
        // would throw; empty data shows 0, and an error leaves the badge as it was.
        if (Util.isLogin(context)) CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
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

    /**
     * Starts the asynchronous detail request, then registers the layout callback, which does not
     * depend on its result.
     */
    private void initData() {
        getGoodsDetail();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view ID; branches that read goodsDetailEntity break early while it is
        // still null, before the detail has loaded.
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            // The "more" icon and the average score both open the evaluation list for the same
            // goods ID.
            case R.id.tv_more:
            case R.id.tv_avg:
                Intent intent = new Intent(context, PLZYListAc.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.iv_sc:
                if (goodsDetailEntity == null) break;
                //判断是否已收藏
                if (Util.toLogin(context)) {
                    // Empty or "0" means not collected, so the tap collects; any other value
                    // cancels. After a successful collect, isCollect becomes "2", so the next tap
                    // cancels.
                    if (TextUtils.isEmpty(goodsDetailEntity.isCollect) || "0".equals(goodsDetailEntity.isCollect)) {
                        collectHealthAdvice(goodsDetailEntity.goodsId);
                    } else {
                        cancelHealthAdvice(goodsDetailEntity.goodsId);
                    }
                }
                break;
            case R.id.tv_jrgwc:
                if (goodsDetailEntity == null) break;
                if (Util.toLogin(context)) {
                    // A new animation is created on each tap and kept in cartAnimation for
                    // onLowMemory; the add request is sent only when the animation ends.
                    cartAnimation = new ShoppingCartAnim(this);
                    cartAnimation.startAnim(tvJrgwc, ibShop, new ShoppingCartAnim.OnAnimationEnd() {
                        @Override
                        public void onAnimationEnd() {
                            // Sends the goods ID from the intent, the merchant ID, the trimmed
                            // quantity text, "01" and an empty string.
                            CommonInterfaceRequest.addGoodsCart(context, getIntent().getStringExtra("id"), goodsDetailEntity.merchantId,
                                    tvNum1.getText().toString().trim(), "01", "", new ServiceCallback<StringResult>() {
                                        @Override
                                        public void done(int what, StringResult obj) {
                                            App.toast("加入购物车成功");
                                            // After a successful add, the cart count is fetched
                                            // again; unlike onResume, empty data leaves the badge
                                            // unchanged here.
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
                    });
                }
                break;
            case R.id.tv_qjs:
                if (goodsDetailEntity == null) break;
                if (Util.toLogin(context)) {
                    // Rebuilds listNew from the loaded detail and current quantity, then passes it
                    // as a Serializable under "listNew" with pageType "ZYShopDetialAc".
                    dataUpdta();
                    Intent intent2 = new Intent(context, ShopTakeOutPayAc.class);
                    intent2.putExtra("pageType", "ZYShopDetialAc");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listNew", (Serializable) listNew);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                break;
            case R.id.ib_shop:
                // The cart screen does not need the goods detail, so there is no null check here.
                if (Util.toLogin(context)) {
                    Intent intent3 = new Intent(context, ShopCartsAc.class);
                    intent3.putExtra("type", "ZY");
                    startActivity(intent3);
                }
                break;
            case R.id.tv_j1:
                // Keeps the quantity at 1 or more: "2" becomes "1", and "1" stays "1". Non-numeric
                // text would make Integer.valueOf throw.
                if (Integer.valueOf(tvNum1.getText().toString()) > 1)
                    tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) - 1 + "");
                break;
            case R.id.tv_jia1:
                // No upper limit; "9" becomes "10".
                tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) + 1 + "");
                break;
            case R.id.tv_jd:
                // Opens the merchant page by the loaded entity's merchantId.
                if (goodsDetailEntity == null) break;
                Intent intent1 = new Intent(context, DPDetialAc.class);
                intent1.putExtra("id", goodsDetailEntity.merchantId);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Holds the single-merchant order built by dataUpdta for the buy-now path.
     */
    List<ShoppingCart> listNew = new ArrayList<>();
    /**
     * The most recent add-to-cart animation; null until the first add.
     */
    ShoppingCartAnim cartAnimation;

    /**
     * Builds one merchant entry holding one goods line, the same ShoppingCart shape used for cart
     * checkout. Callers must have a non-null goodsDetailEntity; shipping fields, message and
     * cartId are blank because the item did not come from the cart.
     */
    private void dataUpdta() {
        // Cleared first so repeated buy-now taps do not pile up entries.
        listNew.clear();
        ShoppingCart cart = new ShoppingCart();
        cart.merchantId = goodsDetailEntity.merchantId;
        cart.merchantName = goodsDetailEntity.merchantName;
        cart.shippingFee = "";
        cart.shippingName = "";
        cart.leaveMessage = "";
        cart.selfDeliveryFlg = goodsDetailEntity.selfDeliveryFlg;
        cart.merchantDeliveryFlg = goodsDetailEntity.merchantDeliveryFlg;
        cart.expressDeliveryFlg = goodsDetailEntity.expressDeliveryFlg;
        cart.merchantDeliveryFee = goodsDetailEntity.merchantDeliveryFee;
        cart.expressDeliveryFee = goodsDetailEntity.expressDeliveryFee;
        cart.ownDeliveryAddress = goodsDetailEntity.ownDeliveryAddress;
        // The nested ShoppingCart acts as the goods line at index 0; its quantity comes from
        // tvNum1 at the moment of the tap.
        cart.listGoods.add(new ShoppingCart());
        cart.listGoods.get(0).cartId = "";
        cart.listGoods.get(0).goodsImageList = goodsDetailEntity.goodsImageList;
        cart.listGoods.get(0).goodsId = goodsDetailEntity.goodsId;
        cart.listGoods.get(0).goodsName = goodsDetailEntity.goodsName;
        cart.listGoods.get(0).couponPrice = goodsDetailEntity.couponPrice;
        cart.listGoods.get(0).salePrice = goodsDetailEntity.salePrice;
        cart.listGoods.get(0).marketPrice = goodsDetailEntity.marketPrice;
        cart.listGoods.get(0).goodsNum = tvNum1.getText().toString();
        cart.startSendMoney = goodsDetailEntity.startSendMoney;
        cart.freeSendMoney = goodsDetailEntity.freeSendMoney;
        cart.startSendFlg = goodsDetailEntity.startSendFlg;
        cart.freeSendFlg = goodsDetailEntity.freeSendFlg;
        listNew.add(cart);
    }

    /**
     * Null until a detail response arrives with data; the click handlers check this.
     */
    GoodsDetailEntity goodsDetailEntity;

    /**
     * A userId is added only when a user object exists. The progress dialog is hidden on success,
     * on error and on empty data; only empty data passes silently without a message.
     */
    private void getGoodsDetail() {
        showProgressDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("goodsId", getIntent().getStringExtra("id"));
        if (App.getInstance().getUser_2() != null)
            hashMap.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getGoodsDetail(context, hashMap, new ServiceCallback<CommonResult<GoodsDetailEntity>>() {
            @Override
            public void done(int what, CommonResult<GoodsDetailEntity> obj) {
                // Evaluations are requested only after a detail with data, so they never load for
                // a failed or empty response.
                if (obj.data != null) {
                    goodsDetailEntity = obj.data;
                    setData(obj.data);
                    evaluationList();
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

    /**
     * Runs on the main thread from the detail callback; it replaces all banner pages and
     * overwrites every detail field.
     */
    private void setData(GoodsDetailEntity data) {
        networkImages.clear();
        networkImages.addAll(data.imageArr);
        // An empty image list gets one "" page, so the banner always has at least one page.
        if (networkImages.size() == 0) {
            networkImages.add("");
        }
        // startTurning(6000) flips pages automatically every 6000 ms.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(6000);
        if (!TextUtils.isEmpty(data.goodsName)) {
            tvName.setText(data.goodsName);
        }
        ivSc.setImageResource(TextUtils.isEmpty(data.isCollect) || "0".endsWith(data.isCollect) ?
                R.drawable.zy_weishoucang : R.drawable.fi_soucang);
        if (!TextUtils.isEmpty(data.salePrice)) {
            tvPrice.setText("¥" + Util.getFloatDotStr(data.salePrice));
        }
        if (!TextUtils.isEmpty(data.couponPrice)) {
            tv_couponPrice.setText("¥" + Util.getFloatDotStr(data.couponPrice));
        }
        // ORs the strike-through flag into the existing paint flags, so other flags are kept.
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.setText("¥" + Util.getFloatDotStr(getNullData(data.salePrice)));
        // The comparison is textual: "99.00" against "99.00" hides the sale price, but "99"
        // against "99.00" keeps it visible.
        if (!TextUtils.isEmpty(data.salePrice) && !TextUtils.isEmpty(data.couponPrice)
                && data.couponPrice.equals(data.salePrice)) {//都不等于空，且商城优惠价=商城价，就不显示商城价
            tvPrice.setVisibility(View.GONE);
        }
        // Loads the merchant logo asynchronously with the app's large-image options.
        ImageLoader.getInstance().displayImage(getNullData(data.merchantLogo), ivDm, App.getInstance().getBigImageOptions());
        tvDname.setText(getNullData(data.merchantName));
        tvJj.setText(getNullData(data.merchantIntroduction));

        // 说明： android 4.4 以上webview适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING exists only from API 19, so older devices use NORMAL.
            this.webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            this.webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The description HTML is wrapped by Util.getHtmlData and loaded as UTF-8 text.
        this.webview.loadData(Util.getHtmlData(getNullData(data.goodsDescribe)),
                "text/html; charset=utf-8",
                "utf-8");
        // Sets the title bar text, which stays invisible until scrolling fades it in.
        tv.setText(getNullData(data.merchantName));
        // Hidden when the score is empty or parses to 0; "4.5" shows as "4.5分". Float.valueOf
        // throws on non-numeric text.
        if (TextUtils.isEmpty(data.evalScores) || 0 == Float.valueOf(data.evalScores)) {
            tv_avg.setVisibility(View.GONE);
        } else {
            tv_avg.setVisibility(View.VISIBLE);
            tv_avg.setText(getNullData(data.evalScores) + "分");
        }
    }

    /**
     * Requests page 1 with five items, which is only a preview; the full list lives on the screen
     * opened by tv_more and tv_avg.
     */
    private void evaluationList() {
        list.clear();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("goodsId", getIntent().getStringExtra("id"));
        hashMap.put("pageIndex", "1");
        hashMap.put("pageSize", "5");
        UserManager.getInstance().getGoodsEvaluation(context, hashMap,
                new ServiceCallback<CommonResult<EvaluationEntity>>() {
                    @Override
                    public void done(int what, CommonResult<EvaluationEntity> obj) {
                        if (obj.data != null) {
                            tvPls.setText("(" + getNullData(obj.data.total) + ")");
                            // The "more" icon appears only when the server total exceeds the five
                            // shown: a total of "12" shows it, and "5" hides it.
                            if (Integer.valueOf(getNullData(obj.data.total)) > 5) {
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }
                            // An empty or missing list shows the "no evaluation" text instead of
                            // the list view.
                            if (obj.data.list != null && obj.data.list.size() > 0) {
                                list.addAll(obj.data.list);
                                tvNo.setVisibility(View.GONE);
                                lvNew.setVisibility(View.VISIBLE);
                            } else {
                                tvNo.setVisibility(View.VISIBLE);
                                lvNew.setVisibility(View.GONE);
                            }
                            // Needed because list was changed in place behind the adapter.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void error(String msg) {
                    }
                });
    }

    /**
     * 收藏健康资讯
     */
    private void collectHealthAdvice(String itemsId) {
        // Needs a non-null user from getUser_2; the click handler only calls this after
        // Util.toLogin returns true. Success swaps the icon and sets isCollect to "2", so the next
        // tap takes the cancel path.
        showProgressDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", App.getInstance().getUser_2().userId);
        hashMap.put("itemsId", itemsId);// 收藏项目ID
        hashMap.put("collectType", "01");// 1：商品收藏 2：店铺收藏
        hashMap.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, hashMap, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                ivSc.setImageResource(R.drawable.fi_soucang);
                goodsDetailEntity.isCollect = "2";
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
     * 取消收藏健康资讯
     */
    private void cancelHealthAdvice(String itemsId) {
        // Same request without userName; success sets isCollect to "0", so the next tap collects
        // again.
        showProgressDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", App.getInstance().getUser_2().userId);
        hashMap.put("itemsId", itemsId);// 收藏项目ID
        hashMap.put("collectType", "01");// 1：商品收藏 2：店铺收藏
        UserManager.getInstance().cancelHealthAdvice(context, hashMap, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                ivSc.setImageResource(R.drawable.zy_weishoucang);
                goodsDetailEntity.isCollect = "0";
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
    public void onLowMemory() {
        // Clears the views of the last cart animation's root; any exception is caught and printed,
        // so super.onLowMemory still runs.
        if (cartAnimation != null) {
            try {
                cartAnimation.root.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onLowMemory();
    }

    /**
     * Banner page holder: createView makes one center-cropped ImageView per page, and UpdateUI
     * binds a URL to it.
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
        public void UpdateUI(Context context, final int position, String data) {
            // Shows the placeholder first, so a reused holder does not keep showing the previous
            // image while the new one loads.
            imageView.setImageResource(R.drawable.image_loading);
            ImageLoader.getInstance().displayImage(data, imageView, App.getInstance().getZListViewDisplayImageOptions());
        }
    }
}
