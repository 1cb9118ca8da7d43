/*
 * Loads a unit-wide summary for the signed-in user and shows it in a list under a count line. The
 * summary holds total staff, the number who took part, and one row per physique type. Tapping a
 * row opens QualityDetectionTwoAc with that row's physicalType. The status views live in this
 * screen's own progressRelativeLayout2, which moves between loading, content, empty and error, and
 * the error button reruns the request.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PrevalenceAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.SickenListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*员工中医体质检测情况*/
public class QualityDetectionAc extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;

    private ListView lv_list;
    private TextView tv_num;

    /**
     * Status container from this screen's own layout (R.id.progress2), used here rather than the
     * inherited progressRelativeLayout.
     */
    ProgressFrameLayout progressRelativeLayout2;

    private List<SickenListEntity.ListBean> lists = new ArrayList<>();


    private PrevalenceAdapter adapter = null;
    /**
     * Gates the loading view at the start of each request; it starts as true.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_quality_detection);
        context = this;
        setTitleName("员工中医体质检测情况");
        initView();
    }

    private void initView() {
        progressRelativeLayout2 = findViewById(R.id.progress2);

        lv_list = (ListView) findBy(R.id.lv_list);
        tv_num = (TextView) findBy(R.id.tv_num);
        lv_list.setOnItemClickListener(this);

        // The mode string "QualityDetectionAc" makes PrevalenceAdapter render these summary rows.
        adapter = new PrevalenceAdapter(context, lists,"QualityDetectionAc");
        lv_list.setAdapter(adapter);

        initData();
    }

    private void initData() {
        getPhysiquePerNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*获取列表*/
    private void getPhysiquePerNum() {

        if(isRefresh){
            progressRelativeLayout2.showLoading();
        }

        HashMap<String,String> params = new HashMap<>();
        // As on the prevalence screens, the request is keyed by the signed-in user's id.
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getPhysiquePerNum(context, params, new ServiceCallback<CommonResult<SickenListEntity>>() {
            @Override
            public void done(int amount, CommonResult<SickenListEntity> result) {

                // Clearing before adding means each response fully replaces the previous rows.
                lists.clear();

                if (result.data != null) {
                    // For example, total "120" and joinNum "80" give "本单位总人数120人，参与检测人数80人".
                    tv_num.setText("本单位总人数"+getNullData(result.data.total)+"人，参与检测人数"+getNullData(result.data.joinNum)+"人");
                    if (result.data.list != null && result.data.list.size() > 0 ) {
                        lists.addAll(result.data.list);
                        adapter.notifyDataSetChanged();
                    }
                }

                // A non-empty list shows content and an empty list shows no-data. A null data
                // field falls to the retryable error view, the same as error().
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
            // Emptying the list here drops the old rows before the retry. done clears again, so
            // rows never duplicate.
            lists.clear();
            getPhysiquePerNum();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexing lists directly matches the tapped row because this list has no header.
        // physicalType is sent under the key "physiqueType", which the next screen uses as its
        // request parameter.
        Intent intent = new Intent(context, QualityDetectionTwoAc.class);
        intent.putExtra("physiqueType",lists.get(position).physicalType);
        startActivity(intent);
    }
}
