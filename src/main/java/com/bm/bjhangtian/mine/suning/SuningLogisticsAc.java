/*
 * Shows the tracking history of one Suning order item together with its product image. onCreate
 * sets up the status bar, then initView finds the widgets, attaches the adapter and calls
 * initData. initData loads the image from the url extra and requests logistics by orderId and
 * orderItemId under a progress dialog. The callback writes the order number and appends the first
 * package's tracking entries, reversed, to the adapter's list. MyPageAdapter is a plain view-list
 * pager adapter kept in the same class.
 */
package com.bm.bjhangtian.mine.suning;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.suning.SuningLogisticsAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.JDLogisticsInfoEntity;
import com.bm.entity.suning.SNLogistEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SuningLogisticsAc extends BaseActivity {
    private Context context;
    private LayoutInflater inflater;
    private TextView tvLogisticsId;
    private ImageView ivGood;
    /**
     * Backing list of the adapter; it is only ever appended to here.
     */
    private List<SNLogistEntity.PackageIdsBean.OrderLogisticsBean> lists = new ArrayList<>();
    private SuningLogisticsAcAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_suning_logistics);
        context = this;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);

        setTitleName("物流详情");
        initView();
    }

    private ViewPager pager;
    private ListView lv_content;


    /**
     * The views must be found before initData runs, because the request callback writes to
     * tvLogisticsId and the adapter.
     */
    private void initView() {
        pager = (ViewPager) findBy(R.id.pager);

        tvLogisticsId = (TextView) findBy(R.id.tv_logistics_id);

        ivGood = (ImageView) findBy(R.id.iv_goods);

        lv_content = (ListView) findBy(R.id.lv_content);
        adapter = new SuningLogisticsAcAdapter(context, lists);
        lv_content.setAdapter(adapter);
        initData();
    }

    private void initData() {
        // The url extra is passed to ImageLoader as given, using the app's list image options.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), ivGood, App.getInstance().getListViewDisplayImageOptions());
        getLogisticsInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ArrayList<JDLogisticsInfoEntity> logisticsEntity = new ArrayList<>();

    private void getLogisticsInfo() {
        logisticsEntity.clear();
        showProgressDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        params.put("orderItemId", getIntent().getStringExtra("orderItemId"));
        UserManager.getInstance().getOrderLogistSN(context, params, new ServiceCallback<CommonResult<SNLogistEntity>>() {
            @Override
            public void done(int i, CommonResult<SNLogistEntity> result) {
                // A reply without data leaves the screen unfilled and only closes the progress
                // dialog.
                if (result.data != null) {
                    //订单号
                    tvLogisticsId.setText("订单号：" + result.data.getOrderId());
                    //物流信息
                    List<SNLogistEntity.PackageIdsBean.OrderLogisticsBean> orderLogistics = result.data.getPackageIds().isEmpty()
                            ? new ArrayList<SNLogistEntity.PackageIdsBean.OrderLogisticsBean>()
                            : result.data.getPackageIds().get(0).getOrderLogistics();
                    // orderLogistics holds the first package's entries, or an empty list when
                    // there is no package, which avoids calling get(0) on an empty list. Reversing
                    // in place flips the server's order, so entries A, B, C are shown as C, B, A.
                    if (orderLogistics.size() > 0) {
                        Collections.reverse(orderLogistics);
                    }

                    // Appends into the list the adapter already holds, so notifyDataSetChanged is
                    // enough for the rows to appear.
                    lists.addAll(orderLogistics);
                    adapter.notifyDataSetChanged();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                // Both outcomes close the dialog opened in getLogisticsInfo; on failure the
                // message is also shown to the user.
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    private int count = 1;
    private ArrayList<View> listViews;
    private MyPageAdapter myPageAdapter;
    private int pagerCount = 1;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * Pages a fixed list of views; getCount returns the size cached by the constructor or by
     * setListViews, so after setListViews the ViewPager needs notifyDataSetChanged to pick up the
     * new count.
     */
    class MyPageAdapter extends PagerAdapter {
        private ArrayList<View> listViews;
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {// 初始化viewpager的时候给的一个页面
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {// 自己写的一个方法用来添加数据
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {// 返回数量
            return size;
        }

        /**
         * Removes the view at that position from the pager, undoing instantiateItem.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {// 销毁view对象
            ((ViewPager) arg0).removeView(listViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {// 返回view对象
            // Adding a view that already has a parent throws; the exception is logged and the view
            // is still returned, so the pager uses that same view as the page key.
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1), 0);
            } catch (Exception e) {
                Log.e("pager", "exception：" + e.getMessage());
            }
            return listViews.get(arg1);
        }

        /**
         * Identity comparison works because instantiateItem returns the view itself as the page
         * key.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

}
