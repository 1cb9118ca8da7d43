/*
 * Shows one product's detail page and lets the user collect it, add it to the cart or buy it at
 * once. On creation it binds the views and requests the product for the "id" and "productType"
 * intent extras. The response fills the banner, name, price, collect icon and HTML description,
 * then loads the first five evaluations. Scrolling fades the title bar in over two-thirds of the
 * banner height. The quantity, add-to-cart and buy-now controls are wired only for in-stock
 * products; buy-now checks the default address, builds a one-entry order list and requests the
 * postage before opening the payment page.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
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
import com.bm.base.adapter.PlListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.shopcart.ShoppingCart;
import com.bm.bjhangtian.medical.PLListAc;
import com.bm.bjhangtian.mine.AddAddress;
import com.bm.dialog.UtilDialog;
import com.bm.entity.AddressEntity;
import com.bm.entity.EvaluationEntity;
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
 * Acts as its own click listener, as the scroll listener that drives the title bar fade, and as
 * the web view listener whose callbacks at the end of the class are all empty.
 */
public class FirstShopDetialAc extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener , AdvancedWebView.Listener {
    private RelativeLayout rl_;
    private TextView tv;
    private ImageButton ibLeft;
    private ImageButton ibShop;
    private ConvenientBanner convenientBanner;
    private TextView tvName;
    private ImageView ivSc;
    private TextView tvPrice;
    private TextView tvPls;
    private ImageView tvMore;
    private TextView tvNo;
    private FuListView lvNew;
    private TextView tv_avg;
    private Context context;
    private GradationScrollView sv;
    private TextView tvNum;
    /**
     * Fade distance in pixels; it stays 0 until the first global layout sets it to two-thirds of
     * the banner height.
     */
    private int height;
    private AdvancedWebView webview;
    /**
     * Banner image URLs, refilled from each detail response; holds one empty string when the
     * product has no pictures so the banner still gets a page.
     */
    private List<String> networkImages = new ArrayList<>();
    /**
     * Null until the detail response arrives; the collect, add-to-cart and buy-now paths all read
     * it, and the last two are reachable only after setData, which runs once it is assigned.
     */
    ProductListEntity goodsDetailEntity;
    /**
     * Overlay made visible when the product is out of stock, while the quantity and purchase
     * listeners are removed.
     */
    private View vi;
    private TextView tvJrgwc;
    private TextView tvQjs;
    private LinearLayout root;


    /*****商品信息*****/

