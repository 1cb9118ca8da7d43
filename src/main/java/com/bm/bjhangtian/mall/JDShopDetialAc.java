/*
 * Shows one product's detail page: on creation it requests the product by the "id" intent extra
 * and fills an image banner, name, price, sales, HTML description and the first five reviews. A
 * scroll listener fades the top bar in as the page scrolls past the banner, and onResume refreshes
 * the cart-count badge on the cart button. Quantity, add-to-cart and buy buttons get listeners
 * only after the detail loads and the stock state allows it. Buying checks for a default address,
 * builds listNew from the loaded product, requests the postage fee, then opens the payment page
 * with listNew.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bigkoo.convenientbanner.holder.Holder;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PlJDListdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.medical.PLJDListAc;
import com.bm.bjhangtian.mine.JDAddAddress;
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
import com.nostra13.universalimageloader.core.ImageLoader;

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

public class JDShopDetialAc extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener, AdvancedWebView.Listener {
    private ConvenientBanner convenientBanner;//顶部广告栏
    private ImageButton ibLeft;//返回按钮
    private ImageButton ibShop;//购物车按钮
    private TextView tvName;//名称
    private ImageView ivSc;//收藏按钮
    private TextView tvPrice;//现价
    private TextView tvNum1;//数量
    private TextView tvJ;//数量减
    private TextView tvNum;//数量
    private TextView tvJia;//数量加
    private TextView tvPls;//评论数
    private ImageView tvMore;//更多按钮
    private TextView tvNo;//暂无评论
    private FuListView lvNew;//评论
    private AdvancedWebView webview;

    private TextView tvJrgwc, tvQjs;
    private List<String> networkImages = new ArrayList<>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/banner_2016-01-01_06-45-58.jpg"};

    private Context context;
    private GradationScrollView sv;
    private RelativeLayout rl_;
    private TextView tv, tv_bh, tv_hpv, tv_xl;
    private LinearLayout root;
    private int height;
    private View viButtom;//此商品已售空查看其他商品
    private TextView tv_avg;//好评率
    private RelativeLayout view_no_data;


    /**
     * Created anew for each add-to-cart tap; it runs the flying animation from the add button to
     * the cart button before the add request is sent.
     */
    ShoppingCartAnim cartAnimation;
    /**
     * Null until getProductDetail succeeds with data; the collect branch of onClick checks it, and
     * dataUpdta and the collect callbacks read or update it.
     */
    ProductListEntity goodsDetailEntity;

    /**
     * Bound to ibShop in initView; its number is set from the cart-count request in onResume and
     * after a successful add.
     */
    QBadgeView qBadgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jd_shop_detial);
        context = this;
        initView();
    }

    private void initListeners() {
        // The fade threshold depends on the banner's laid-out height, so it is computed once
        // layout has happened rather than in initView.
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer division runs before the multiply: a 1080 px banner gives 1080 / 3 =
                // 360, then 720, so the bar is fully opaque after 720 px of scroll.
                height = convenientBanner.getHeight() / 3 * 2;
                // The scroll listener is attached only here, after height is set, so
                // onScrollChanged never divides by an unset height of 0.
                sv.setScrollViewListener(JDShopDetialAc.this);
            }
        });
    }


    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Three bands: at the top the bar is transparent with light icons, inside the threshold
        // the bar and title alpha grow linearly, and past it the bar is opaque white with dark
        // icons.
        if (y <= 0) {
            rl_.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.fi_back);
            ibShop.setImageResource(R.drawable.fi_gouwuche);
        } else if (y > 0 && y <= height) {
            // Example: height 720 and y 360 give scale 0.5 and alpha 127.5, cast to 127 for both
            // the white background and the black title.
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
        // The cart count is only requested for a logged-in user; otherwise the badge keeps
        // whatever it last showed.
        if (Util.isLogin(context))
            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                @Override
                public void done(int what, StringResult obj) {
                    // The count string is parsed with Integer.valueOf; empty data resets the badge
                    // to 0 with the same gravity and offset.
                    if (!TextUtils.isEmpty(obj.data))
                        qBadgeView.setBadgeNumber(Integer.valueOf(obj.data))
                                .setBadgeGravity(Gravity.TOP | Gravity.END)
                                .setGravityOffset(6, true);
                    else qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.TOP | Gravity.END)
                            .setGravityOffset(6, true);
                }

                @Override
                public void error(String msg) {

                }
            });
    }

    private void initView() {
        viButtom = findBy(R.id.vi);
        tv_avg = (TextView) findBy(R.id.tv_avg);
        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);
        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        // The banner is made square, using the first value of Util.getScreenSize for both width
        // and height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        layoutParams.height = Util.getScreenSize(context)[0];
        layoutParams.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(layoutParams);
        ibLeft = (ImageButton) findBy(R.id.ib_left);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        tvName = (TextView) findBy(R.id.tv_name);
        ivSc = (ImageView) findBy(R.id.iv_sc);
        tvPrice = (TextView) findBy(R.id.tv_price);
        tvNum1 = (TextView) findBy(R.id.tv_num1);
        tvJ = (TextView) findBy(R.id.tv_j);
        tvNum = (TextView) findBy(R.id.tv_num);
        tvJia = (TextView) findBy(R.id.tv_jia);
        tvPls = (TextView) findBy(R.id.tv_pls);
        tvMore = (ImageView) findBy(R.id.tv_more);
        tvNo = (TextView) findBy(R.id.tv_no);
        lvNew = (FuListView) findBy(R.id.lv_new);
        webview = (AdvancedWebView) findViewById(R.id.webview);
        tvJrgwc = (TextView) findBy(R.id.tv_jrgwc);
        tvQjs = (TextView) findBy(R.id.tv_qjs);
        sv = (GradationScrollView) findBy(R.id.sv);
        tv_bh = (TextView) findBy(R.id.tv_bh);
        tv_hpv = (TextView) findBy(R.id.tv_hpv);
        tv_xl = (TextView) findBy(R.id.tv_xl);
        view_no_data = (RelativeLayout) findBy(R.id.view_no_data);
        // Hidden until the detail call reports the product unavailable, through state "0" or an
        // error message containing 下架.
        view_no_data.setVisibility(View.GONE);
        ib_left_back = (ImageButton) findBy(R.id.ib_left_back);
        ib_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        OverScrollDecoratorHelper.setUpOverScroll(sv);
        tv_avg.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        ivSc.setOnClickListener(this);
        // Transparent background on both the view and its background drawable so the description
        // blends into the page.
        webview.setBackgroundColor(0x00000000);            //设置webView背景色
        webview.getBackground().setAlpha(0);
        webview.setListener(this, this);
        webview.setGeolocationEnabled(false);
        webview.setCookiesEnabled(true);

        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);
        // The adapter wraps the same list that evaluationList fills, so reviews show after
        // notifyDataSetChanged without replacing the adapter.
        adapter = new PlJDListdapter(context, list);
        lvNew.setAdapter(adapter);

        // Must run last: initData starts the network request and registers the layout listener,
        // both of which use the views bound above.
        initData();
    }

    private ImageButton ib_left_back;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Returns the page to the top each time the window gains or loses focus.
        if (sv != null)
            sv.smoothScrollTo(0, 0);
    }

    private void initData() {
        getProductDetail();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destruction.
        webview.destroy();
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_more://评论按钮
            // Both the more arrow and the rating label open the full review list for the same
            // product id.
            case R.id.tv_avg:
                Intent intent = new Intent(context, PLJDListAc.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.iv_sc://收藏按钮
                // Proceeds only when Util.toLogin returns true and the detail has loaded; an empty
                // or "0" isCollect means not collected, so the tap collects, otherwise it cancels.
                if (Util.toLogin(context) && goodsDetailEntity != null) {
                    if (TextUtils.isEmpty(goodsDetailEntity.isCollect) || "0".equals(goodsDetailEntity.isCollect)) {
                        collectHealthAdvice(goodsDetailEntity.sku);
                    } else {
                        cancelHealthAdvice(goodsDetailEntity.sku);
                    }
                }
                break;
            case R.id.tv_j://数量减
                // The quantity never drops below 1: from 2 it goes to 1, and at 1 nothing changes.
                // The plus case has no upper bound.
                if (Integer.valueOf(tvNum1.getText().toString()) > 1)
                    tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) - 1 + "");
                break;
            case R.id.tv_jia://数量加
                tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) + 1 + "");
                break;
            case R.id.tv_jrgwc://加入购物车
                if (Util.toLogin(context)) {
                    cartAnimation = new ShoppingCartAnim(this);
                    cartAnimation.startAnim(tvJrgwc, ibShop, new ShoppingCartAnim.OnAnimationEnd() {
                        @Override
                        public void onAnimationEnd() {
                            // The add request goes out only after the animation ends, carrying the
                            // product id, the trimmed quantity text and the fixed type "03".
                            CommonInterfaceRequest.addGoodsCart(context, getIntent().getStringExtra("id"), "",
                                    tvNum1.getText().toString().trim(), "03", "", new ServiceCallback<StringResult>() {
                                        @Override
                                        public void done(int what, StringResult obj) {
                                            App.toast("加入购物车成功");
                                            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                                                @Override
                                                public void done(int what, StringResult obj) {
                                                    // After a successful add the badge is refreshed, but
                                                    // unlike onResume an empty count leaves it unchanged
                                                    // rather than resetting it to 0.
                                                    if (!TextUtils.isEmpty(obj.data))
                                                        qBadgeView.setBadgeNumber(Integer.valueOf(obj.data))
                                                                .setBadgeGravity(Gravity.TOP | Gravity.END)
                                                                .setGravityOffset(6, true);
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
            case R.id.tv_qjs://确认购买
                if (Util.toLogin(context)) {
                    // Buying goes through getDefaultAddress, which decides between the fee request
                    // and the add-address prompt.
                    getDefaultAddress();
                }
                break;
            case R.id.ib_shop://购物车按钮
                if (Util.toLogin(context)) {
                    Intent intent1 = new Intent(context, ShopCartsAc.class);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Reads the user id without a null check; it is reached only from the buy case after
        // Util.toLogin returned true.
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getdefaultaddressJD(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int what, CommonResult<AddressEntity> obj) {
                hideProgressDialog();
                // An address counts as present only when it has a non-empty id; then listNew is
                // rebuilt before the fee request reads it.
                if (obj.data != null && !TextUtils.isEmpty(obj.data.id)) {
                    dataUpdta();
                    getPostFee(obj.data);
                } else {
                    // The confirm button posts message 100 to mHandler, which opens the
                    // add-address page.
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "您还没设置默认收货地址,去添加一个？");
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    private void getPostFee(AddressEntity addressEntity) {
        showProgressDialog();
        if (addressEntity == null) {
            dialogToast("地址不能为空");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("province", addressEntity.province);
            map.put("city", addressEntity.city);
            map.put("county", addressEntity.county);
            map.put("town", "0");
            // The postage request sends the region fields plus "town" fixed to "0", and the whole
            // listNew serialized to JSON as "sku".
            String orderList = new Gson().toJson(listNew);
            map.put("sku", orderList);
            UserManager.getInstance().getPostFeeJD(context, map, new ServiceCallback<StringResult>() {
                @Override
                public void done(int what, StringResult obj) {
                    hideProgressDialog();
                    Intent intent = new Intent(context, ShopTakeOutPayJDShopAc.class);
                    intent.putExtra("pageType", "JDShopDetialAc");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listNew", (Serializable) listNew);
                    intent.putExtras(bundle);
                    startActivity(intent);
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
     * Rebuilt by dataUpdta on each buy attempt and handed to both the fee request and the payment
     * page.
     */
    List<ShoppingCart> listNew = new ArrayList<>();

    private void dataUpdta() {
        // Cleared first so repeated buy taps never accumulate more than one entry.
        listNew.clear();
        // The outer entry stands for the seller with shipping "03" and express flag "1"; its
        // single nested entry in listGoods holds the item's image, name, price and quantity. Both
        // levels use the product sku as skuId and goodsId.
        ShoppingCart shoppingCart = new ShoppingCart();
        shoppingCart.shippingName = "03";
        shoppingCart.leaveMessage = "";
        shoppingCart.expressDeliveryFlg = "1";
        shoppingCart.listGoods.add(new ShoppingCart());

        shoppingCart.merchantName = "京东";
        shoppingCart.skuId = goodsDetailEntity.sku;
        shoppingCart.goodsId = goodsDetailEntity.sku;
        // Quantity is taken from the text shown at the moment of buying, so both levels carry the
        // same value.
        shoppingCart.num = tvNum1.getText().toString();
        shoppingCart.listGoods.get(0).goodsImageList = goodsDetailEntity.imagePath;
        shoppingCart.listGoods.get(0).goodsId = goodsDetailEntity.sku;
        shoppingCart.listGoods.get(0).skuId = goodsDetailEntity.sku;
        shoppingCart.listGoods.get(0).goodsName = goodsDetailEntity.name;
        shoppingCart.listGoods.get(0).marketPrice = goodsDetailEntity.zkPrice;
        shoppingCart.listGoods.get(0).num = tvNum1.getText().toString();
        listNew.add(shoppingCart);
    }

    /**
     * Handles the address dialog's result: only message 100 opens the add-address page in "add"
     * mode; anything else is ignored.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Intent intent = new Intent(context, JDAddAddress.class);
                    intent.putExtra("pageType", "add");
                    startActivity(intent);
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The web view listener callbacks are left empty, so progress, page load, error, download and
     * external-link events have no effect on this screen.
     */
    @Override
    public void onMyProgressChanged(int newProgress) {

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
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    /**
     * 获取详情
     */
    private void getProductDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The sku sent is the "id" intent extra, the same id used for reviews, add-to-cart and the
        // review page; userId is added only when a user is present.
        map.put("sku", getIntent().getStringExtra("id"));
        map.put("imageSize", "n0");
        if (App.getInstance().getUser_2() != null)
            map.put("userId", App.getInstance().getUser_2().userId);

        UserManager.getInstance().getProductDetailjd(context, map, new ServiceCallback<CommonResult<ProductListEntity>>() {
            @Override
            public void done(int what, CommonResult<ProductListEntity> obj) {
                if (obj.data != null) {
                    goodsDetailEntity = obj.data;
                    // State "0" shows the unavailable view and returns before setData, so the
                    // banner, price, buttons and reviews stay unfilled.
                    if (!TextUtils.isEmpty(goodsDetailEntity.state) && goodsDetailEntity.state.equals("0")) {
                        view_no_data.setVisibility(View.VISIBLE);
                        hideProgressDialog();
                        return;
                    }
                    // Reviews are requested only after a usable detail, so a missing or
                    // unavailable product never triggers that call.
                    setData(obj.data);
                    evaluationList();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                // An error whose message contains 下架 shows the unavailable view instead of a
                // toast.
                if (!TextUtils.isEmpty(msg) && msg.contains("下架")) {
                    view_no_data.setVisibility(View.VISIBLE);
                } else {
                    dialogToast(msg);
                }

            }
        });
    }

    /**
     * 显示商品详情
     */
    private void setData(ProductListEntity data) {
        networkImages.clear();
        if (data.imageList != null)
            for (int i = 0; i < data.imageList.size(); i++) {
                networkImages.add(data.imageList.get(i).path);
            }
        // An empty string is added when there are no images, so the banner still gets one page,
        // which shows the loading drawable before the load is attempted.
        if (networkImages.size() == 0)
            networkImages.add("");
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);
        tvName.setText(data.name);
        tv_bh.setText("商品编号: " + data.sku);
        if (!TextUtils.isEmpty(data.evaluateScore)) {
            // The score is multiplied by 100 as a float: "0.5" shows as 50.0%.
            tv_hpv.setText("好评率: " + Float.valueOf(data.evaluateScore) * 100 + "%");
        }
        tv_xl.setText("销量: " + data.salesVolume);
        // "0".endsWith matches only "0" or an empty string, so the icon follows the same rule as
        // the collect test in onClick.
        ivSc.setImageResource(TextUtils.isEmpty(data.isCollect) ? R.drawable.zy_weishoucang :
                "0".endsWith(data.isCollect) ? R.drawable.zy_weishoucang : R.drawable.fi_soucang
        );
        if (!TextUtils.isEmpty(data.zkPrice))
            tvPrice.setText("¥" + Util.getFloatDotStr(data.zkPrice));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webview.setDesktopMode(false);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(false);
        webview.setInitialScale(130);//缩放

        // The description passes through getNullData and then getNewContent, so images and tables
        // are resized to the view's width before loading.
        webview.loadHtml(getNewContent(getNullData((data.introduction))));

        // The rating label shows only for a non-empty, non-zero score; its text is set to spaces.
        if (TextUtils.isEmpty(data.evaluateScore) || 0 == Float.valueOf(data.evaluateScore)) {
            tv_avg.setVisibility(View.GONE);
        } else {
            tv_avg.setVisibility(View.VISIBLE);
            tv_avg.setText("   ");
        }
        // For stockState "34" the bottom notice view is shown and the minus, plus, add-to-cart and
        // buy listeners are removed; otherwise they are attached. These four listeners are set
        // nowhere else, so they stay inert until a detail loads.
        if ("34".equals(data.stockState)) {
            viButtom.setVisibility(View.VISIBLE);
            tvJ.setOnClickListener(null);
            tvJia.setOnClickListener(null);
            tvJrgwc.setOnClickListener(null);
            tvQjs.setOnClickListener(null);
        } else {
            viButtom.setVisibility(View.GONE);
            tvJ.setOnClickListener(this);
            tvJia.setOnClickListener(this);
            tvJrgwc.setOnClickListener(this);
            tvQjs.setOnClickListener(this);
        }

    }


    /**
     * Banner page holder: createView builds one center-cropped ImageView, and UpdateUI puts in the
     * loading drawable before ImageLoader replaces it asynchronously with the image at the given
     * path.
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
            ImageLoader.getInstance().displayImage(data, imageView,
                    App.getInstance().getZListViewDisplayImageOptions());

        }
    }

    private PlJDListdapter adapter = null;
    private List<JDEvaluationEntity.ResultBean> list = new ArrayList<>();

    /**
     * 评论
     */
    private void evaluationList() {
        // Clearing first keeps a second load from duplicating reviews in the shared adapter list.
        list.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", getIntent().getStringExtra("id"));
        // Only the first page of five reviews is fetched here; the full list is on the review
        // page.
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        UserManager.getInstance().goodsEvaluationListJD(context, map, new ServiceCallback<CommonResult<JDEvaluationEntity>>() {
            @Override
            public void done(int what, CommonResult<JDEvaluationEntity> obj) {
                if (obj.data != null) {
                    tvPls.setText("(" + getNullData(obj.data.countData) + ")");
                    // The more arrow appears only when the total count exceeds the five shown,
                    // e.g. 6 shows it and 5 hides it.
                    if (Integer.valueOf(getNullData(obj.data.countData)) > 5) {
                        tvMore.setVisibility(View.VISIBLE);
                    } else tvMore.setVisibility(View.GONE);
                    // An empty or null result shows the no-reviews text and hides the list.
                    if (obj.data.result != null && obj.data.result.size() > 0) {
                        list.addAll(obj.data.result);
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
            public void error(String msg) {

            }
        });
    }


    /**
     * 收藏商品
     */
    private void collectHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", itemsId);
        // Collect and cancel both send collectType "07" with the product sku as itemsId.
        map.put("collectType", "07");
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, map, new ServiceCallback<StringResult>() {

            @Override
            public void done(int what, StringResult obj) {
                ivSc.setImageResource(R.drawable.fi_soucang);
                // Setting isCollect to "2" makes the next tap take the cancel branch in onClick.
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
     * 取消收藏商品
     */
    private void cancelHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", itemsId);
        map.put("collectType", "07");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                ivSc.setImageResource(R.drawable.zy_weishoucang);
                // Resetting isCollect to "0" makes the next tap collect again.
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

    /**
     * Rewrites the description so images, tables and tb elements fit the screen; any exception
     * returns the input unchanged, because htmltext is reassigned only at the end of the try.
     */
    public String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                // Each declaration from "width:" or "height:" to its end is replaced with
                // width:100% or height:auto: "width:750px;height:300px" becomes
                // "width:100%;height:auto;".
                String[] newstyles = element.attr("style").split(";");
                String newstyle2 = "";
                for (int i = 0; i < newstyles.length; i++) {
                    if (newstyles[i].contains("width")) {
                        // The substring is used as a regular expression in replaceAll; if a
                        // declaration contains "width" but not "width:", indexOf returns -1 and
                        // the substring call throws, so the original HTML is returned.
                        newstyles[i] = newstyles[i].replaceAll(newstyles[i].substring(newstyles[i].indexOf("width:"), newstyles[i].length()), "width:100%");
                    }
                    if (newstyles[i].contains("height")) {
                        newstyles[i] = newstyles[i].replaceAll(newstyles[i].substring(newstyles[i].indexOf("height:"), newstyles[i].length()), "height:auto");
                    }
                    newstyle2 += newstyles[i] + ";";
                }
                // Images with no height get height:auto appended; an image with no style ends up
                // with ";height:auto".
                if (!newstyle2.contains("height"))
                    newstyle2 += "height:auto";
                element.attr("style", newstyle2);
            }

            Elements elements2 = doc.getElementsByTag("table");
            for (Element element : elements2) {
                // Tables and tb elements get a width attribute of 100% rather than a style rule.
                element.attr("width", "100%");
            }

            Elements elements3 = doc.getElementsByTag("tb");
            for (Element element : elements3) {
                element.attr("width", "100%");
            }

            htmltext = doc.toString();

        } catch (Exception ex) {

        }
        return htmltext;
    }

}
