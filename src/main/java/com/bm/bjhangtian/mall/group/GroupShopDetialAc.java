/*
 * Shows one group-buy item, fetched by the goods id from the "id" extra, with an image banner,
 * prices, group rule, merchant info, an HTML description and a quantity picker. onCreate hides the
 * base title bar and builds the views. initData then starts the detail request and registers a
 * layout listener that sizes the title-bar fade range from the banner height before it attaches
 * the scroll listener. The response is kept in groupGoodsDetailEntity and strLimitBuyNum, which
 * the click handlers read for the merchant link and the purchase limit. When the item is open, the
 * buy button passes the entity, the chosen quantity and a category map list to the pay screen.
 */
package com.bm.bjhangtian.mall.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.DPStartAc;
import com.bm.entity.GroupGoodsDetailEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.GradationScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 团购详情
 */
public class GroupShopDetialAc extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener {

    private Context context;

    private TextView tv_title, tv_priceo, tv_zk, tv_xg, tvDate, tvNumber, tvNum;

    private RelativeLayout rl_;
    private TextView tv;
    private ImageButton ibLeft;
    private LinearLayout root;

    private ConvenientBanner convenientBanner;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvJ1;
    private TextView tvNum1;
    private TextView tvJia1;
    private ImageView ivDm;
    private TextView tvDname;
    private TextView tvJj;
    private TextView tvJd;

    private TextView tvQjs;
    private WebView webview;

    private List<HashMap<String, String>> categoryList;

