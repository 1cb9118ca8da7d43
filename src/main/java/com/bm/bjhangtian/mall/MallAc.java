/*
 * Builds the mall home screen from separate server requests: an advert banner, a paged grid of
 * merchant shortcuts, a first-level category grid, a short group-buy list and a recommended-goods
 * grid. Each request's callback clears its backing list, adds the results, and then either
 * notifies the adapter or rebuilds the views. The same lists are later indexed by position in the
 * click handlers. Pull-to-refresh reruns the recommended, group and merchant requests. A cart
 * badge on the shop button is updated on every resume and after each successful add-to-cart, which
 * runs only when a fly-to-cart animation ends.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.BaseAd;
import com.bm.base.adapter.GroupShopsListAdapter;
import com.bm.base.adapter.MallGridAdapter;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.bjhangtian.mall.Tools.GridViewAdapter;
import com.bm.bjhangtian.mall.Tools.HeaderViewBean;
import com.bm.bjhangtian.mall.Tools.MyViewPagerAdapter;
import com.bm.bjhangtian.mall.group.GroupShopAc;
import com.bm.bjhangtian.mall.group.GroupShopDetialAc;
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.bjhangtian.mall.ziying.ZYShopListActivity;
import com.bm.entity.AdvertEntity;
import com.bm.entity.GoodsClassFirstEntity;
import com.bm.entity.GroupGoodsEntity;
import com.bm.entity.MerchantInfoEntity;
import com.bm.entity.RecommendGoodsEntity;
import com.bm.util.Constant;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuGridView;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import q.rorbin.badgeview.QBadgeView;

/**
 * The activity is its own listener for button clicks, pull-to-refresh, banner item clicks, the
 * recommended grid's add and detail callbacks, and the group list's submit callback; all are
 * attached in initView and the init helpers it calls.
 */
public class MallAc extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        OnItemClickListener, MallGridAdapter.OnSeckillClick, GroupShopsListAdapter.OnSubmitListener {
    private TextView tv_more0;
    private Context context;
    private ListView lv_group;
    BGARefreshLayout mRefreshLayout;
    private ScrollView sv;
    private EditText etKey;
    private RelativeLayout rl_group;
    private TextView tv_group_all,tv_dp_all,tv_all;
    private ImageButton ib_left,ib_shop;
    private GroupShopsListAdapter groupShopsListAdapter;
    private MallGridAdapter mallGridAdapter;

    private GridView gv_tj;
    ConvenientBanner convenientBanner;//顶部广告栏控件
    private List<RecommendGoodsEntity> models = new ArrayList<>();
    private List<GroupGoodsEntity> groupmodels = new ArrayList<>();
    private int mCount = 8;
    private int mGroupSize = 5;
    QBadgeView qBadgeView;
    /**
     * Banner adverts kept in the same order as networkImages, so a banner position picks the
     * matching advert in onItemClick.
     */
    private ArrayList<AdvertEntity> advertEntity = new ArrayList<AdvertEntity>();
    ShoppingCartAnim cartAnimation;//购物车动画
    private List<String> networkImages = new ArrayList<String>();//网络地址
    private ViewPager mViewPagerGrid;//添加viewpager
    private LinearLayout ll_vp_indicator;//点
    private List<View> mViewPagerGridList;//每页的 GridView
    /**
     * Merchant shortcut entries: a few fixed local entries followed by the server's merchants,
     * split into ViewPager pages by initSJ.
     */
    private List<HeaderViewBean> mDatas;
    private Adapter mAdapter;
    private List<GoodsClassFirstEntity> goodsClassFirstEntities = new ArrayList<GoodsClassFirstEntity>();
    private FuGridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView(R.layout.ac_mall);


