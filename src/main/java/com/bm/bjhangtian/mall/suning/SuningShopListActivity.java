/*
 * Shows a paged product list that it loads from a remote endpoint, filtered by the keyword,
 * category ids and brand id passed in the launching Intent and by the order and price/brand
 * filters the user picks. initView reads the extras and binds the views, then initData attaches
 * the adapter and makes the first getProductList call. Each reload path (order taps, the filter
 * dialog callback, the activity result, pull-down and the error retry) first resets the pager,
 * currentPage and lists. Load-more calls getProductList without a reset, so the next page is
 * appended. The cart badge is refreshed on resume and after each successful add-to-cart from the
 * adapter callback.
 */
package com.bm.bjhangtian.mall.suning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.suning.SuningShopListActivityAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.PPDialog;
import com.bm.bjhangtian.mall.ShopCartsAc;
import com.bm.bjhangtian.mall.ShopSearchActivity;
import com.bm.entity.AdvertEntity;
import com.bm.entity.suning.SNProductListEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.tool.Pager;
import com.garteren.widget.refresh.BGANormalRefreshViewHolder;
import com.garteren.widget.refresh.BGARefreshLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 苏宁商品列表页面
 */
public class SuningShopListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SuningShopListActivityAdapter.OnSeckillClick {

      private Context context;
      private ImageButton ibLeft;
      private LinearLayout llKey;
      private EditText etKey;
      private TextView ibFl;
      private ImageButton ibShop;
      private RelativeLayout rlXl;
      private TextView tvXl;
      private RelativeLayout rlJg;
      private TextView tvJg;
      private TextView tvZssp;
      private RelativeLayout rlSx;
      private TextView tvSx;
      private ListView lvContent;