    private TextView tvNum1;
    private TextView tvJ;
    private TextView tvJia;

    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/sample_2016-01-01_06-45-58.jpg",

    };

    /**
     * Evaluation rows shared by reference with the adapter, so clearing and refilling this list
     * then notifying the adapter updates the list view.
     */
    private List<EvaluationEntity.Mlist> list = new ArrayList<>();
    private PlListAdapter adapter = null;
    /**
     * Count badge drawn on the cart button, updated from the cart-count request on resume and
     * after an add to cart.
     */
    QBadgeView qBadgeView;
    ShoppingCartAnim cartAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, because every findBy lookup depends on it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_first_shop_detial);
        context = this;
        initView();
    }

    private void initListeners() {
        // Waits for the first layout pass so the banner has a real height before the fade distance
        // is computed.
        convenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Integer division runs first, so a 1080 px banner gives 360 * 2 = 720 and
                        // a 1000 px banner gives 333 * 2 = 666.
                        height = convenientBanner.getHeight() / 3 * 2;
                        // The scroll listener is attached only now, so onScrollChanged never runs
                        // before height holds the measured value.
                        sv.setScrollViewListener(FirstShopDetialAc.this);
                    }
                });
    }


    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top the bar and title are fully transparent and the light back and cart icons are
        // shown.
        if (y <= 0) {   //设置标题的背景颜色
            rl_.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.fi_back);
            ibShop.setImageResource(R.drawable.fi_gouwuche);
        } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色透明度渐变
            // Alpha grows linearly with scroll: with height 720 and y 360, scale is 0.5 and alpha
            // is 127; the icons keep whatever images were set last in this band.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tv.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            rl_.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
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
        // The cart badge is refreshed only for logged-in users; otherwise no request is made.
        if (!Util.isLogin(context)) {
            return;
        }
        CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult entity) {
                // An empty count clears the badge to 0; a non-empty one is parsed as an integer
                // for the badge.
                if(!TextUtils.isEmpty(entity.data)) {
                    qBadgeView.setBadgeNumber(Integer.valueOf(entity.data)).setBadgeGravity(Gravity.END|Gravity.TOP).setGravityOffset(6,true);
                } else {
                    qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.END|Gravity.TOP).setGravityOffset(6,true);

                }
            }

            @Override
            public void error(String s) {

            }
        });

    }

    private void initView() {
        vi = findBy(R.id.vi);
        tv_avg = (TextView) findBy(R.id.tv_avg);
        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);
        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        // Both width and height take the first value of the screen size, making the banner square.
        layoutParams.height = Util.getScreenSize(context)[0];
        layoutParams.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(layoutParams);
        ibLeft = (ImageButton) findBy(R.id.ib_left);
        ibShop = (ImageButton) findBy(R.id.ib_shop);
        tvName = (TextView) findBy(R.id.tv_name);
        ivSc = (ImageView) findBy(R.id.iv_sc);
        tvPrice = (TextView) findBy(R.id.tv_price);
        //商品信息
        tvNum1 = (TextView) findBy(R.id.tv_num1);
        tvJ = (TextView) findBy(R.id.tv_j);
        tvNum = (TextView) findBy(R.id.tv_num);
        tvJia = (TextView) findBy(R.id.tv_jia);
        //评论条数
        tvPls = (TextView) findBy(R.id.tv_pls);
        tvMore = (ImageView) findBy(R.id.tv_more);
        tvNo = (TextView) findBy(R.id.tv_no);
        lvNew = (FuListView) findBy(R.id.lv_new);
        webview = (AdvancedWebView) findViewById(R.id.webview);
        tvJrgwc = (TextView) findBy(R.id.tv_jrgwc);
        tvQjs = (TextView) findBy(R.id.tv_qjs);
        sv = (GradationScrollView) findBy(R.id.sv);
        // Adds an over-scroll bounce effect to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        tv_avg.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ibLeft.setOnClickListener(this);
        ibShop.setOnClickListener(this);
        ivSc.setOnClickListener(this);
        // Makes the web view background transparent so the page colour shows through the
        // description.
        webview.setBackgroundColor(0);
        webview.getBackground().setAlpha(0);
        webview.setListener(this, this);
        webview.setGeolocationEnabled(false);
        webview.setCookiesEnabled(true);
        // Binds the badge to the cart button so the count appears at its top end corner.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ibShop);

        // The adapter is created over the empty list now; evaluationList fills it later.
        adapter = new PlListAdapter(context, list);
        lvNew.setAdapter(adapter);
        // The product request starts only after every view and listener is bound, because its
        // callback writes to them.
        initData();
    }

    /**
     * One-shot guard so only the first focus gain scrolls back to the top; returning from other
     * screens keeps the user's position.
     */
    private boolean scrolledToTop;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(sv != null && hasFocus && !scrolledToTop) {
            // The first focus gain scrolls the page back to the top.
            scrolledToTop = true;
            sv.smoothScrollTo(0,0);
        }
    }

    private void initData() {
        getProductDetail();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy while the activity is still alive.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.iv_sc:
                // Stops here when Util.toLogin returns false, so collect requests are only made
                // for a logged-in user.
                if (!Util.toLogin(context)) {
                    return;
                }
                if (goodsDetailEntity == null) {
                    return;
                }
                // An empty or "0" isCollect means not collected, so the tap collects; any other
                // value cancels.
                if (TextUtils.isEmpty(goodsDetailEntity.isCollect) || "0".equals(goodsDetailEntity.isCollect)) {
                    collectHealthAdvice(goodsDetailEntity.productId);
                } else {
                    cancelHealthAdvice(goodsDetailEntity.productId);
                }

                break;
            case R.id.ib_shop:
                if (!Util.toLogin(context)) {
                    return;
                }
                Intent intent = new Intent(context, ShopCartsAc.class);
                startActivity(intent);
                break;
            case R.id.tv_more:
            case R.id.tv_avg:
                Intent intentPls = new Intent(context, PLListAc.class);
                // The evaluation list screen receives the same product id this page was opened
                // with.
                intentPls.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intentPls);
                break;
            case R.id.tv_j:
                // Decrements only while the quantity is above 1, so it never goes below 1; there
                // is no upper limit on increments.
                if (Integer.valueOf(tvNum1.getText().toString()) > 1) {
                    tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) - 1 + "");
                }
                break;
            case R.id.tv_jia:
                tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) + 1 + "");
                break;
            case R.id.tv_jrgwc:
                if (!Util.toLogin(context)) {
                    return;
                }
                // A new animation runs from the add button to the cart icon, and the cart request
                // is sent only when it ends.
                cartAnimation = new ShoppingCartAnim(this);
                cartAnimation.startAnim(tvJrgwc, ibShop, new ShoppingCartAnim.OnAnimationEnd() {
                    @Override
                    public void onAnimationEnd() {
                        // Adds the current quantity with type "02" and the product's type; on
                        // success the badge count is requested again.
                        CommonInterfaceRequest.addGoodsCart(FirstShopDetialAc.this, getIntent().getStringExtra("id"), "", tvNum1.getText().toString().trim(), "02", goodsDetailEntity.productType, new ServiceCallback<StringResult>() {
                            @Override
                            public void done(int i, StringResult userTitle) {
                                // hideProgressDialog is called on both outcomes of the follow-up
                                // count request.
                                App.toast("加入购物车成功");
                                CommonInterfaceRequest.getGoodsCartNum(FirstShopDetialAc.this, new ServiceCallback<StringResult>() {
                                    @Override
                                    public void done(int i, StringResult entity) {
                                        if(!TextUtils.isEmpty(entity.data)) {
                                            qBadgeView.setBadgeNumber(Integer.valueOf(entity.data)).setBadgeGravity(Gravity.END|Gravity.TOP).setGravityOffset(6,true);
                                        }
                                        hideProgressDialog();
                                    }

                                    @Override
                                    public void error(String s) {
                                        hideProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void error(String s) {
                                hideProgressDialog();
                                App.toast(s);
                            }
                        });
                    }
                });
                break;
            case R.id.tv_qjs:
                if (!Util.toLogin(context)) {
                    return;
                }
                // Buy now starts with the default address check; the order and postage steps
                // follow from its callback.
                getDefaultAddress();
                break;

        }
    }

    /**
     * Receives what 100 when the missing-address dialog is confirmed and opens the add-address
     * screen in "add" mode.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 100) {
                Intent intent = new Intent(context, AddAddress.class);
                intent.putExtra("pageType", "add");
                startActivity(intent);
            }
            return false;
        }
    });

    /**
     * Looks up the user's default address; with no address or an empty id it asks whether to add
     * one, otherwise it builds the order and requests postage.
     */
    private void getDefaultAddress() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getdefaultaddress(context, map, new ServiceCallback<CommonResult<AddressEntity>>() {
            @Override
            public void done(int i, CommonResult<AddressEntity> entity) {
                hideProgressDialog();
                if (entity.data == null || TextUtils.isEmpty(entity.data.id)) {
                    UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 100, "", "您还没设置默认收货地址,去添加一个？");
                } else {
                    // The order list must be built before getPostFee, because that method
                    // serialises listNew into the request.
                    dataUpdta();
                    getPostFee(entity.data.id);
                }

            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Sends the address id and the order list as JSON; the postage response itself is not read,
     * and success opens the payment page with the same list as a serializable extra tagged with
     * this page's pageType.
     */
    private void getPostFee(String id) {
        showProgressDialog();
        if (id == null || TextUtils.isEmpty(id)) {
            ShopCartsAc.intance.dialogToast("地址不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("addressId", id);
        map.put("orderList", new Gson().toJson(listNew));
        UserManager.getInstance().getPostFee(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult ts) {
                hideProgressDialog();
                Intent intent = new Intent(context, ShopTakeOutPayFirstShopAc.class);
                intent.putExtra("pageType", "FirstShopDetialAc");
                Bundle bundle = new Bundle();
                bundle.putSerializable("listNew", (Serializable) listNew);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Buy-now order passed to the postage request and the payment page: one merchant entry holding
     * one goods entry.
     */
    List<ShoppingCart> listNew = new ArrayList<>();
    private void dataUpdta() {
        // Cleared first so repeated buy-now taps never accumulate extra orders.
        listNew.clear();
        ShoppingCart shoppingCart = new ShoppingCart();
        // Fixed shipping, message and delivery-flag values for the single entry.
        shoppingCart.shippingName = "03";
        shoppingCart.leaveMessage = "";
        shoppingCart.expressDeliveryFlg = "1";
        shoppingCart.listGoods.add(new ShoppingCart());
        // 商家信息
        shoppingCart.merchantName = "1号店";
        shoppingCart.listGoods.get(0).goodsImageList = goodsDetailEntity.defaultImage;
        shoppingCart.listGoods.get(0).productType = goodsDetailEntity.productType;
        // 商品信息
        shoppingCart.listGoods.get(0).goodsId = goodsDetailEntity.productId;
        shoppingCart.listGoods.get(0).goodsName = goodsDetailEntity.productCname;
        shoppingCart.listGoods.get(0).marketPrice = goodsDetailEntity.price;
        // Quantity is read from the stepper at the moment of the tap.
        shoppingCart.listGoods.get(0).goodsNum = tvNum1.getText().toString();
        listNew.add(shoppingCart);
    }

    /**
     * Requests the product detail; userId is added only when a user is stored, so the page also
     * loads when logged out.
     */
    private void getProductDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", getIntent().getStringExtra("id"));
        map.put("productType", getIntent().getStringExtra("productType"));
        if (App.getInstance().getUser_2() != null) {
            map.put("userId", App.getInstance().getUser_2().userId);
        }
        UserManager.getInstance().getProductDetail(context, map, new ServiceCallback<CommonResult<ProductListEntity>>() {
            @Override
            public void done(int i, CommonResult<ProductListEntity> entity) {
                // With null data nothing is filled and no evaluations are loaded, but the progress
                // dialog is still hidden.
                if (entity.data != null) {
                    goodsDetailEntity = entity.data;
                    setData(entity.data);
                    // Evaluations are requested only after a detail response with data.
                    evaluationList();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });

    }

    /**
     * Fills every product view from the response and decides by stock state whether the purchase
     * controls respond.
     */
    private void setData(ProductListEntity data) {
        networkImages.clear();
        networkImages.addAll(data.picList);
        if (networkImages.size() == 0) {
            networkImages.add("");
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
                .startTurning(6000);
        if (!TextUtils.isEmpty(data.productCname)) {
            // A trailing space is appended so the image span can replace it: a 4-character name
            // gives a span over index 4 to 5, placing the icon right after the name.
            SpannableStringBuilder spannable = new SpannableStringBuilder(BaseActivity.getNullData(data.productCname + " "));
            Drawable drawable = getResources().getDrawable(R.drawable.fi_1haodian);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE),BaseActivity.getNullData(data.productCname).length(), BaseActivity.getNullData(data.productCname).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvName.setText(spannable);
        }
        // Picks the collect icon from the isCollect value.
        ivSc.setImageResource(TextUtils.isEmpty(data.isCollect) || "0".endsWith(data.isCollect) ? R.drawable.zy_weishoucang : R.drawable.fi_soucang);
        if (!TextUtils.isEmpty(data.price))
            tvPrice.setText("¥" + Util.getFloatDotStr(data.price));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webview.setDesktopMode(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(false);
        // The HTML description is rewritten by getNewContent before loading so images and tables
        // fit the screen width.
        webview.loadHtml(getNewContent(BaseActivity.getNullData(data.tabdetail)));
        // The score is shown only when it is present and not zero, for example "4.5分"; otherwise
        // the view is hidden.
        if (!TextUtils.isEmpty(data.evalScores) && 0 != Float.valueOf(data.evalScores)) {
            tv_avg.setVisibility(View.VISIBLE);
            tv_avg.setText(BaseActivity.getNullData(data.evalScores) + "分");
        } else {
            tv_avg.setVisibility(View.GONE);
        }
        // Only isStock "1" enables the stepper and purchase buttons; any other value shows the
        // overlay and removes their listeners.
        if ("1".equals(data.isStock)) {
            vi.setVisibility(View.GONE);
            tvJ.setOnClickListener(this);
            tvJia.setOnClickListener(this);
            tvJrgwc.setOnClickListener(this);
            tvQjs.setOnClickListener(this);
        } else {
            vi.setVisibility(View.VISIBLE);
            tvJ.setOnClickListener(null);
            tvJia.setOnClickListener(null);
            tvJrgwc.setOnClickListener(null);
            tvQjs.setOnClickListener(null);
        }
    }

    /**
     * Loads page 1 with page size 5 of the product's evaluations and shows the total count in
     * brackets.
     */
    private void evaluationList() {
        list.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", getIntent().getStringExtra("id"));
        map.put("pageIndex", "1");
        map.put("pageSize", "5");
        UserManager.getInstance().getGoodsEvaluation(context, map, new ServiceCallback<CommonResult<EvaluationEntity>>() {
            @Override
            public void done(int i, CommonResult<EvaluationEntity> pager) {
                if (pager.data != null) {
                    tvPls.setText("(" + BaseActivity.getNullData(pager.data.total) + ")");
                    //评论条数大于pagesize（5）现实查看更多
                    if (Integer.valueOf(BaseActivity.getNullData(pager.data.total)) > 5) {
                        tvMore.setVisibility(View.VISIBLE);
                    } else {
                        tvMore.setVisibility(View.GONE);
                    }
                    // An empty or missing list shows the no-evaluation text instead of the list.
                    if (pager.data.list != null && pager.data.list.size() > 0) {
                        list.addAll(pager.data.list);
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
            public void error(String s) {
            }
        });
    }

    /**
     * Collects the product with collectType "01"; on success isCollect becomes "2", so the next
     * tap takes the cancel path.
     */
    private void collectHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", itemsId);
        map.put("collectType", "01");
        map.put("userName", App.getInstance().getUser_2().userName);
        UserManager.getInstance().collectHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult o) {
                ivSc.setImageResource(R.drawable.fi_soucang);
                goodsDetailEntity.isCollect = "2";
                dialogToast("收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Cancels the collection; on success isCollect becomes "0", so the next tap collects again.
     */
    private void cancelHealthAdvice(String itemsId) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("itemsId", itemsId);
        map.put("collectType", "01");
        UserManager.getInstance().cancelHealthAdvice(context, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult o) {
                ivSc.setImageResource(R.drawable.zy_weishoucang);
                goodsDetailEntity.isCollect = "0";
                dialogToast("取消收藏成功");
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /**
     * Rewrites every img style so width becomes 100% and height auto, and sets width 100% on every
     * table and td; on any exception the input is returned unchanged.
     */
    public String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                String style = element.attr("style");
                // Each declaration is rebuilt and rejoined with ";": "width:640px;height:480px"
                // becomes "width:100%;height:auto;".
                String[] styles = style.split(";");
                String str = "";
                for (int i = 0; i < styles.length; i++) {
                    if (styles[i].contains("width")) {
                        styles[i] = styles[i].replaceAll(styles[i].substring(styles[i].indexOf("width:"), styles[i].length()), "width:100%");
                    }
                    if (styles[i].contains("height")) {
                        styles[i] = styles[i].replaceAll(styles[i].substring(styles[i].indexOf("height:"), styles[i].length()), "height:auto");
                    }
                    str = str + styles[i] + ";";
                }
                // A style with no height gets "height:auto" appended; an empty style ends up as
                // ";height:auto".
                if(!str.contains("height")) {
                    str+="height:auto";
                }
                Log.e("世华width", str);
                element.attr("style", str);
            }
            elements = doc.getElementsByTag("table");
            for (Element element : elements) {
                element.attr("width", "100%");
            }
            elements = doc.getElementsByTag("td");
            for (Element element : elements) {
                element.attr("width", "100%");
            }
            Log.e("世华", doc.toString());
            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }

    }


    /**
     * The web view callbacks below have empty bodies, so page events, errors and downloads are
     * ignored.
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
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onMyProgressChanged(int progress) {

    }
}