    GroupGoodsDetailEntity groupGoodsDetailEntity;
    /**
     * Empty means no purchase limit. It is set only when the response has isLimit "1".
     */
    String strLimitBuyNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_group_shop_detial);
        context = this;
        rl_top.setVisibility(View.GONE);
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(GroupShopDetialAc.this);

        initView();
    }

    private GradationScrollView sv;
    /**
     * The scroll distance over which the custom title bar fades in. It stays 0 until the first
     * layout pass sets it.
     */
    private int height;

    private void initListeners() {
        // The scroll listener is attached only after layout, so onScrollChanged never runs with
        // height still at 0.
        convenientBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Two thirds of the banner height using integer division. For example, a
                // 1080-pixel banner gives 1080 / 3 = 360, then 360 * 2 = 720.
                height = convenientBanner.getHeight() / 3 * 2;
                sv.setScrollViewListener(GroupShopDetialAc.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top of the page the bar and title are fully transparent.
        if (y <= 0) {
            rl_.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));

            ibLeft.setImageResource(R.drawable.fi_back);//返回箭头
        } else if (y > 0 && y <= height) {
            // Alpha grows linearly with scroll position. For example, with height 720 and y 360,
            // scale is 0.5 and alpha is 127 after the int cast.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tv.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            rl_.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past the fade range, the bar is opaque white with a black title and a different back
            // icon.
            rl_.setBackgroundColor(Color.argb(255, 255, 255, 255));

            tv.setTextColor(Color.argb(255, 0, 0, 0));

            ibLeft.setImageResource(R.drawable.new_back1);
        }
    }

    private void initView() {
        tvDate = (TextView) findBy(R.id.tv_date);
        tvNumber = (TextView) findBy(R.id.tv_number);
        tvNum = (TextView) findBy(R.id.tv_num);

        tv_title = (TextView) findBy(R.id.tv_title);
        tv_priceo = (TextView) findBy(R.id.tv_priceo);
        tv_priceo.getPaint().setAntiAlias(true);// 抗锯齿
        // Setting the flags replaces the paint's existing flags, so anti-aliasing is passed again
        // together with the strike-through.
        tv_priceo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        tv_zk = (TextView) findBy(R.id.tv_zk);


        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);

        tv_xg = (TextView) findBy(R.id.tv_xg);

        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        // The banner is made square, with both sides taken from the first value returned by
        // getScreenSize.
        lp.height = Util.getScreenSize(context)[0];
        lp.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(lp);

        ibLeft = (ImageButton) findBy(R.id.iv_left);
        tvName = (TextView) findBy(R.id.tv_name);
        tvPrice = (TextView) findBy(R.id.tv_price);
        tvJ1 = (TextView) findBy(R.id.tv_j1);
        tvNum1 = (TextView) findBy(R.id.tv_num1);
        tvJia1 = (TextView) findBy(R.id.tv_jia1);
        ivDm = (ImageView) findBy(R.id.iv_dm);
        tvDname = (TextView) findBy(R.id.tv_dname);
        tvJj = (TextView) findBy(R.id.tv_jj);
        tvJd = (TextView) findBy(R.id.tv_jd);
        webview = (WebView) findBy(R.id.webview);
        tvQjs = (TextView) findBy(R.id.tv_qjs);

        sv = (GradationScrollView) findBy(R.id.sv);

        // Over-scroll bounce is added on top of the GradationScrollView that drives the title-bar
        // fade.
        OverScrollDecoratorHelper.setUpOverScroll(sv);

        ibLeft.setOnClickListener(this);
        tvJ1.setOnClickListener(this);
        tvJia1.setOnClickListener(this);
        tvJd.setOnClickListener(this);

        // A transparent WebView lets the page background show behind the HTML description.
        webview.setBackgroundColor(0); // 设置背景色
        webview.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        initData();
    }

    private boolean scrolledToTop;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain scrolls the page back to the top.
        if (sv != null && hasFocus && !scrolledToTop) {
            // The flag limits this scroll to the first focus gain, so later focus changes keep the
            // user's position.
            scrolledToTop = true;
            sv.smoothScrollTo(0, 0);
        }
    }

    private void initData() {
        getGroupGoodsDetail();
        // The detail request runs asynchronously, so the layout listener is registered before any
        // data arrives.
        initListeners();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_j1:
                // The quantity never goes below 1, so the minus button does nothing at 1.
                if (Integer.valueOf(tvNum1.getText().toString()) > 1) {
                    tvNum1.setText((Integer.valueOf(tvNum1.getText().toString()) - 1) + "");
                }
                break;
            case R.id.tv_jia1: {
                int numBuy = Integer.valueOf(tvNum1.getText().toString());
                // The quantity is checked only when a limit was loaded. For example, with limit
                // "3" and a current count of 3, a toast is shown and the count stays at 3.
                if (!TextUtils.isEmpty(strLimitBuyNum) && numBuy >= Integer.valueOf(strLimitBuyNum)) {
                    dialogToast("达到最多购买件数");
                    return;
                }
                tvNum1.setText((Integer.valueOf(tvNum1.getText().toString()) + 1) + "");
                break;
            }
            case R.id.tv_jd:
                // Clicks before the detail response arrives are ignored, because the merchant id
                // comes from that response.
                if (groupGoodsDetailEntity == null) {
                    break;
                }
                Intent intent = new Intent(context, DPStartAc.class);
                intent.putExtra("id", groupGoodsDetailEntity.merchantId);

                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取团购详情
     */
    private void getGroupGoodsDetail() {
        showProgressDialog();
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        // The goods id comes from the "id" extra, which the list screen fills with goodsId.
        stringHashMap.put("goodsId", getIntent().getStringExtra("id"));
        // userId is sent only when a user object is present, so anonymous viewers still get the
        // detail.
        if (App.getInstance().getUser_2() != null) {
            stringHashMap.put("userId", App.getInstance().getUser_2().userId);
        }
        UserManager.getInstance().getGroupGoodsDetail(context, stringHashMap, new ServiceCallback<CommonResult<GroupGoodsDetailEntity>>() {
            @Override
            public void done(int phpCode, CommonResult<GroupGoodsDetailEntity> groupGoodsModelCommonResult) {
                if (groupGoodsModelCommonResult.data != null) {
                    // The entity is stored for the merchant-link click handler and the buy button,
                    // which read it after the response.
                    groupGoodsDetailEntity = groupGoodsModelCommonResult.data;
                    setData(groupGoodsModelCommonResult.data);
                    // categoryList is assigned just after setData, but it is read only inside the
                    // buy-button click handler, which runs later. It holds at most one map, built
                    // from the three class ids when getZkGoods is present.
                    categoryList = new ArrayList<>();
                    if (groupGoodsModelCommonResult.data.getZkGoods() != null) {
                        HashMap<String, String> stringStringHashMap1 = new HashMap<>();
                        stringStringHashMap1.put("moduleRangeThird", Util.notNull(groupGoodsModelCommonResult.data.getZkGoods().getClass1Id()));
                        stringStringHashMap1.put("moduleRangeFour", Util.notNull(groupGoodsModelCommonResult.data.getZkGoods().getClass2Id()));
                        stringStringHashMap1.put("moduleRangeFive", Util.notNull(groupGoodsModelCommonResult.data.getZkGoods().getClass3Id()));

                        categoryList.add(stringStringHashMap1);
                    }

                }
                hideProgressDialog();
            }

            @Override
            public void error(String err) {
                hideProgressDialog();
                dialogToast(err);

            }
        });
    }

    private List<String> networkImages = new ArrayList<>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://photos.example/uploads/2016/01/sample_2016-01-01_06-45-58.jpg"};

    private void setData(GroupGoodsDetailEntity groupGoodsDetailEntity) {
        networkImages.clear();
        // The banner shows the item's imageArr. An empty array gets one empty entry, so the banner
        // still has a single page.
        networkImages.addAll(groupGoodsDetailEntity.imageArr);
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
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自定义小圆点和位置
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);

        tv_title.setText(getNullData(groupGoodsDetailEntity.goodsDescribe));
        tv_priceo.setText(getNullData(groupGoodsDetailEntity.originalPrice));

        // The discount is groupPrice / originalPrice * 10, shown with a "折" suffix. For example,
        // 80 / 100 * 10 gives 8.0 before getFDotStr formats it.
        tv_zk.setText(Util.getFDotStr((Float.valueOf(getNullData(groupGoodsDetailEntity.groupPrice)) / Float.valueOf(getNullData(groupGoodsDetailEntity.originalPrice)) * 10) + "") + "折");
        if (!TextUtils.isEmpty(groupGoodsDetailEntity.groupPrice)) {
            tvPrice.setText("¥" + Util.getFloatDotStr(groupGoodsDetailEntity.groupPrice));

        }
        // endDate is parsed as a long timestamp and formatted as year, month, day, hour and
        // minute.
        tvDate.setText(Util.timeStamp2Date(Long.valueOf(groupGoodsDetailEntity.endDate), "yyyy.MM.dd HH:mm"));

//        01为N人团，02是满N件
        if (groupGoodsDetailEntity.groupRule.equals("01")) {
            // The title, target and progress count use either person counts or item counts,
            // depending on the rule. Any other rule value leaves these three views unchanged.
            tvName.setText("【" + getNullData(groupGoodsDetailEntity.groupNumber) + "人成团】 " + getNullData(groupGoodsDetailEntity.goodsName));
            tvNumber.setText(getNullData(groupGoodsDetailEntity.groupNumber) + "人成团");

            tvNum.setText(getNullData(groupGoodsDetailEntity.alreadyBuyNum) + "人");
        } else if (groupGoodsDetailEntity.groupRule.equals("02")) {
            tvName.setText("【" + getNullData(groupGoodsDetailEntity.groupGoodsNumber) + "件成团】 " + getNullData(groupGoodsDetailEntity.goodsName));
            tvNumber.setText(getNullData(groupGoodsDetailEntity.groupGoodsNumber) + "件成团");

            tvNum.setText(getNullData(groupGoodsDetailEntity.alreadyBuyGoodsNum) + "件");
       }
        // Only isLimit "1" shows the limit label and stores the limit that the plus button checks.
        if (groupGoodsDetailEntity.isLimit.equals("1")) {
            tv_xg.setVisibility(View.VISIBLE);
            strLimitBuyNum = groupGoodsDetailEntity.limitBuyNum;
            tv_xg.setText("每人限购" + groupGoodsDetailEntity.limitBuyNum + "件");

        }
        ImageLoader.getInstance().displayImage(getNullData(groupGoodsDetailEntity.merchantLogo), ivDm, App.getInstance().getBigImageOptions());
        tvDname.setText(getNullData(groupGoodsDetailEntity.merchantName));
        tvJj.setText(getNullData(groupGoodsDetailEntity.merchantIntroduction));

        // TEXT_AUTOSIZING is used only from KITKAT onward. Older versions fall back to NORMAL
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The description HTML is wrapped by getHtmlData and loaded as UTF-8 text.
        webview.loadData(Util.getHtmlData(getNullData(groupGoodsDetailEntity.goodsDetailDescribe)), "text/html; charset=utf-8", "utf-8");


        // The fading title bar shows the merchant name.
        tv.setText(getNullData(groupGoodsDetailEntity.merchantName));


        // Only isEndStatus "02" enables the buy button. Any other value shows it grey as "已结束"
        // with no click handler set here.
        if ("02".equals(groupGoodsDetailEntity.isEndStatus)) {
            tvQjs.setBackgroundResource(R.color.orange);
            tvQjs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the purchase stops. Util.toLogin decides this and returns
                    // false.
                    if (!Util.toLogin(context)) {
                        return;
                    }

                    Intent intent = new Intent(context, GroupTakeOutPayAc.class);
                    Bundle bundle = new Bundle();
                    // The current picker value is copied into the entity before it is serialized,
                    // so the pay screen receives the chosen quantity.
                    groupGoodsDetailEntity.goodsNum = tvNum1.getText().toString();

                    bundle.putSerializable("groupGoodsDetailEntity", groupGoodsDetailEntity);
                    bundle.putSerializable("categoryList", (Serializable) categoryList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tvQjs.setText("立即抢购");
        } else {
            tvQjs.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
            tvQjs.setText("已结束");

        }

    }
}
