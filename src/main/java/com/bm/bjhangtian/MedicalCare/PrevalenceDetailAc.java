/*
 * Lists the staff under one illness category chosen on PrevalenceAc, which arrives as the "flag"
 * extra. The result drives the inherited progressRelativeLayout through its loading, content,
 * empty and error states. The error state's button reruns the same request through
 * errorClickListener.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PrevalenceAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.SickenListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*患病情况-详情*/
public class PrevalenceDetailAc extends BaseActivity {

    private Context context;

    private ListView lv_list;

    private List<SickenListEntity.ListBean> lists = new ArrayList<>();

    /**
     * Same PrevalenceAdapter class and ListBean rows as PrevalenceAc, here in "detail" mode.
     */
    private PrevalenceAdapter adapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_prevalence_detail);
        context = this;
        setTitleName("患病名单");
        initView();
    }

    private void initView() {
        lv_list = (ListView) findBy(R.id.lv_list);

        adapter = new PrevalenceAdapter(context, lists,"detail");
        lv_list.setAdapter(adapter);

        initData();
    }

    private void initData() {
        getSickenDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*获取详情*/
    private void getSickenDetail() {
        // Every call, including a retry, starts by switching to the loading view.
        progressRelativeLayout.showLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        // flag is the bodyInfoType of the row tapped on PrevalenceAc.
        params.put("flag", getIntent().getStringExtra("flag"));
        UserManager.getInstance().getSickenDetail(context, params, new ServiceCallback<CommonListResult<SickenListEntity.ListBean>>() {
            @Override
            public void done(int amount, CommonListResult<SickenListEntity.ListBean> result) {
                // Clearing keeps a retry from stacking a second copy of the rows.
                lists.clear();
                if (result.data != null && result.data.size() > 0) {
                    lists.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }

                // There are three outcomes. Rows present shows the list, and a non-null but empty
                // list shows the no-data view. A null data field is treated like a failed request
                // and offers a retry.
                if(result.data != null){
                    if(lists.size()>0){
                        progressRelativeLayout.showContent();
                    }else {
                        progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                }else {
                    progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }

            }

            @Override
            public void error(String message) {
                // A transport or server failure ends in the same retryable error view as a null
                // result.
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });


    }

    /**
     * Built as a field initializer, so it exists before onCreate starts any request that may pass
     * it to showError.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getSickenDetail();
        }
    };
}
