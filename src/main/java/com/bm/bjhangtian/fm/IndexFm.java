/*
 * Builds a home-screen fragment with a top advert banner, a row of shortcut entries that open
 * other screens, a two-tab recommendation pager and a red dot for the message entry. When the view
 * is created, initView binds the views, links the tab strip to the pager and calls reFresh.
 * reFresh requests the advert list and, when App holds a user, the message count. Pull-to-refresh
 * repeats the same requests after a one-second delay. Advert results are kept in advertEntity in
 * the same order as the image array handed to the banner, so the position the banner reports in
 * msg.arg1 indexes the matching entry.
 */
package com.bm.bjhangtian.fm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.adapter.CommonFragmentPagerAdapter;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.MedicalCare.HealthCareAc;
import com.bm.bjhangtian.MedicalCare.MessageListAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.community.CommunityForumAc;
import com.bm.bjhangtian.fm.index.FoodRecommendFragment;
import com.bm.bjhangtian.fm.index.StoreRecommendFragment;
import com.bm.bjhangtian.mall.MallAc;
import com.bm.bjhangtian.medical.RestaurantAc;
import com.bm.bjhangtian.property.PropertyIndex;
import com.bm.common.IndexUILoop;
import com.bm.entity.AdvertEntity;
import com.bm.entity.TabEntity;
import com.bm.entity.XHEntity;
import com.bm.nursehome.SelectActivity;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.DrawableTextView;
import com.garteren.widget.ViewPagerForScrollView;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class IndexFm extends Fragment implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate{
    /**
     * Set in onCreateView before initView runs, because the refresh view holder, the click targets
     * and both network requests all use it.
     */
    private Context context;
    private LinearLayout ll_top_adv;
    private ProgressBar pb;
    private RelativeLayout rlIndexTop;

    private TextView tvCity,//城市名称
            tvPosition,//定位
            tvWA,//天气事宜
            tvWAA, tvWB,tvWBB,tvWr;//天气温度
    private DrawableTextView tvNurse, tvTrain, tvFood, tvProperty, tvCommunity,tvShop;
    private ImageView iv_red;
    private CommonTabLayout tlRecommend;
    private ViewPagerForScrollView vpRecommend;
    private FrameLayout fl_message;
    /**
     * Tab titles in page order: index 0 pairs with StoreRecommendFragment and index 1 with
     * FoodRecommendFragment, both in mTabEntities and in the pager adapter.
     */
    private String[] mTitles = {
            "推荐商品",
            "周边餐厅",
    };
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private LinearLayout ll_tq;
    private TextView tv_C;
    /**
     * Written only by a successful getAdvertList and read by the banner handler in intAdv, which
     * indexes it by msg.arg1. It must keep the same order as the image array passed to
     * IndexUILoop.
     */
    private ArrayList<AdvertEntity> advertEntity=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_indexs, container, false);
        context = getActivity();
        initView(v);
        return v;
    }

    private void initView(View v) {
        ll_top_adv = (LinearLayout) v.findViewById(R.id.ll_topadv);
        fl_message = (FrameLayout) v.findViewById(R.id.fl_message);
        tvPosition = (TextView) v.findViewById(R.id.tv_position);
        ll_tq = (LinearLayout) v.findViewById(R.id.ll_tq);
        pb = (ProgressBar) v.findViewById(R.id.pb);
        tvCity = (TextView) v.findViewById(R.id.tv_city);
        tvWA = (TextView) v.findViewById(R.id.tv_wA);
        tvWAA = (TextView) v.findViewById(R.id.tv_wAA);
        tvWB = (TextView) v.findViewById(R.id.tv_wB);
        tvWBB = (TextView) v.findViewById(R.id.tv_wBB);
        tvWr = (TextView) v.findViewById(R.id.tv_wr);
        iv_red = (ImageView) v.findViewById(R.id.iv_red);
        tvFood = (DrawableTextView) v.findViewById(R.id.tv_food);
        tvTrain = (DrawableTextView) v.findViewById(R.id.tv_train);
        tvShop = (DrawableTextView) v.findViewById(R.id.tv_shop);
        tvCommunity = (DrawableTextView) v.findViewById(R.id.tv_community);
        tvProperty = (DrawableTextView) v.findViewById(R.id.tv_property);
        fl_message = (FrameLayout) v.findViewById(R.id.fl_message);
        rlIndexTop = (RelativeLayout) v.findViewById(R.id.rl_index_top);
        tvNurse = (DrawableTextView) v.findViewById(R.id.tv_nurse);

        //推荐
        tlRecommend = (CommonTabLayout) v.findViewById(R.id.tl_recommend);
        vpRecommend = (ViewPagerForScrollView) v.findViewById(R.id.vp_recommend);
        initRecommend();
        tvShop.setOnClickListener(this);
        tvFood.setOnClickListener(this);
        tvTrain.setOnClickListener(this);
        tvProperty.setOnClickListener(this);
        tvCommunity.setOnClickListener(this);
        fl_message.setOnClickListener(this);
        tvPosition.setOnClickListener(this);
        tvNurse.setOnClickListener(this);

        // The refresh layout is wired before reFresh is called, so the first load happens with the
        // delegate already set. Loading-more is both hidden here and refused by
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setIsShowLoadingMoreView(false);

        mRefreshLayout.setPullDownRefreshEnable(true);

        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(context, false);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        // Every new view (for example, after the fragment's view is recreated) triggers a fresh
        // advert request, plus a message-count request when a user is present.
        reFresh();
    }
    /**
     * The tab strip and the pager each update the other: a tab select moves the pager, and a page
     * swipe moves the tab. Both paths call resetHeight with the same index.
     */
    private void initRecommend() {
        // Both pages receive the pager itself. The list order must match mTitles, because tab
        // index i and page index i are treated as the same item.
        mFragments.add(new StoreRecommendFragment(vpRecommend));
        mFragments.add(new FoodRecommendFragment(vpRecommend));
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // Called with 0 before the adapter is attached, since page 0 is the one shown first.
        vpRecommend.resetHeight(0);
        tlRecommend.setTabData(mTabEntities);
        vpRecommend.setAdapter(new CommonFragmentPagerAdapter(getActivity().getSupportFragmentManager(), mFragments, mTitles));
        tlRecommend.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpRecommend.resetHeight(position);
                vpRecommend.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpRecommend.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tlRecommend.setCurrentTab(position);
                vpRecommend.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Same request pair as the delayed refresh callback, but without endRefreshing.
     * getMessageCount reads the user's id, so it runs only when getUser_2 is non-null.
     */
    public void reFresh(){
        getAdvertList();
        if (App.getInstance().getUser_2()!=null) {
            getMessageCount();
        }
    }
    /**
     * Removes the previous banner children first, so repeated successful loads replace the banner
     * instead of stacking new ones.
     */
    private void intAdv(final String[] data) {
        ll_top_adv.removeAllViews();
        Handler mHandler = new Handler() {
            // msg.arg1 indexes advertEntity. For example, arg1 = 2 opens the third advert returned
            // by the last successful load.
            public void handleMessage(Message msg) {
                int pos = msg.arg1;
                // Source "01" opens the external URL in HCommWebAc with the advert name as the
                // title, and does nothing when the URL is empty. Any other source opens
                // AdverDetailAc with the advert id.
                if ("01".equals(advertEntity.get(pos).source)) {
                    if (!advertEntity.get(pos).externalUrl.equals("")) {
                        Intent it = new Intent(context, HCommWebAc.class);
                        it.putExtra("url", advertEntity.get(pos).externalUrl);
                        it.putExtra("title", advertEntity.get(pos).advertName);

                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent(context, AdverDetailAc.class);
                    it.putExtra("id", advertEntity.get(pos).id);
                    startActivity(it);
                }
                super.handleMessage(msg);
            }
        };
        // The object is only constructed, never stored. The banner lives in ll_top_adv and reports
        // back through mHandler.
        @SuppressWarnings("unused")
		IndexUILoop summerBanner = new IndexUILoop(0,Util.dp2px(150, context),Util.dp2px(300, context),data, context,
                ll_top_adv, mHandler);
    }
    @Override
    public void onClick(View view) {
        Intent it;
        // Message and nurse return early unless Util.toLogin is true. Community and property first
        // check Constant.isShowWy and otherwise show the "in development" toast. Food, shop and
        // train open their screens with no check.
        switch (view.getId()) {
            case R.id.fl_message:
                if (!Util.toLogin(context)) {
                    return;
                }
                it = new Intent(context, MessageListAc.class);
                startActivity(it);
                break;
            case R.id.tv_community:

                //物业、门禁
                if (Constant.isShowWy) {
                    if (Util.toLogin(context)) {
                        it = new Intent(context, CommunityForumAc.class);

                        startActivity(it);
                    }
                }else{
                    App.toast("功能正在开发中，敬请期待");
                }

                break;
            case R.id.tv_food:
                startActivity(new Intent(context, RestaurantAc.class));
                break;
            case R.id.tv_nurse:
                if (!Util.toLogin(context)) {
                    return;
                }
                startActivity(new Intent(context, SelectActivity.class));
                break;
            case R.id.tv_property:
                //物业、门禁
                if (!Constant.isShowWy){
                    App.toast("功能正在开发中，敬请期待");
                }else{
                    if (Util.toLogin(context)) {
                        // Property needs three conditions in order: the feature flag, a true
                        // toLogin, then a true isPropertyAuthorityFlg. If the last is false,
                        // nothing is started here.
                        if (Util.isPropertyAuthorityFlg(context))
                            startActivity(new Intent(context, PropertyIndex.class));
                    }
                }
                break;
            case R.id.tv_shop:
                startActivity(new Intent(context, MallAc.class));
                break;
            case R.id.tv_train:
                startActivity(new Intent(context, HealthCareAc.class));
                break;
            default:
                break;
        }
    }
    public void showLocationCity() {
        // Shows the city from the cached location each time it is called. No new location request
        // is made here.
        tvPosition.setText(new BDLocationHelper().getCacheLocation().city);
    }

    // 获取广告列表
    private void getAdvertList() {
        // The list is replaced only on success, together with the banner views (intAdv). An empty
        // or failed result keeps both the old list and the old banner views.
        // The dialog shown here is hidden in both done and error, so every response closes it.
        MainAc.getInstance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();

        // The request is sent with an empty parameter map.
        UserManager.getInstance().advertadvertlist(context, map,
                new ServiceCallback<CommonListResult<AdvertEntity>>() {

                    @Override
                    public void done(int code, CommonListResult<AdvertEntity> result) {
                        MainAc.getInstance.hideProgressDialog();
                        if (result.data != null && result.data.size() > 0) {
                            advertEntity.clear();
                            advertEntity.addAll(result.data);
                            String[] data = new String[result.data.size()];

                            for (int i = 0; i < result.data.size(); i++) {
                                data[i] = result.data.get(i).advertImage;
                            }
                            intAdv(data);
                        }
                    }

                    @Override
                    public void error(String message) {
                        MainAc.getInstance.hideProgressDialog();
                        MainAc.getInstance.dialogToast(message);
                    }
                });
    }
    BGARefreshLayout mRefreshLayout;
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // endRefreshing runs right after the requests are started, not after they answer. The pull
        // indicator therefore closes about one second after the pull, whatever the network does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAdvertList();
                if (App.getInstance().getUser_2()!=null) {
                    getMessageCount();
                }
                mRefreshLayout.endRefreshing();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
    /**
     * Picks the field for today from Calendar.DAY_OF_WEEK in GMT+8, where 1 is Sunday and 7 is
     * Saturday. For example, a Wednesday gives "4", which selects wednesdayLimit. "无" is kept only
     * if no branch matches.
     */
    private String StringData(XHEntity xh) {
        String xq = "无";
        Calendar cal = Calendar.getInstance();
        // 获取当前（北京）时间
        TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
        cal.setTimeZone(tz);
        // 获得星期
        String weekDay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekDay)) {
            xq = xh.sundayLimit;
        } else if ("2".equals(weekDay)) {
            xq = xh.mondayLimit;
        } else if ("3".equals(weekDay)) {
            xq = xh.tuesdayLimit;
        } else if ("4".equals(weekDay)) {
            xq = xh.wednesdayLimit;
        } else if ("5".equals(weekDay)) {
            xq = xh.thursdayLimit;
        } else if ("6".equals(weekDay)) {
            xq = xh.fridayLimit;
        } else if ("7".equals(weekDay)) {
            xq = xh.saturdayLimit;
        }
        return xq;
    }

    /**
     * 我的消息数量查询
     */
    private void getMessageCount() {
        HashMap<String, String> params = new HashMap<>();
        // Callers check getUser_2 for null before calling this, because its userId is read
        // directly here.
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getMessageCount(context, params,
                new ServiceCallback<StringResult>() {

                    @Override
                    public void done(int code, StringResult result) {
                        // A numeric reply above zero shows the red dot, for example "3". An empty
                        // reply or "0" hides it with INVISIBLE, so the layout keeps its space.
                        if (!TextUtils.isEmpty(result.data) && Integer.valueOf(result.data) > 0) {
                            iv_red.setVisibility(View.VISIBLE);
                        }else{
                            iv_red.setVisibility(View.INVISIBLE);
                        }
                    }
                    @Override
                    public void error(String message) {
                    }
                });
    }
}
