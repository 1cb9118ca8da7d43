/*
 * Shows health-advice categories from getHealthAdvice in a list, with a ProgressFrameLayout
 * switching between loading, content, empty and error states. Tapping a category opens
 * ConsultationListAc with that category's id as "classId". Submitting the search field opens the
 * same screen with the typed text as "strClassName". initData runs once at creation, and the error
 * state's button runs it again.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.HealthConsulationAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @todo 健康资讯
 */
public class HealthConsultationAc extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ListView lv_list;
    HealthConsulationAdapter adapter;
    /**
     * Shared with the adapter, so changes appear after notifyDataSetChanged, and the item-click
     * position indexes this list directly.
     */
    List<HealthConsulationEntity> list = new ArrayList<>();
    ProgressFrameLayout progressRelativeLayout2;
    private EditText et_seach;
    /**
     * Sent as className by initData. It starts empty for the first load, and a search overwrites
     * it, so a later retry sends the last searched text.
     */
    String strClassName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_health_consultation);
        context = this;
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        setTitleName("健康资讯");

        initView();
    }

    private void initView() {
        progressRelativeLayout2 = (ProgressFrameLayout) findViewById(R.id.progress2);
        lv_list = (ListView) findBy(R.id.lv_list);
        et_seach = (EditText) findBy(R.id.et_seach);
        et_seach.setOnClickListener(this);
        adapter = new HealthConsulationAdapter(context, list);
        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, ConsultationListAc.class);
                intent.putExtra("classId", list.get(position).id);
                startActivity(intent);

            }
        });
        initData();

        et_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's send action or an Enter key event, and returns
                // true to consume both.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A null event means a soft-keyboard action and fires at once. For hardware
                    // keys, only ACTION_UP fires, so one press does not open the list twice.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        strClassName = et_seach.getText().toString().trim();
                        if (strClassName == null) {
                            strClassName = "";
                        }
                        Intent intent = new Intent(context, ConsultationListAc.class);
                        intent.putExtra("strClassName", strClassName);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("className", strClassName);
        progressRelativeLayout2.showLoading();
        UserManager.getInstance().getHealthAdvice(context, map, new ServiceCallback<CommonListResult<HealthConsulationEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<HealthConsulationEntity> result) {
                // Null data shows the error state with a retry button. An empty list shows the
                // empty state, and a non-empty list shows the content.
                list.clear();
                if (result.data != null && result.data.size() > 0) {
                    list.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
                if (result.data != null) {
                    if (list.size() > 0) {
                        progressRelativeLayout2.showContent();
                    } else {
                        progressRelativeLayout2.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                    }
                } else {
                    progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String errorInfo) {
                progressRelativeLayout2.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });

    }

    /**
     * The retry button in the error state reruns initData with the current strClassName.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
