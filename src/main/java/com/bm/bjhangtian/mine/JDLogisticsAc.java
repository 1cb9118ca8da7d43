/*
 * Shows the tracking history of one JD order. onCreate builds the views and calls initData, which
 * asks UserManager.getJdOrderTrack for the order id in the "jdOrderId" extra while a progress
 * dialog is shown. On success the returned entries are reversed and appended to lists, the list
 * behind the adapter on lv_content. On error the dialog is hidden and the message is shown. A
 * ViewPager backed by MyPageAdapter gets one inflated page per entry when initListViews is given
 * data.
 */
package com.bm.bjhangtian.mine;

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
import com.bm.base.BaseActivity;
import com.bm.base.adapter.JDLogisticsAcAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.JDLogisticsInfoEntity;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/***********************************************************
 * 描述：京东物流详情
 **********************************************************/
public class JDLogisticsAc extends BaseActivity {
    private Context context;
    private LayoutInflater inflater;
    private ViewPager pager;
    private ArrayList<View> listViews;
    private ImageView iv;
    private TextView tvState,tvName,tvNumber,tvPhone,tvNum;
    private ListView lv_content;
    private MyPageAdapter myPageAdapter;
    /**
     * The same list object is held by the adapter. initListViews clears and refills it, and the
     * request callback appends to it.
     */
    private List<JDLogisticsInfoEntity> lists = new ArrayList<>();
    private JDLogisticsAcAdapter adapter = null;
    private int count = 1;
    /**
     * Increased by one for each page built in initListViews.
     */
    private int pagerCount = 1;
    ArrayList<JDLogisticsInfoEntity> logisticsEntity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_jd_logistics);
        context = this;
        inflater  =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setTitleName("物流详情");
        initView();
    }

    private void initView() {
        pager = (ViewPager) findBy(R.id.pager);
        lv_content = (ListView)findBy(R.id.lv_content);

        adapter = new JDLogisticsAcAdapter(context, lists);
        lv_content.setAdapter(adapter);

        initData();
    }
    /**
     * listViews is created once and afterwards only appended to, so repeated calls add more pages.
     * Each page gets a phone from Util.getPhoneByCode("") and the status "未知". Every page's list
     * shows all of data, because lists is cleared and refilled with the same entries on each pass.
     * Afterwards the view fields, lv_content and adapter refer to the last page built.
     */
    private void initListViews(ArrayList<JDLogisticsInfoEntity> data) {
        if (listViews ==null) {
            listViews = new ArrayList<>();
        }
        for (int i = 0; i < data.size(); i++) {
            View pageView =  inflater.inflate(R.layout.ac_jd_logistics_view, null);
            iv = (ImageView) pageView.findViewById(R.id.iv);
            tvState = (TextView) pageView.findViewById(R.id.tv_state);
            tvName = (TextView) pageView.findViewById(R.id.tv_name);
            tvNumber = (TextView) pageView.findViewById(R.id.tv_number);
            tvPhone = (TextView) pageView.findViewById(R.id.tv_phone);
            lv_content = (ListView)pageView.findViewById(R.id.lv_content);
            tvNum = (TextView) pageView.findViewById(R.id.tv_num);
            tvPhone.setText(Util.getPhoneByCode(""));
            tvState.setText("未知");
            lists.clear();
            lists.addAll(data);
            adapter = new JDLogisticsAcAdapter(context, lists);
            lv_content.setAdapter(adapter);
            listViews.add(pageView);
            pagerCount++;
        }
        // The pager adapter is created after the loop because MyPageAdapter fixes its page count
        // when it is constructed.
        pager.setOnPageChangeListener(pageChangeListener);
        myPageAdapter = new MyPageAdapter(listViews);
        pager.setAdapter(myPageAdapter);
    }

    private void initData() {
        getLogisticsInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getLogisticsInfo() {
        logisticsEntity.clear();
        showProgressDialog();
        HashMap<String,String> map = new HashMap<String,String>();
         // If the extra is absent, null is stored as the value for "jdOrderId".
         map.put("jdOrderId",this.getIntent().getStringExtra("jdOrderId"));
        UserManager.getInstance().getJdOrderTrack(context, map, new ServiceCallback<CommonListResult<JDLogisticsInfoEntity>>() {

            @Override
            public void done(int what, CommonListResult<JDLogisticsInfoEntity> obj) {
                // Null data leaves lists unchanged but the dialog is still hidden.
                // Collections.reverse reorders obj.data in place, so [a, b, c] from the server is
                // shown as [c, b, a]. The entries are appended after whatever lists already holds.
                if (obj.data !=null){
                    ArrayList<JDLogisticsInfoEntity> data = new ArrayList<>();
                    if(obj.data.size() > 0){
                        Collections.reverse(obj.data);// 倒序排列
                    }
                    lists.addAll(obj.data);
                    adapter.notifyDataSetChanged();
                }
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                JDLogisticsAc.this.dialogToast(msg);
            }
        });
    }

    /**
     * Pager adapter over a list of prebuilt views, where each page object is the View itself.
     */
    class MyPageAdapter extends PagerAdapter {
        private ArrayList<View> listViews;
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            // The size is captured here and in setListViews, so views added to the list later are
            // not counted until setListViews runs again.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The page is added at child index 0 of the pager. Any failure is logged under
            // "logistics", and the view is still returned as the page object.
            try {
                ((ViewPager) container).addView(listViews.get(position), 0);
            } catch (Exception e) {
                Log.e("logistics", "exception：" + e.getMessage());
            }
            return listViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself.
            return view == object;
        }
    }

    /**
     * All callbacks are empty, so page changes trigger nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
}