        context = this;
        // The inherited top bar is hidden because this layout has its own back button, search
        // field and cart button, all looked up in initView.
        rl_top.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the badge picks up cart changes made on other
        // screens such as the cart itself.
        reFreshCartNum();//更新购物车的数量
    }

    /** 更新购物车的数量 **/
    private void reFreshCartNum() {

        // Guests send no request, so the badge keeps whatever it last showed.
        if (!Util.isLogin(context))
            return;
        CommonInterfaceRequest.getGoodsCartNum(context,new ServiceCallback<StringResult>(){

            @Override
            public void done(int resultCode, StringResult result) {
                // A non-empty reply is parsed as an integer, so "3" shows 3; an empty reply sets
                // the badge to 0. Both branches use the same top-end gravity and offset.
                if(!TextUtils.isEmpty(result.data))
                    qBadgeView.setBadgeNumber(Integer.valueOf(result.data))
                            .setBadgeGravity(Gravity.END|Gravity.TOP)
                            .setGravityOffset(6, true);
                else
                    qBadgeView.setBadgeNumber(0)
                            .setBadgeGravity(Gravity.END|Gravity.TOP)
                            .setGravityOffset(6, true);
            }

            @Override
            public void error(String message) {
                Helper.showToast(message);
            }
        });
    }

    private void initView() {
        tv_more0 = (TextView) findViewById(R.id.tv_more0);
        lv_group = (ListView) findBy(R.id.lv_group);
        rl_group= (RelativeLayout) findBy(R.id.rl_group);
        mGridView = (FuGridView) findBy(R.id.list);

        tv_group_all= (TextView) findBy(R.id.tv_group_all);
        tv_dp_all= (TextView) findBy(R.id.tv_dp_all);
        sv= (ScrollView) findBy(R.id.sv);
        // Gives the page scroll view an overscroll bounce.
        OverScrollDecoratorHelper.setUpOverScroll(sv);
        tv_all= (TextView) findBy(R.id.tv_all);
        ib_left= (ImageButton) findBy(R.id.ib_back);
        ib_shop= (ImageButton) findBy(R.id.ib_shop);
        etKey= (EditText) findBy(R.id.et_key);
        gv_tj= (GridView) findBy(R.id.gv_tj);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        mViewPagerGrid = (ViewPager) findViewById(R.id.vp);
        ll_vp_indicator = (LinearLayout) findViewById(R.id.point_layout);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
        mRefreshLayout.setDelegate(this);
        // Load-more is hidden; only pull-down refresh is used, handled by
        // onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        mRefreshLayout.setPullDownRefreshEnable(true);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        tv_more0.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_group_all.setOnClickListener(this);
        tv_dp_all.setOnClickListener(this);
        etKey.setOnClickListener(this);
        ib_left.setOnClickListener(this);
        ib_shop.setOnClickListener(this);
        // The badge is created here in onCreate, which runs before the first onResume calls
        // reFreshCartNum and uses it.
        qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(ib_shop);
        // Each of these starts its own request. Each request shows the progress dialog and hides
        // it in its own done or error callback.
        initPager();
        getMallAdvert();
        initGroup();
        initD();
        initType();
    }

    private void initPager() {
        initData();
    }

    private void initType(){
        getGoodsClassFirst();
    }

    private void initData() {
        mDatas = new ArrayList<>();
        // mDatas must exist before this request, because its callback clears it and adds to it.
        getMerchantInfo();
    }

    int pageCount = 0;

    /**
     * Splits mDatas into pages and builds one GridView per page. Each GridViewAdapter gets the
     * whole list plus its page index. The 1.0 forces a floating-point division, so with a page
     * size of 8, eleven entries give ceil(1.375) = 2 pages rather than 1.
     */
    private void initSJ() {
//        第一步，获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(this);
        //第二步，计算出有多少页
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / GridViewAdapter.PAGE_SIZE);
//第三步，循环创建 GridView 作为 ViewPager 的子 View
        mViewPagerGridList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView item = (GridView) inflater.inflate(R.layout.item_viewpager, mViewPagerGrid, false);
            item.setAdapter(new GridViewAdapter(this, mDatas, i));
            mViewPagerGridList.add(item);
        }
//第四步，设置ViewPager的适配器
        mViewPagerGrid.setAdapter(new MyViewPagerAdapter(mViewPagerGridList));
