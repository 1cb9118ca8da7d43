/*
 * Shows a single product's detail page: an image carousel, prices, shop info, an HTML description,
 * the first page of reviews, and actions for favourites, quantity, cart and checkout. onCreate
 * binds the views and starts the detail request; its success callback fills the page, stores the
 * entity that click handlers later read, builds the merchant and category info passed to checkout,
 * and then requests reviews. Once the carousel is laid out, the scroll listener is attached and
 * fades the custom top bar in over two thirds of the carousel height. onResume refreshes the cart
 * badge for logged-in users, and adding to the cart refreshes it again after the server call
 * succeeds.
 */
package com.bm.bjhangtian.mall.ziying;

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
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.base.adapter.PlListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.DPStartAc;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShoppingCartAnim;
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
 * Implements the click listener for every action button and the scroll listener that drives the
 * fading top bar.
 */
public class ZYShopDetailAc extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener {

    private Context context;
    private WebView webview;
    private TextView tvName, tvPrice, tv, tvDname,
            tvJj, tvPls, tvNo,  tvJrgwc, tvQjs,
            tv_avg, tv_couponPrice, tvJd;
    private ImageView ivDm, ivSc, tvMore;
    private FuListView lvNew;
    private PlListAdapter adapter;
    private GradationScrollView sv;
    private RelativeLayout rl_;
    private LinearLayout root;
    private ImageButton ibShop,  ibLeft;
    /**
     * Backing list of the review adapter; evaluationList clears it and refills it in place, so the
     * adapter keeps the same instance.
     */
    private List<EvaluationEntity.Mlist> list = new ArrayList<>();


    //轮播
    private ConvenientBanner convenientBanner;
    /**
     * Carousel page URLs; setData keeps at least one entry, an empty string when the product has
     * no images.
     */
    private List<String> networkImages = new ArrayList<>();
    /**
     * Scroll distance in pixels over which the top bar goes from transparent to opaque; stays 0
     * until the carousel's first layout pass.
     */
    private int height;
    /**
     * Holds one map per successful detail load, with the merchant id and a one-element list of the
     * three category ids; it is sent unchanged to the checkout screen.
     */
    List<HashMap<String, Object>> merchantInfo=new ArrayList<>();
    /**
     * View ids handed to the empty-state view; holdViews adds the base top bar so it stays usable
     * when the product is off the shelf.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    ShoppingCartAnim cartAnimation;
    QBadgeView qBadgeView;

    /**
     * Null until the detail request succeeds; the favourite, shop, cart and checkout handlers all
     * read it.
     */
    GoodsDetailEntity goodsDetailEntity;

