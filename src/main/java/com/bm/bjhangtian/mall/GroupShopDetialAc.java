/*
 * Shows one group-buy item's detail, loaded by the goods id passed in the Intent. After the
 * response arrives, setData fills the image banner, prices, discount, group rule, purchase limit,
 * merchant info and the HTML description. setData also enables the buy button only while the deal
 * is open. The quantity stepper in onClick is bounded below by 1 and above by strLimitBuyNum,
 * which setData sets when the item is limited. A global-layout listener measures the banner and
 * only then attaches the scroll listener, so onScrollChanged always works with a known fade
 * height. That handler fades the title bar in as the page scrolls.
 */
package com.bm.bjhangtian.mall;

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
import com.bigkoo.convenientbanner.holder.Holder;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.GroupGoodsDetailEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.GradationScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class GroupShopDetialAc extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener {
    private Context context;
    private ConvenientBanner convenientBanner;//头部焦点图
    private ImageButton ibLeft;//左侧返回操作按钮
    private GradationScrollView sv;
    private RelativeLayout rl_;//渐变层
    private TextView tv, tv_title, tv_priceo, tv_zk;
    private LinearLayout root;
    private int height;
    private TextView tv_xg, tvQjs;
    private TextView tvName, tvPrice, tvJ1, tvNum1, tvJia1, tvDname, tvJj, tvJd;
    private WebView webview;
    private TextView tvDate, tvNumber, tvNum;
    private ImageView ivDm;
    GroupGoodsDetailEntity groupGoodsDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_group_shop_detial);
        context = this;
        initView();
    }

    private void initListeners() {
        //动态获取轮播图的高度
        ViewTreeObserver vto = convenientBanner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Sets the fade distance to two thirds of the banner height, using integer
                // division: a 900px banner gives 900/3*2 = 600.
                height = convenientBanner.getHeight() / 3 * 2;
                // The scroll listener is attached only here, after height is set, so
                // onScrollChanged never divides by an unmeasured height.
                sv.setScrollViewListener(GroupShopDetialAc.this);
            }

        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y <= 0) {
            //设置标题的背景颜色
            rl_.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv.setTextColor(Color.argb(0, 0, 0, 0));
            ibLeft.setImageResource(R.drawable.fi_back);
        } else if (y > 0 && y <= height) { //滑动距离不超过渐变高度时，设置背景和字体颜色颜色透明度渐变
            // Alpha grows linearly with the scroll offset: with height 600, y = 300 gives scale
            // 0.5 and alpha 127.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tv.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            rl_.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));

        } else {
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
        tv_priceo.getPaint().setAntiAlias(true);//抗锯齿
        tv_priceo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        tv_zk = (TextView) findBy(R.id.tv_zk);
        rl_ = (RelativeLayout) findBy(R.id.rl_);
        tv = (TextView) findBy(R.id.tv);
        root = (LinearLayout) findBy(R.id.root);
        tv_xg = (TextView) findBy(R.id.tv_xg);
        convenientBanner = (ConvenientBanner) findBy(R.id.convenientBanner);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) convenientBanner.getLayoutParams();
        // Width and height both take the same first value from Util.getScreenSize, so the banner
        // is square.
        layoutParams.height = Util.getScreenSize(context)[0];
        layoutParams.width = Util.getScreenSize(context)[0];
        convenientBanner.setLayoutParams(layoutParams);
        ibLeft = (ImageButton) findBy(R.id.ib_left);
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
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        ibLeft.setOnClickListener(this);
        tvJ1.setOnClickListener(this);
        tvJia1.setOnClickListener(this);
        tvJd.setOnClickListener(this);
        webview.setBackgroundColor(0);//设置背景色
        webview.getBackground().setAlpha(0);//设置填充透明度 范围：0-255
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Scrolls back to the top on every focus change, which also puts the title bar back in its
        // transparent state through onScrollChanged.
        super.onWindowFocusChanged(hasFocus);
        if (null != sv) {
            sv.smoothScrollTo(0, 0);
        }
    }

    private void initData() {
        getGroupGoodsDetail();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left://返回
                finish();
                break;
            case R.id.tv_j1://减
                // The quantity never drops below 1; at 1 the decrease tap does nothing.
                if (Integer.valueOf(tvNum1.getText().toString()) > 1) {
                    tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) - 1 + "");
                }
                break;
            case R.id.tv_jd://进店
                // The entity is null until a response with data has arrived, so the store link
                // does nothing before then.
                if (groupGoodsDetailEntity == null) {
                    break;
                }
                Intent intent=new Intent(context,DPDetialAc.class);
                intent.putExtra("id",groupGoodsDetailEntity.merchantId);
                startActivity(intent);
                break;
            case R.id.tv_jia1://加
                int xgjs = Integer.valueOf(tvNum1.getText().toString());
                // An empty strLimitBuyNum means no limit was set by setData, and the quantity
                // increases freely. With a limit of 3 and a current quantity of 3, the tap shows a
                // toast instead.
                if (!TextUtils.isEmpty(strLimitBuyNum)) {
                    if (xgjs >= Integer.valueOf(strLimitBuyNum)) {
                        dialogToast("达到最多购买件数");
                        break;
                    } else {
                        tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) + 1 + "");
                    }
                } else {
                    tvNum1.setText(Integer.valueOf(tvNum1.getText().toString()) + 1 + "");
                }
                break;
        }
    }
    /**
     * Purchase limit taken from the response; it stays empty unless setData sees isLimit equal to
     * "1".
     */
    String strLimitBuyNum="";
    private void getGroupGoodsDetail() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", getIntent().getStringExtra("id"));
        // userId is sent only when a user is logged in.
        if (App.getInstance().getUser_2() != null)
            map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getGroupGoodsDetail(context, map, new ServiceCallback<CommonResult<GroupGoodsDetailEntity>>() {
            @Override
            public void done(int what, CommonResult<GroupGoodsDetailEntity> obj) {
                // The entity is stored only when the response carries data, so the store link and
                // buy button have something to work with.
                if (obj.data != null) {
                    groupGoodsDetailEntity = obj.data;
                    setData(obj.data);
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
    private List<String> networkImages = new ArrayList<>();//轮播图数据集
    private String[] images = {
            "http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/banner_2016-01-01_06-45-58.jpg",
    };

    private void setData(GroupGoodsDetailEntity data) {
        networkImages.clear();
        networkImages.addAll(data.imageArr);
        // An empty image list is given one placeholder entry, so the banner always has at least
        // one page.
        if (networkImages.size() == 0) {
            networkImages.add("");
        }
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                //设置指示器（顺序依次）
                //自定义指示器图片
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(6000);
        tv_title.setText(getNullData(data.goodsDescribe));
        tv_priceo.setText(getNullData(data.originalPrice));
        // The discount is the group price divided by the original price, times ten, shown as a
        // decimal figure followed by "折": for example 80 / 100 * 10 = 8.0.
        tv_zk.setText(Util.getFDotStr((Float.valueOf(getNullData(data.groupPrice)) / Float.valueOf(getNullData(data.originalPrice)) * 10) + "") + "折");
        if (!TextUtils.isEmpty(data.groupPrice))
            tvPrice.setText("¥" + Util.getFloatDotStr(data.groupPrice));
        tvDate.setText(Util.timeStamp2Date(Long.valueOf(data.endDate), "yyyy.MM.dd HH:mm"));
        // A groupRule other than "01" or "02" leaves the name, target and progress fields
        // unchanged.
        if (data.groupRule.equals("01")) {//01按人数成团 02按件数成团
            tvName.setText("【" + getNullData(data.groupNumber) + "人成团】 " + getNullData(data.goodsName));
            tvNumber.setText(getNullData(data.groupNumber) + "人成团");
            tvNum.setText(getNullData(data.alreadyBuyNum) + "人");
        } else if (data.groupRule.equals("02")) {
            tvName.setText("【" + getNullData(data.groupGoodsNumber) + "件成团】 " + getNullData(data.goodsName));
            tvNumber.setText(getNullData(data.groupGoodsNumber) + "件成团");
            tvNum.setText(getNullData(data.alreadyBuyGoodsNum) + "件");
        }
        if (data.isLimit.equals("1")) {//是否限购（1限购）
            tv_xg.setVisibility(View.VISIBLE);
            strLimitBuyNum = data.limitBuyNum;
            tv_xg.setText("每人限购" + data.limitBuyNum + "件");
        }
        ImageLoader.getInstance().displayImage(getNullData(data.merchantLogo), ivDm, App.getInstance().getBigImageOptions());
        tvDname.setText(getNullData(data.merchantName));
        tvJj.setText(getNullData(data.merchantIntroduction));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The description HTML is wrapped by Util.getHtmlData and loaded with an explicit UTF-8
        // charset.
        webview.loadData(Util.getHtmlData(getNullData(data.goodsDetailDescribe)), "text/html; charset=utf-8", "utf-8");//解决中文乱码问题
        tv.setText(getNullData(data.merchantName));
        // Only "02" (not ended) enables the buy button; any other value, including null, shows the
        // grey ended state.
        if ("02".equals(data.isEndStatus)) {//拼单是否已经截止（01）是（02）否
            tvQjs.setBackgroundResource(R.drawable.fi_btn2);
            tvQjs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pay screen opens only when Util.toLogin returns true.
                    if (Util.toLogin(context)) {
                        Intent intent = new Intent(context, GroupTakeOutPayAc.class);
                        Bundle bundle = new Bundle();
                        // Copies the chosen quantity into the entity before serializing it, so the
                        // pay screen receives the count the user selected.
                        groupGoodsDetailEntity.goodsNum = tvNum1.getText().toString();
                        bundle.putSerializable("groupGoodsDetailEntity", groupGoodsDetailEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            tvQjs.setText("立即抢购");
        } else {
            tvQjs.setBackgroundColor(ContextCompat.getColor(context,R.color.gray));
            tvQjs.setText("已结束");
        }
    }

    /**
     * Banner page holder: createView builds one center-cropped ImageView, and UpdateUI shows a
     * loading drawable before ImageLoader loads the page's image into it.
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
            imageView.setImageResource(R.drawable.image_loading);
            ImageLoader.getInstance().displayImage(data, imageView, App.getInstance().getZListViewDisplayImageOptions());
        }
    }
}