//第五步，设置对应的点
        mViewPagerGrid.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Redraws the dots whenever the user swipes to another page.
                setCurrentDot(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // This runs only after getMerchantInfo has added the fixed entries, so mDatas is never
        // empty, pageCount is at least 1, and dot 0 exists.
        setCurrentDot(0);

    }

    /**
     * Every dot uses the same drawable with 8-pixel side margins; the current page is marked only
     * by the enabled state that setCurrentDot sets.
     */
    private void addPoint(int index) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 0, 8, 0);
        iv.setLayoutParams(params);
        iv.setBackgroundResource(R.drawable.dot_item_with_view_circle_0);
        ll_vp_indicator.addView(iv);
    }

    /**
     * Rebuilds all pageCount dots on every call and then disables the one at position, so exactly
     * one dot is marked at a time.
     */
    private void setCurrentDot(int position) {

        ll_vp_indicator.removeAllViews();
        for (int j = 0; j < pageCount; j++) {
            addPoint(j);
        }

        ll_vp_indicator.getChildAt(position).setEnabled(false);
    }

    //初始化团购商品列表
    private void initGroup(){
        groupShopsListAdapter = new GroupShopsListAdapter(context,groupmodels);
        lv_group.setAdapter(groupShopsListAdapter);
        groupShopsListAdapter.setOnSubmitListener(this);
        // The ListView has no header rows, so the clicked position indexes groupmodels directly,
        // which is the list the adapter shows.
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context,
                        GroupShopDetialAc.class);
                intent.putExtra("id",groupmodels.get(position).goodsId);
                startActivity(intent);
            }
        });
        // The list starts empty and is filled when this request returns.
        getGroupGoods();
    }

    //初始化推荐列表
    private void initD() {
        // The grid view itself is passed to the adapter as well as the shared models list.
        mallGridAdapter = new MallGridAdapter(context,models, gv_tj);
        gv_tj.setAdapter(mallGridAdapter);
        // The grid reports an add-to-cart tap through onSeckillClick and a detail tap through
        // onSeckillClick1.
        mallGridAdapter.setOnSeckillClick(this);
        getRecommendGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_key:
                startActivity(new Intent(context,ShoppingSeachAc.class));
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_shop:
                // When Util.toLogin returns false, the cart screen is not opened.
                if(!Util.toLogin(context))
                    return;
                Intent intent = new Intent(context,ShopCartsAc.class);
                startActivity(intent);
                break;
            case R.id.tv_all:
                startActivity(new Intent(context,ZYShopListActivity.class));
                break;
            case R.id.tv_dp_all:
                startActivity(new Intent(context,DPAc.class));
                break;
            case R.id.tv_group_all:
                startActivity(new Intent(context,GroupShopAc.class));
                break;
            case R.id.tv_more0:
                Intent intent0 = new Intent(context, ShoppingTypeAc.class);
                // Tells ShoppingTypeAc which screen opened it.
                intent0.putExtra("from","MallAc");
                startActivity(intent0);
                break;
        }
    }

    /** 商城广告 **/
    private void getMallAdvert() {
        advertEntity.clear(); //先清空之前的数据，避免重复添加
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().getMallAdvert(context, map, new ServiceCallback<CommonListResult<AdvertEntity>>() {
            @Override
            public void done(int resultCode,
                             CommonListResult<AdvertEntity> result) {
                // When the reply is null or empty, the banner is left without pages.
                if (result.data != null && result.data.size() > 0) {
                    advertEntity.addAll(result.data);
                    // Image URLs are added in advert order, keeping the banner index aligned with
                    // advertEntity.
                    for(int i=0;i<result.data.size();i++) {
                        networkImages.add(result.data.get(i).advertImage);
                    }

                        convenientBanner.setPages(
                                new CBViewHolderCreator<NetworkImageHolderView>() {
                                    @Override
                                    public NetworkImageHolderView createHolder() {
                                        return new NetworkImageHolderView();
                                    }
                                }, networkImages)
                                //设置两个点图片作为翻页指示器
                                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                                //设置指示器的方向
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setOnItemClickListener(MallAc.this)
                        .startTurning(6000);

                }
                // The dialog is hidden on both the success and error paths.
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    /** 团购商品 **/
    private void getGroupGoods(){
        // The list is cleared before the request, so it is empty while loading.
        groupmodels.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // Requests only the first page of five group-buy goods.
        map.put("flag","1");
        map.put("pageIndex","1");
        map.put("pageSize","5");
        UserManager.getInstance().getGroupGoods(context, map, new ServiceCallback<CommonListResult<GroupGoodsEntity>>() {
            @Override
            public void done(int resultCode,
                             CommonListResult<GroupGoodsEntity> result) {

                groupmodels.clear();
                // With no results, the whole group section is hidden, including its header and
                // "all" link; error() hides it too.
                if(result.data.size()>0) {
                    groupmodels.addAll(result.data);
                    tv_group_all.setVisibility(View.VISIBLE);
                    lv_group.setVisibility(View.VISIBLE);
                    rl_group.setVisibility(View.VISIBLE);
                }else {
                    tv_group_all.setVisibility(View.GONE);
                    lv_group.setVisibility(View.GONE);
                    rl_group.setVisibility(View.GONE);
                }
                groupShopsListAdapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                tv_group_all.setVisibility(View.GONE);
                lv_group.setVisibility(View.GONE);
                rl_group.setVisibility(View.GONE);
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }


    /** 推荐商品接口 **/
    private void getRecommendGoods() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        // Requests only the first eight recommended goods.
        map.put("pageIndex", "1");
        map.put("pageSize", "8");
        UserManager.getInstance().getRecommendGoods(context, map, new ServiceCallback<CommonListResult<RecommendGoodsEntity>>() {
            @Override
            public void done(int resultCode,
                             CommonListResult<RecommendGoodsEntity> result) {
                models.clear();
                if(result.data.size()>0)
                    models.addAll(result.data);
                mallGridAdapter.notifyDataSetChanged();
                // After the grid reloads, the page scrolls back to the top, so a refresh ends at
                // the top of the screen.
                sv.smoothScrollTo(0,0);
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }


    /**
     * Only recommended, group and merchant data are reloaded; the banner and the category grid
     * keep their first load.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Each list is cleared before it is fetched again, and every done() clears it again
        // before it appends, so overlapping refreshes do not duplicate entries. mDatas
        // must be cleared too, since getMerchantInfo adds the fixed platform entries again each
        // time. endRefreshing runs once the requests are sent, not when they return.
        new Handler().postDelayed(new Runnable() {

            // 在这里执行具体的刷新逻辑

            @Override
            public void run() {
                models.clear();
                mallGridAdapter.notifyDataSetChanged();
                getRecommendGoods();
                groupmodels.clear();
                groupShopsListAdapter.notifyDataSetChanged();
                getGroupGoods();
                mDatas.clear();
                getMerchantInfo();
                mRefreshLayout.endRefreshing();
            }
        }, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mRefreshLayout.endLoadingMore();
            }
        }, 1000);

        return false;
    }

    /**
     * Dispatches a banner tap on the advert's source. "01" opens its external URL in a web screen
     * with the advert name as title. "02" opens the goods detail by goodsId. "03" opens the
     * merchant by merchantId. Any other source does nothing.
     */
    @Override
    public void onItemClick(int position) {
        if("01".equals(advertEntity.get(position).source)){
            Intent intent = new Intent(context, HCommWebAc.class);
            intent.putExtra("url",advertEntity.get(position).externalUrl);
            intent.putExtra("title",advertEntity.get(position).advertName);
            startActivity(intent);
        }else if("02".equals(advertEntity.get(position).source)){
            Intent intent = new Intent(context, ZYShopDetailAc.class);
            intent.putExtra("id",advertEntity.get(position).goodsId);
            startActivity(intent);
        }else if("03".equals(advertEntity.get(position).source)){
            Intent intent = new Intent(context, DPStartAc.class);
            intent.putExtra("id",advertEntity.get(position).merchantId);
            startActivity(intent);
        }

    }


    private static final int[] COLORS = { -431534, -215181, -10712084, -11749902, -8003171, -41570, -536488, -4165889 };

    @Override
    public void onSubmit(int position) {

    }


    /**
     * The login check comes first so guests see neither the animation nor a request. The cart is
     * updated only after the animation from the grid to the cart button ends.
     */
    @Override
    public void onSeckillClick(final int position) {
        if(!Util.toLogin(context))
            return;
        // A new animation object is created for each tap.
        cartAnimation = new ShoppingCartAnim(this);
        cartAnimation.startAnim(gv_tj,ib_shop,new ShoppingCartAnim.OnAnimationEnd() {
            @Override
            public void onAnimationEnd() {
                addGoodsCart(position);
            }
        });
    }

    private void addGoodsCart(int position){
        // Login is checked again because this runs later, after the animation ends.
        if(!Util.toLogin(context))
            return;
        // The item's goodsId and merchantId come from models at the tapped position, together with
        // the fixed arguments "1", "01" and an empty string.
        CommonInterfaceRequest.addGoodsCart(context, models.get(position).goodsId, models.get(position).merchantId, "1","01","",new ServiceCallback<StringResult>(){

            @Override
            public void done(int resultCode, StringResult result) {
                App.toast("加入购物车成功");
                ((BaseActivity)context).hideProgressDialog();
                // After a successful add, the badge is re-fetched so it shows the new count.
                reFreshCartNum();//更新购物车数量
            }

            @Override
            public void error(String message) {
                ((BaseActivity)context).hideProgressDialog();
                App.toast(message);

            }
        });
    }

    @Override
    public void onSeckillClick1(int position) {
        // A detail tap opens the goods screen for the tapped recommended item.
        Intent intent = new Intent(context, ZYShopDetailAc.class);
        intent.putExtra("id",models.get(position).goodsId);
        startActivity(intent);
    }

    /**
     * A new category adapter is attached only when the reply has data; on error, or on an empty
     * reply, the grid keeps its previous adapter.
     */
    private void getGoodsClassFirst() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().getGoodsClassFirst(context, map, new ServiceCallback<CommonListResult<GoodsClassFirstEntity>>() {
            @Override
            public void done(int resultCode,
                             CommonListResult<GoodsClassFirstEntity> result) {
                goodsClassFirstEntities.clear();
                if (result.data != null && result.data.size() > 0) {
                    goodsClassFirstEntities.addAll(result.data);
                    mAdapter = new Adapter(MallAc.this,goodsClassFirstEntities);
                    mGridView.setAdapter(mAdapter);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
            }
        });

    }

    private void getMerchantInfo() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", "1");
        // A page size of 1000 fetches the merchants in a single request instead of paging.
        map.put("pageSize", "1000");
        UserManager.getInstance().getMerchantInfo(context, map, new ServiceCallback<CommonListResult<MerchantInfoEntity>>() {
            @Override
            public void done(int resultCode,
                             CommonListResult<MerchantInfoEntity> result) {
                // Cleared first so a refresh does not stack entries. Then the fixed entries are
                // added: the first only when Constant.isShowJd is true, and the other three
                // always. Each fixed entry has a local drawable and empty strings.
                mDatas.clear();
                if(Constant.isShowJd) {
                    mDatas.add(new HeaderViewBean("京东", R.drawable.jdicon, "","",""));
                }
                mDatas.add(new HeaderViewBean("苏宁", R.drawable.suning_icon,"","",""));
                mDatas.add(new HeaderViewBean("中粮", R.drawable.womai,"","",""));
                mDatas.add(new HeaderViewBean("考拉海购",R.drawable.kaola,"","",""));
                // Server merchants get drawable 0 plus their id and logo URL. With isShowJd true
                // and five merchants, mDatas holds 9 entries.
                if (result.data.size() > 0) {
                    for(int i=0;i<result.data.size();i++) {
                        mDatas.add(new HeaderViewBean(result.data.get(i).merchantName, 0,"",result.data.get(i).merchantId,result.data.get(i).merchantLogo));
                    }

                }
                // Rebuilds the pager pages and dots from the new mDatas.
                initSJ();
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * View holder for one category cell; it caches the image view so recycled cells skip
     * findViewById.
     */
    class MyHolder {
        ImageView imageView;
    }

    /**
     * Adapter for the first-level category grid; mInflater and mList come from BaseAd after
     * setActivity.
     */
    class Adapter extends BaseAd<GoodsClassFirstEntity> {

        public Adapter(Context c, List<GoodsClassFirstEntity> list) {
            setActivity(c, list);
        }

        @Override
        protected View setConvertView(View convertView, final int position) {
            MyHolder holder;
            final View view;
            // A fresh cell is inflated only when there is no recycled view; otherwise the holder
            // is read from the view's tag.
            if (convertView == null) {
                holder = new MyHolder();
                view = mInflater.inflate(R.layout.item_store, null);
                holder.imageView = (ImageView) view
                        .findViewById(R.id.iv_img);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MyHolder) view.getTag();
            }
            ImageLoader.getInstance().displayImage(getNullData(mList.get(position).classImage), holder.imageView, App.getInstance().getListViewDisplayImageOptions());
            // The listener is set again on every bind so that it uses this cell's current
            // position, not the position of the recycled view.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取商户列表
                    Intent intent = new Intent(context,
                            ZYShopListActivity.class);
                    // Opens the goods list filtered by the tapped first-level class, read from the
                    // outer goodsClassFirstEntities by position, with empty second-level class and
                    // brand.
                    intent.putExtra("classOneId",goodsClassFirstEntities.get(position).id);
                    intent.putExtra("classTwoId","");
                    intent.putExtra("brandId","");
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