      private List<String> networkImages = new ArrayList<>();
      private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
                    "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
                    "http://img.example/uploads/2016/01/banner_2016-01-01_06-45-58.jpg"};
      /**
       * Bound to ibShop in initView; refreshCartNum writes the cart count into it.
       */
      QBadgeView qBadgeView;

      /**
       * Empty array handed to PPDialog under "brandListEntities" when the filter dialog opens.
       */
      String[] strs = new String[]{};
      BGARefreshLayout mRefreshLayout;

      /**
       * Shared with the adapter by reference, so it is cleared and appended in place and never
       * replaced.
       */
      private List<SNProductListEntity.ResultBean> lists = new ArrayList<>();
      private SuningShopListActivityAdapter adapter = null;
      ProgressLinearLayout progressLinearLayout;
      private String productCname = "";
      /**
       * Page size 10; nextPage() serves both as the page being requested and as the stamp used to
       * drop stale responses.
       */
      Pager pager = new Pager(10);
      private String brandId = "";
      private String categoryName = "";
      private String classOneId = "";
      private String classTwoId = "";
      /**
       * Direction for the next tap on rl_xl and rl_jg: true makes that tap set "asc", false makes
       * it set "desc".
       */
      private boolean xlFlag = true;
      private boolean jgFlag = true;
      /**
       * Sent as salesVolumeOrder and sort as priceOrder; "" means no ordering, and clearState
       * keeps at most one of them non-empty.
       */
      private String xlIndex = "";
      private String sort = "";
      private String marketPrice = "";
      /**
       * Price range labels filled by initData and passed to PPDialog.
       */
      ArrayList<String> msg = new ArrayList<>();
      /**
       * View ids filled by holdViews and passed to every showLoading and showEmpty call.
       */
      List<Integer> ids = new ArrayList<>();
      /**
       * Filter values written only by the PPDialog callback and sent with each request.
       */
      String zkPriceLess = "";
      String zkPriceGreat = "";
      String brandName = "";
      private static final int POPCODE = 1;
      /**
       * Only while true does getProductList show the loading overlay; the filter callback,
       * pull-down and load-more clear it, and the error retry sets it again.
       */
      boolean isFirst = true;
      boolean isFirstIndex =false;
      /**
       * Page number as a string, taken from the first row of the last non-empty response; each
       * request sends it plus one, so "0" asks for pageIndex "1".
       */
      String  currentPage ="0";
      private ArrayList<AdvertEntity> advertEntities = new ArrayList<>();

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            contentView(R.layout.ac_sn_shop_list);
            context = this;
            initView();
            rl_top.setVisibility(View.GONE);
      }

      /**
       * 初始化
       */
      private void initView() {
            // getStringExtra returns null for a missing extra; only the keyword is normalized to
            // "" below, and the other values are handled later by TextUtils.isEmpty and
            // Util.notNull.
            classOneId = getIntent().getStringExtra("classOneId");
            classTwoId = getIntent().getStringExtra("classTwoId");
            brandId = getIntent().getStringExtra("brandId");
            categoryName = getIntent().getStringExtra("categoryName");
            productCname = getIntent().getStringExtra("key");
            if (productCname == null) {
                  productCname = "";
            }
            progressLinearLayout = (ProgressLinearLayout) findViewById(R.id.progressLinearLayout);
            views = findViewById(R.id.view);
            ibLeft = (ImageButton) findBy(R.id.ib_back);
                llKey = (LinearLayout) findBy(R.id.ll_key);
            etKey = (EditText) findBy(R.id.et_key);
            ibFl = (TextView) findBy(R.id.ib_fl);
            ibShop = (ImageButton) findBy(R.id.ib_shop);
            rlXl = (RelativeLayout) findBy(R.id.rl_xl);
            tvXl = (TextView) findBy(R.id.tv_xl);
            rlJg = (RelativeLayout) findBy(R.id.rl_jg);
            tvJg = (TextView) findBy(R.id.tv_jg);
            tvZssp = (TextView) findBy(R.id.tv_zssp);
            rlSx = (RelativeLayout) findBy(R.id.rl_sx);
            tvSx = (TextView) findBy(R.id.tv_sx);
            lvContent = (ListView) findBy(R.id.lv_content);
            ibLeft.setOnClickListener(this);
            ibFl.setOnClickListener(this);
            ibShop.setOnClickListener(this);
            rlXl.setOnClickListener(this);
            rlJg.setOnClickListener(this);
            rlSx.setOnClickListener(this);
            etKey.setOnClickListener(this);
            lvContent.setOnItemClickListener(this);
            mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshloadmore);
            mRefreshLayout.setDelegate(this);
            mRefreshLayout.setIsShowLoadingMoreView(true);
            mRefreshLayout.setPullDownRefreshEnable(true);
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
            refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.bg_color);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            qBadgeView = new QBadgeView(context);
            qBadgeView.bindTarget(ibShop);
            // With a keyword, the search box shows it joined to the category name by "+" with the
            // cursor at the end (key "tv", categoryName "led" gives "tv+led"); brandId is cleared
            // so no "category" parameter is sent.
            if (!TextUtils.isEmpty(productCname)) {
                  if (!TextUtils.isEmpty(categoryName)) {
                        etKey.setText(productCname + "+" + categoryName);
                        etKey.setSelection((productCname + "+" + categoryName).length());
                  } else {
                        etKey.setText(productCname);
                        etKey.setSelection(productCname.length());
                  }
                  brandId = "";
            }
            // Must run before initData, because the first getProductList call passes ids to
            // showLoading.
            holdViews();
            initData();
      }

      @Override
      protected void onResume() {
            super.onResume();
            //刷新购物车数量
            refreshCartNum();
      }

      private void holdViews() {
            ids.add(R.id.rl_search_bar);
            ids.add(R.id.ll_condition);
      }

      /**
       * 刷新购物车数量
       */
      private void refreshCartNum() {
            // When the user is not logged in, no request is made and the badge keeps its current
            // value.
            if (!Util.isLogin(context)) {
                  return;
            }
            CommonInterfaceRequest.getGoodsCartNum(context, new ServiceCallback<StringResult>() {
                  @Override
                  public void done(int i, StringResult cartListEntityCommonResult) {
                        // The count comes back as text and is parsed with Integer.valueOf; empty
                        // or null data sets the badge to 0, and a failed request leaves it
                        // unchanged.
                        if (!TextUtils.isEmpty(cartListEntityCommonResult.data)) {
                              qBadgeView.setBadgeNumber(Integer.valueOf(cartListEntityCommonResult.data)).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                        } else {
                              qBadgeView.setBadgeNumber(0).setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(6, true);
                        }
                  }

                  @Override
                  public void error(String error) {

                  }
            });
      }

      /**
       * 初始化宝贝数据
       */
      private void initData() {
            // Label order matters to the dialog that shows them; initData runs once, so the list
            // is filled only once.
            msg.add("全部");
            msg.add("0-50");
            msg.add("50-100");
            msg.add("100-200");
            msg.add("200-500");
            msg.add("500以上");
            // The adapter receives the same list instance that the response callback fills.
            adapter = new SuningShopListActivityAdapter(context, lists);
            lvContent.setAdapter(adapter);
            adapter.setOnSeckillClick(this);
            // Starts at "0" so the first request sends pageIndex "1".
            currentPage = "0";
            getProductList();
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
      }

      /**
       * 是否有筛选或排序条件
       */
      private boolean isHaveSpin() {
            // True when any of the five filter or order values is non-empty.
            return !"".equals(brandId) || !"".equals(productCname) || !"".equals(sort) || !"".equals(xlIndex) || !"".equals(marketPrice);
      }

      /**
       * VIEW点击事件
       *
       * @param v
       */
      @Override
      public void onClick(View v) {
            switch (v.getId()) {
                  case R.id.et_key:
                        // Hands the current category and brand ids to the search screen and closes
                        // this list.
                        Intent intent = new Intent(this, ShopSearchActivity.class);
                        intent.putExtra("from", ShopSearchActivity.FROM_SN);
                        intent.putExtra("classOneId", classOneId);
                        intent.putExtra("classTwoId", classTwoId);
                        intent.putExtra("brandId", brandId);
                        startActivity(intent);
                        finish();
                        break;
                  case R.id.ib_back:
                        finish();
                        break;
                  // Behaves the same as the back button.
                  case R.id.ib_fl: //分类点击事件
                        finish();
                        break;
                  case R.id.ib_shop:
                        // Returns early when Util.toLogin reports false; the cart screen opens
                        // only after that check passes.
                        if (!Util.toLogin(context)) {
                              return;
                        }
                        Intent intent1 = new Intent(context, ShopCartsAc.class);
                        intent1.putExtra("from", 1);
                        startActivity(intent1);
                        break;
                  case R.id.rl_xl: //销量点击事件
                        // clearState(1) empties both orders and resets only the price direction,
                        // so the sales direction keeps alternating: the first tap gives up arrow
                        // and "asc", the second gives down arrow and "desc", the third "asc"
                        // again.
                        clearState(1);
                        tvXl.setTextColor(getResources().getColor(R.color.text_orange));
                        tvJg.setTextColor(getResources().getColor(R.color.text_mine));
                        tvSx.setTextColor(getResources().getColor(R.color.text_mine));
                        if (xlFlag) {
                              tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                              xlIndex = "asc";
                        } else {
                              tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                              xlIndex = "desc";
                        }
                        xlFlag = !xlFlag;
                        reFushData();
                        break;
                  case R.id.rl_jg: //价格点击事件
                        // Mirror of the case above: the sales direction is reset and the price
                        // direction alternates, with sort sent as priceOrder.
                        clearState(2);
                        tvXl.setTextColor(getResources().getColor(R.color.text_mine));
                        tvJg.setTextColor(getResources().getColor(R.color.text_orange));
                        tvSx.setTextColor(getResources().getColor(R.color.text_mine));
                        if (jgFlag) {
                              tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_shangla, 0);
                              sort = "asc";
                        } else {
                              tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
                              sort = "desc";
                        }
                        jgFlag = !jgFlag;
                        reFushData();
                        break;
                  case R.id.rl_sx: //筛选点击事件
                        // Highlights rl_sx and opens PPDialog with the current filter values in
                        // its arguments; no request is made until the dialog reports a selection.
                        tvXl.setTextColor(getResources().getColor(R.color.text_mine));
                        tvJg.setTextColor(getResources().getColor(R.color.text_mine));
                        tvSx.setTextColor(getResources().getColor(R.color.text_orange));
                        PPDialog dialog = new PPDialog();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("msg", msg);
                        bundle.putStringArray("brandListEntities", strs);
                        bundle.putString("from", "suning");
                        bundle.putString("zkPriceLess", zkPriceLess);
                        bundle.putString("zkPriceGreat", zkPriceGreat);
                        bundle.putString("brandName", brandName);
                        bundle.putString("categoryName", categoryName);
                        bundle.putString("brandId", brandId);
                        bundle.putString("productCname", productCname);
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "pp");
                        dialog.setOnTwoSelectClick(new PPDialog.OnTwoSelectClick() {
                              @Override
                              public void onSelectClick(String min, String max, String name, String key) {
                                    zkPriceLess = min;
                                    zkPriceGreat = max;
                                    brandName = name;
                                    isFirst = false;
                                    pager.setFirstPage();
                                    lists.clear();
                                    adapter.notifyDataSetChanged();
                                    currentPage = "0";
                                    getProductList();
                              }
                        });
                        break;
            }
      }

      /**
       * 上个页面返回的数据
       *
       * @param requestCode
       * @param resultCode
       * @param data
       */
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only resultCode 10001 with data replaces the category and brand ids; the keyword and
            // search box are cleared so the new category is listed unfiltered.
            if (resultCode == 10001) {
                  if (data != null) {
                        classOneId = data.getStringExtra("classOneId");
                        classTwoId = data.getStringExtra("classTwoId");
                        brandId = data.getStringExtra("brandId");
                        productCname = "";
                        etKey.setText("");
                        reFushData();
                  }
            }
      }

      /**
       * 恢复默认状态
       *
       * @param isFlag
       */
      private void clearState(int isFlag) {
            // Both order strings are emptied and both arrows go back to the down icon; isFlag
            // picks which direction flags reset: 1 resets price, 2 resets sales, anything else
            // resets both.
            xlIndex = "";
            sort = "";
            if (1 == isFlag) {
                  jgFlag = true;
            } else if (2 == isFlag) {
                  xlFlag = true;
            } else {
                  jgFlag = true;
                  xlFlag = true;
            }
            tvXl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
            tvJg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fi_xiala, 0);
      }

      /**
       * 刷新数据
       */
      private void reFushData() {
            // The pager and currentPage are reset before the request so it asks for page 1 and its
            // stamp matches; clearing and notifying first removes the old rows while the response
            // is pending.
            pager.setFirstPage();
            currentPage = "0";
            lists.clear();
            adapter.notifyDataSetChanged();
            getProductList();
      }

      /**
       * 跳转到商品详情
       *
       * @param position
       * @param id
       */
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, SuningShopDetailAc.class);
            // position indexes lists directly, which holds because the ListView shown has no
            // header rows.
            intent.putExtra("id", lists.get(position).getSkuId());
            startActivity(intent);
      }

      View views;

      /**
       * 获取数据
       */
      private void getProductList() {
            if (isFirst) {
                  progressLinearLayout.showLoading(ids);
            }
            // Page and filter values are captured before the request so the callback can tell
            // whether state changed while it was in flight.
            final int requestedPage = pager.nextPage();
            final String requestedSort = sort, requestedXl = xlIndex, requestedLess = zkPriceLess, requestedGreat = zkPriceGreat, requestedBrand = brandName;
            HashMap<String, String> map = new HashMap<>();
            if (App.getInstance().getUser_2() != null) {
                  map.put("userId", App.getInstance().getUser_2().userId);
            }
            map.put("brand", brandName);
            map.put("zkPriceLess", zkPriceGreat);
            map.put("zkPriceGreat", zkPriceLess);
            map.put("names", productCname);
            // The "category" parameter is sent only when brandId is non-empty.
            if (!TextUtils.isEmpty(brandId)) {
                  map.put("category", brandId);
            }
            map.put("priceOrder", sort);
            map.put("categoryName", Util.notNull(categoryName));
            map.put("salesVolumeOrder", xlIndex);
            map.put("imageSize", "n1");
            // currentPage is parsed with Integer.valueOf; after a response whose first row reports
            // page "2", the next request sends "3".
            map.put("pageIndex", (Integer.valueOf(currentPage) + 1)+"");
            map.put("pageSize", "10");

            UserManager.getInstance().productDetailListSN(context, map, new ServiceCallback<CommonResult<SNProductListEntity>>() {
                  @Override
                  public void done(int i, CommonResult<SNProductListEntity> resultCommonResult) {
                        // Drops the response if the page or any captured filter has moved on; a
                        // load-more for page 2 that is still pending when the user taps an order
                        // is ignored, because the pager was reset to 1.
                        if (requestedPage != pager.nextPage() || !requestedSort.equals(sort) || !requestedXl.equals(xlIndex) || !TextUtils.equals(requestedLess, zkPriceLess)
                                    || !TextUtils.equals(requestedGreat, zkPriceGreat) || !TextUtils.equals(requestedBrand, brandName)) {
                              return;
                        }
                        // A first-page response replaces whatever rows are in the list.
                        if (pager.nextPage() == 1) {
                              lists.clear();
                        }
                        if (resultCommonResult.data != null) {
                              if (resultCommonResult.data.getResult()!= null && resultCommonResult.data.getResult().size() > 0) {
                                    // The next pageIndex comes from the server's page number on
                                    // the first row, not from counting pages locally.
                                    currentPage = resultCommonResult.data.getResult().get(0).getCurrentPage();
                                    lists.addAll(resultCommonResult.data.getResult());
                                    // Records the page just loaded and its row count in the pager;
                                    // an empty result leaves the pager, list and currentPage
                                    // untouched.
                                    pager.setCurrentPage(pager.nextPage(), resultCommonResult.data.getResult().size());
                                    adapter.notifyDataSetChanged();
                                    if(isFirstIndex){
                                          lvContent.setSelection(0);
                                    }
                                    isFirstIndex =false;
                              }
                        }
                        // Non-null data with rows shows the content, non-null data with no rows at
                        // all shows the empty state, and null data shows the error view with a
                        // retry button.
                        if (resultCommonResult.data != null) {
                              if (lists.size() > 0) {
                                    progressLinearLayout.showContent();
                              } else {
                                    progressLinearLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "", ids);
                              }
                        } else {
                              progressLinearLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                        }
                  }

                  @Override
                  public void error(String error) {
                        // Network failures show both a toast and the error view, whose retry goes
                        // through errorClickListener.
                        Helper.showToast(error);
                        progressLinearLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                  }
            });
      }

      /**
       * Retry sets isFirst again so the loading overlay returns, and reloads from page 1.
       */
      private View.OnClickListener errorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  isFirst = true;
                  pager.setFirstPage();
                  lists.clear();
                  currentPage = "0";
                  getProductList();
            }
      };

      /**
       * 下拉刷新
       *
       * @param refreshLayout
       */
      @Override
      public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            // Waits 2000 ms, then resets and reloads page 1; endRefreshing runs as soon as the
            // request is sent, not when it returns.
            new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                        isFirst = false;
                        pager.setFirstPage();
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = "0";
                        getProductList();
                        mRefreshLayout.endRefreshing();
                  }
            }, 2000);
      }

      /**
       * 加载更多
       *
       * @param refreshLayout
       */
      @Override
      public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            // No reset here, so getProductList asks for the next page and its rows are appended;
            // returning true tells the layout that loading more has begun, and endLoadingMore runs
            // 1000 ms later, right after the request is sent.
            isFirst = false;
            new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                        getProductList();
                        mRefreshLayout.endLoadingMore();
                  }
            }, 1000);
            return true;
      }

      /**
       * 加入购物车点击事件
       */
      @Override
      public void onSeckillClick(int position, SNProductListEntity.ResultBean entity) {
            // Login is checked first; the request adds one unit of the tapped SKU.
            if (!Util.toLogin(context)) {
                  return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("skuId", entity.getSkuId());
            map.put("goodsNum", "1");
            if (App.getInstance().getUser_2() != null) {
                  map.put("userId", App.getInstance().getUser_2().userId);
            }
            UserManager.getInstance().addCartSN(context, map, new ServiceCallback<CommonResult>() {
                  @Override
                  public void done(int i, CommonResult cartListEntityCommonResult) {
                        if (cartListEntityCommonResult != null) {
                              // Only status 0 shows the success toast and refreshes the badge;
                              // other statuses give no feedback.
                              if (cartListEntityCommonResult.status == 0) {
                                    Helper.showToast("加入购物车成功");
                                    refreshCartNum();
                              }
                        }
                  }

                  @Override
                  public void error(String error) {
                        Helper.showToast(error);
                  }
            });
      }


      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key press is consumed and the screen closes directly; other keys go to the
            // default handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                     finish();
                  return true;
            } else {
                  return super.onKeyDown(keyCode, event);
            }
      }
}