    private TextView tvJ1;
    private TextView tvNum1;
    private TextView tvJia1;
    /**
     * Makes onWindowFocusChanged scroll to the top only the first time the window gains focus.
     */
    private boolean scrolledToTop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_zy_shop_detial);
        context = this;
        // Hides the base activity's title bar, because the page uses its own overlay bar rl_,
        // which fades in as the user scrolls.
        rl_top.setVisibility(View.GONE);

        initView();
    }

    /**
     * @Description: 初始化监听器
     */
    private void initListeners() {
        // Waits for the carousel's layout so that its measured height is known before the fade
        // distance is computed.
        convenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters itself so the height is computed only once rather than on every
                // layout pass.
                rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Integer division comes first, e.g. a 1000 px carousel gives 1000/3 = 333, times
                // 2 = 666 px of fade distance.
                height = convenientBanner.getHeight()/3*2;

                // The scroll listener is attached only here, after height is set, so
                // onScrollChanged does not run with the initial height of 0.
                sv.setScrollViewListener(ZYShopDetailAc.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {

        // At or above the top, the bar and title are fully transparent and the icon images for a
        // transparent bar are used.
        if (y <= 0) {
            rl_.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.fi_back);
            ibShop.setImageResource(R.drawable.fi_gouwuche);

        } else if (y > 0 && y <= height) {
            // Alpha grows linearly with scroll, e.g. y = 333 with height = 666 gives scale 0.5 and
            // alpha (int) 127.5 = 127; the icons are left unchanged in this band.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tv.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            rl_.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));

        } else {
            // Past the fade distance, the bar is opaque white with black title text, and the icons
            // switch to the images for a solid background.
            tv.setTextColor(Color.argb(255, 0, 0, 0));
            rl_.setBackgroundColor(Color.argb(255, 255, 255, 255));
            ibLeft.setImageResource(R.drawable.new_back1);
            ibShop.setImageResource(R.drawable.new_gouwuche2);
        }
    }
    private void initView() {
        tv_avg = (TextView) findBy(R.id.tv_avg);
        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);

        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        // Sets both dimensions to the first value from Util.getScreenSize, so the carousel is
        // square.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        layoutParams.height = Util.getScreenSize(context)[0];
        layoutParams.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(layoutParams);
        ibLeft = (ImageButton) findBy(R.id.ib_back);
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
        // Adds an elastic overscroll effect to the scroll view.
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

        // Makes the WebView transparent so the description blends with the page background.
        webview.setBackgroundColor(0); // 设置背景色
        webview.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        // Badge showing the cart item count, attached to the cart button in the top bar.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);

        adapter = new PlListAdapter(context, list);
        lvNew.setAdapter(adapter);
        // Runs last, after every view is bound, because initData starts the request whose
        // callbacks fill those views.
        holdViews();
        initData();
    }

    private void holdViews() {

        setTitleName("商品详情");
        // Registers the base title bar id for the empty state shown when the product is delisted.
        ids.add(R.id.rl_top);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sv!= null && hasFocus && !scrolledToTop){
            scrolledToTop = true;
            // Smooth-scrolls back to the top on first focus, so the page opens at the carousel
            // even if a nested list moved the scroll position during layout.
            sv.smoothScrollTo(0,0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is only refreshed for logged-in users; otherwise it keeps its previous value.
        if (Util.isLogin(context)) {
            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                @Override
                public void done(int i, StringResult stringResult) {
                    // An empty count from the server is shown as 0, which hides the badge number.
                    if (!TextUtils.isEmpty(stringResult.data)) {
                        qBadgeView.setBadgeNumber(Integer.valueOf(stringResult.data)).setBadgeGravity(
                                Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                    }else {
                        qBadgeView.setBadgeNumber(0).setBadgeGravity(
                                Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                    }
                }

                @Override
                public void error(String s) {

                }
            });
        }
    }

    private void initData() {

        // Starts the detail request before registering the layout listener; both only take effect
        // after later callbacks.
        getGoodsDetail();
        initListeners();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /*返回*/
            case R.id.ib_back:
                finish();
                break;
            /*进入购物车*/
            case R.id.ib_shop:

                // Util.toLogin returns false when the user is not logged in, and the click is
                // dropped; the same guard protects favourites, add to cart and checkout.
                if (!Util.toLogin(context)) {
                    return;
                }

                Intent intent = new Intent(context, ShopCartsAc.class);
                // Tells the cart screen that it was opened from this product page.
                intent.putExtra("type", "ZY");
                intent.putExtra("from", 2);//点击跳转
                startActivity(intent);

                break;
            /*商品收藏与取消收藏*/
            case R.id.iv_sc:

                if (!Util.toLogin(context)) {
                    return;
                }

                // The favourite state decides the action: an empty value or "0" means not yet
                // favourited, so this tap adds it; any other value removes it.
                if (TextUtils.isEmpty(goodsDetailEntity.isCollect) || "0".equals(goodsDetailEntity.isCollect)) {
                    collectHealthAdvice(goodsDetailEntity.goodsId);
                } else {
                    cancelHealthAdvice(goodsDetailEntity.goodsId);
                }

                break;
            /*进商店*/
            case R.id.tv_jd:
                Intent intent1 = new Intent(context, DPStartAc.class);
                intent1.putExtra("id", goodsDetailEntity.merchantId);
                startActivity(intent1);
                break;
            /*减*/
            case R.id.tv_j1:
                // Decreases the quantity but never below 1, e.g. "3" becomes "2", while "1" stays
                // "1".
                int i1 = Integer.valueOf(tvNum1.getText().toString());
                if (i1 > 1) {
                    tvNum1.setText("" + (i1 - 1));
                }
                break;
            /*加*/
            case R.id.tv_jia1:
                int i = Integer.valueOf(tvNum1.getText().toString());
                tvNum1.setText("" + (i + 1));

                break;
            /*加入购物车*/
            case R.id.tv_jrgwc:

                if (!Util.toLogin(context)) {
                    return;
                }

                // The cart request is sent only when the fly-to-cart animation from the button to
                // the cart icon ends; an animation that never ends sends nothing.
                cartAnimation = new ShoppingCartAnim(this);
                cartAnimation.startAnim(tvJrgwc, ibShop, new ShoppingCartAnim.OnAnimationEnd() {
                    @Override
                    public void onAnimationEnd() {
                        // Sends the product id from the launching intent, the merchant, the shown
                        // quantity and the fixed code "01".
                        CommonInterfaceRequest.addGoodsCart(context, getIntent().getStringExtra("id"), goodsDetailEntity.merchantId, tvNum1.getText().toString().trim(),"01", "", new ServiceCallback<StringResult>() {
                            @Override
                            public void done(int i, StringResult stringResult) {

                                App.toast("加入购物车成功");

                                // After a successful add, the cart count is fetched again so the
                                // badge shows the new total; an empty count leaves the badge as it
                                // was.
                                CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                                    @Override
                                    public void done(int i, StringResult stringResult) {
                                        if (!TextUtils.isEmpty(stringResult.data)) {
                                            qBadgeView.setBadgeNumber(Integer.valueOf(stringResult.data)).setBadgeGravity(
                                                    Gravity.END | Gravity.TOP).setGravityOffset(6, true);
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
                });


                break;
            /*去结算*/
            case R.id.tv_qjs:

                if (!Util.toLogin(context)) {
                    return;
                }


                // Rebuilds listNew from the current product and quantity right before it is
                // serialized, so checkout sees the latest count.
                upData();
                Intent intent2 = new Intent(context, ShopTakeOutPayAc.class);
                intent2.putExtra("pageType","ZYShopDetailAc");

                Bundle bundle = new Bundle();
                bundle.putSerializable("listNew",(Serializable) listNew);

                bundle.putSerializable("merchantInfo",(Serializable)merchantInfo);

                intent2.putExtras(bundle);
                startActivity(intent2);


                break;

            // Has no break, so it falls through to the next case and tapping the score also opens
            // the full review list.
            case R.id.tv_avg://评分点击，同样进入评论列表


            case R.id.tv_more://评论listview右边的更多
                Intent ii = new Intent(context, PLZYListAc.class);
                ii.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(ii);
                break;
            default:
                break;
        }

    }

    /**
     * Single-merchant cart passed to checkout; upData clears and refills it on every checkout tap.
     */
    List<ShoppingCart> listNew=new ArrayList<>();

    /**
     * Builds a cart-shaped order for buying only this item: one merchant entry with its delivery
     * options and fees, plus one goods entry.
     */
    private void upData() {

        listNew.clear();

        ShoppingCart shoppingCart=new ShoppingCart();
        shoppingCart.merchantId=goodsDetailEntity.merchantId;
        shoppingCart.merchantName=goodsDetailEntity.merchantName;
        shoppingCart.shippingFee="";
        shoppingCart.shippingName="";
        shoppingCart.leaveMessage="";
        shoppingCart.selfDeliveryFlg = goodsDetailEntity.selfDeliveryFlg;
        shoppingCart.merchantDeliveryFlg = goodsDetailEntity.merchantDeliveryFlg;
        shoppingCart.expressDeliveryFlg = goodsDetailEntity.expressDeliveryFlg;
        shoppingCart.merchantDeliveryFee = goodsDetailEntity.merchantDeliveryFee;
        shoppingCart.expressDeliveryFee = goodsDetailEntity.expressDeliveryFee;
        shoppingCart.ownDeliveryAddress = goodsDetailEntity.ownDeliveryAddress;

        // The goods entry uses the same ShoppingCart type; an empty cartId marks an item that is
        // not taken from the saved cart.
        shoppingCart.listGoods.add(new ShoppingCart());
        shoppingCart.listGoods.get(0).cartId="";
        shoppingCart.listGoods.get(0).goodsImageList=goodsDetailEntity.goodsImageList;
        shoppingCart.listGoods.get(0).goodsId=goodsDetailEntity.goodsId;
        shoppingCart.listGoods.get(0).goodsName=goodsDetailEntity.goodsName;
        shoppingCart.listGoods.get(0).couponPrice=goodsDetailEntity.couponPrice;
        shoppingCart.listGoods.get(0).salePrice=goodsDetailEntity.salePrice;
        shoppingCart.listGoods.get(0).marketPrice=goodsDetailEntity.marketPrice;
        shoppingCart.listGoods.get(0).goodsNum=tvNum1.getText().toString();

        // Copies the minimum order amount and free-shipping thresholds so checkout can apply them
        // to this direct purchase.
        shoppingCart.startSendMoney = goodsDetailEntity.startSendMoney;
        shoppingCart.freeSendMoney = goodsDetailEntity.freeSendMoney;
        shoppingCart.startSendFlg = goodsDetailEntity.startSendFlg;
        shoppingCart.freeSendFlg = goodsDetailEntity.freeSendFlg;
        listNew.add(shoppingCart);

    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {
        // Shows the loading state until the callback switches to content or to the empty state.
        progressRelativeLayout.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", getIntent().getStringExtra("id"));
        // The user id is sent only when a user object exists, which lets the server report whether
        // this user has favourited the product.
        if (App.getInstance().getUser_2() != null) {
            map.put("userId", App.getInstance().getUser_2().userId);
        }
        UserManager.getInstance().getGoodsDetail(context,
                map,
                new ServiceCallback<CommonResult<GoodsDetailEntity>>() {
                    @Override
                    public void done(int i, CommonResult<GoodsDetailEntity> commonResult) {

                        // A success with null data leaves the page in its loading state.
                        if (commonResult.data != null) {
                            progressRelativeLayout.showContent();
                            goodsDetailEntity = commonResult.data;
                            setData(commonResult.data);
                            // Reviews are requested only after the details load, so a failed
                            // detail request shows no reviews.
                            evaluationList();



                            List listData=new ArrayList<>();
                            HashMap hashMap=new HashMap<>();

                            HashMap<String,String> classInfo=new HashMap<>();
                            // Category ids are stored under the keys the checkout screen expects
                            // for the third to fifth module ranges.
                            classInfo.put("moduleRangeThird",commonResult.data.classOneId);
                            classInfo.put("moduleRangeFour",commonResult.data.classTwoId);
                            classInfo.put("moduleRangeFive",commonResult.data.classThridId);

                            listData.add(classInfo);


                            hashMap.put("merchantId",commonResult.data.merchantId);
                            hashMap.put("classInfo",listData);
                            merchantInfo.add(hashMap);


                        }
                    }

                    @Override
                    public void error(String s, CommonResult<GoodsDetailEntity> commonResult) {
                        super.error(s, commonResult);

                        // An errorType of "1" means the product is off the shelf: the base title
                        // bar is shown again for navigation and the empty state replaces the
                        // content.
                        if (commonResult != null && commonResult.data != null && "1".equals(commonResult.data.errorType)) {
                            //下架
                            rl_top.setVisibility(View.VISIBLE);
                            progressRelativeLayout.showEmpty(R.drawable.goods_down, "此商品已下架", "", ids);
                        } else {
                            dialogToast(s);
                        }
                    }

                    // Errors that come with no result object are ignored, so the page stays in the
                    // loading state.
                    @Override
                    public void error(String s) {

                    }
                }
        );
    }

    /**
     * 赋值，实现轮播图片
     */

    private void setData(GoodsDetailEntity data) {
        networkImages.clear();
        networkImages.addAll(data.imageArr);
        // Adds a blank entry when there are no images, so the carousel always has at least one
        // page.
        if(networkImages.size()==0){
            networkImages.add("");
        }

        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {

            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);

        if (!TextUtils.isEmpty(data.goodsName)) {
            tvName.setText(data.goodsName);
        }

        // Chooses the favourite icon from the loaded state: empty or "0" shows the not-favourited
        // icon.
        if (TextUtils.isEmpty(data.isCollect) || "0".endsWith(data.isCollect)) {
            ivSc.setImageResource(R.drawable.zy_weishoucang);
        } else {
            ivSc.setImageResource(R.drawable.fi_soucang);
        }

        /*实际价格*/
        if (!TextUtils.isEmpty(data.salePrice)) {
            tvPrice.setText("¥" + Util.getFloatDotStr(data.salePrice));
        }
        if (!TextUtils.isEmpty(data.couponPrice)) {
            tv_couponPrice.setText("¥" + Util.getFloatDotStr(data.couponPrice));
        }

        /*市场价格*/
        /*中划线*/
        tvPrice.getPaint().setFlags(tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // getNullData is applied before formatting, so a missing sale price is still passed to
        // Util.getFloatDotStr.
        tvPrice.setText("¥" + Util.getFloatDotStr(getNullData(data.salePrice)));

        /*促销价*/
        if (!TextUtils.isEmpty(data.salePrice)) {
            if (!TextUtils.isEmpty(data.couponPrice)) {
                if (data.couponPrice.equals(data.salePrice)) {
                    tvPrice.setVisibility(View.GONE);
                }
            }
        }

        ImageLoader.getInstance().displayImage(getNullData(data.merchantLogo), ivDm, App.getInstance().getBigImageOptions());
        tvDname.setText(getNullData(data.merchantName));
        tvJj.setText(getNullData(data.merchantIntroduction));
        // Text autosizing is only used from KitKat on; older versions use the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Util.getHtmlData wraps the product description, which is loaded as UTF-8 HTML into the
        // transparent WebView.
        webview.loadData(Util.getHtmlData(getNullData(data.goodsDescribe)), "text/html; charset=utf-8", "utf-8");

        // The top bar title shows the merchant name and only becomes readable as the bar fades in.
        tv.setText(getNullData(data.merchantName));

        // The score label is hidden when there is no score or the score parses to 0, and otherwise
        // shows the score with a points suffix.
        if(TextUtils.isEmpty(data.evalScores)||0f==Float.valueOf(data.evalScores)){
            tv_avg.setVisibility(View.GONE);
        }else{
            tv_avg.setVisibility(View.VISIBLE);
            tv_avg.setText(getNullData(data.evalScores)+"分");
        }

    }

    /**
     * 评论列表
     */
    private void evaluationList() {
        // Clears the list before the request, so a failed request leaves no reviews in the
        // adapter.
        list.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", getIntent().getStringExtra("id"));
        // Only the first page of 5 reviews is shown inline; the full list is opened from the more
        // arrow or the score.
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        UserManager.getInstance().getGoodsEvaluation(context, map,
                new ServiceCallback<CommonResult<EvaluationEntity>>() {
                    @Override
                    public void done(int i, CommonResult<EvaluationEntity> commonResult) {


                        if (commonResult.data != null) {

                            tvPls.setText("(" + getNullData(commonResult.data.total) + ")");
                            // The more arrow appears only when the total exceeds the 5 shown
                            // inline, e.g. a total of "7" shows it and "5" hides it.
                            if (Integer.valueOf(getNullData(commonResult.data.total)) > 5) {
                                tvMore.setVisibility(View.VISIBLE);
                            } else {
                                tvMore.setVisibility(View.GONE);
                            }

                            // With no reviews, the list is hidden and the no-reviews text is shown
                            // instead.
                            if (commonResult.data.list != null && commonResult.data.list.size() > 0) {
                                list.addAll(commonResult.data.list);
                                tvNo.setVisibility(View.GONE);
                                lvNew.setVisibility(View.VISIBLE);
                            } else {
                                tvNo.setVisibility(View.VISIBLE);
                                lvNew.setVisibility(View.GONE);
                            }


                            // Runs in both cases, so the adapter also redraws after the list is
                            // emptied.
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void error(String s) {

                    }
                });
    }

    /*收藏商品*/
    private void collectHealthAdvice(String id) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Reads the user object without a null check; callers run it only after Util.toLogin has
        // passed.
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", id);
        map.put("collectType", "01");
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context,
                map,
                new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int i, StringResult stringResult) {


                        ivSc.setImageResource(R.drawable.fi_soucang);
                        // Any value other than empty or "0" counts as favourited, so a later tap
                        // on the icon cancels it.
                        goodsDetailEntity.isCollect = "2";
                        dialogToast("收藏成功");
                        hideProgressDialog();

                    }

                    @Override
                    public void error(String s) {
                        hideProgressDialog();
                        dialogToast(s);
                    }
                }
        );

    }

    /*取消收藏*/
    private void cancelHealthAdvice(String id) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", id);
        map.put("collectType", "01");
        UserManager.getInstance().cancelHealthAdvice(context,
                map,
                new ServiceCallback<StringResult>() {
                    @Override
                    public void done(int i, StringResult stringResult) {
                        ivSc.setImageResource(R.drawable.zy_weishoucang);
                        // Resets the state to "0" so the next tap on the icon adds the favourite
                        // again.
                        goodsDetailEntity.isCollect = "0";
                        dialogToast("取消收藏成功");
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String s) {
                        hideProgressDialog();
                        dialogToast(s);
                    }
                }
        );

    }

    @Override
    public void onLowMemory() {
        // cartAnimation exists only after an add-to-cart tap; clearing its root releases the
        // animation views, and any failure is only logged.
        if (cartAnimation != null) {
            try {
                cartAnimation.root.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onLowMemory();
    }
}
