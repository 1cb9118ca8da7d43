/*
 * Lists the staff in the signed-in user's unit who fall under one physique type, received as the
 * "physiqueType" extra from QualityDetectionAc. Rows are whole SickenListEntity objects shown by
 * PrevalenceTwoAdapter, sharing this activity's list. The screen's own progress layout moves
 * between loading, content, empty and error, and the error button clears the list and reruns the
 * request.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PrevalenceTwoAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.SickenListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*员工中医体质检测情况*/
public class QualityDetectionTwoAc extends BaseActivity {

    private Context context;

    private ListView lv_list;
    private TextView tv_num;

    ProgressFrameLayout progressRelativeLayout2;

    /**
     * Holds SickenListEntity items rather than ListBean, because the detail request returns a list
     * of entities.
     */
    private List<SickenListEntity> lists = new ArrayList<>();


    private PrevalenceTwoAdapter adapter = null;
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_quality_detection_two);
        context = this;
        setTitleName("员工中医体质检测情况");
        initView();
    }

    private void initView() {
        progressRelativeLayout2 = findViewById(R.id.progress2);

        lv_list = (ListView) findBy(R.id.lv_list);
        tv_num = (TextView) findBy(R.id.tv_num);

        // Passes the same "QualityDetectionAc" mode string that the summary screen gives
        // PrevalenceAdapter.
        adapter = new PrevalenceTwoAdapter(context, lists,"QualityDetectionAc");
        lv_list.setAdapter(adapter);

        initData();
    }

    private void initData() {
        getPhysiquePerDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*获取列表*/
    private void getPhysiquePerDetail() {

        // isRefresh starts as true, so each request, including a retry, begins on the loading
        // view.
        if(isRefresh){
            progressRelativeLayout2.showLoading();
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        // physiqueType is the physicalType of the row tapped on the summary screen.
        params.put("physiqueType", getIntent().getStringExtra("physiqueType"));
        UserManager.getInstance().getPhysiquePerDetail(context, params, new ServiceCallback<CommonListResult<SickenListEntity>>() {
            @Override
            public void done(int amount, CommonListResult<SickenListEntity> result) {

                lists.clear();

                // Unlike the other screens, an empty list is still added and notified, so zero
                // rows clear the old view before the empty state appears.
                if (result.data != null ) {
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }

                // Content shows only when rows came back. An empty list shows no-data, and a null
                // data field is treated as a failed request with a retry button.
                if(result.data != null){
                    if(lists.size()>0){
                        progressRelativeLayout2.showContent();
                    }else {
                        progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                }else {
                    progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }

            }

            @Override
            public void error(String message) {
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });

    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Emptying the list before refetching drops stale rows even if the retry fails again.
            lists.clear();
            getPhysiquePerDetail();
        }
    };
}
