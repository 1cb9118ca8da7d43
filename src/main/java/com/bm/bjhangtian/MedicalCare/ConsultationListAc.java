package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.ConsultationListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 健康资讯 分类下的资讯列表（按分类 classId 或搜索的分类名 strClassName）
 */
public class ConsultationListAc extends BaseActivity {

    private Context context;
    private ListView lv_list;
    private ConsultationListAdapter adapter;
    private List<HealthConsulationEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_consultation_list);
        context = this;
        setTitleName("健康资讯");
        initView();
    }

    private void initView() {
        lv_list = (ListView) findBy(R.id.lv_list);
        adapter = new ConsultationListAdapter(context, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type "01" 图文，"02" 视频（与 ConsultationListAdapter 的区分一致）
                Intent intent;
                if ("02".equals(list.get(position).type)) {
                    intent = new Intent(context, ConsultationDetailVideoAc.class);
                    intent.putExtra("img", list.get(position).healthImageList);
                } else {
                    intent = new Intent(context, ConsultationDetailTxtAc.class);
                }
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        if (getIntent().getStringExtra("classId") != null) {
            map.put("classId", getIntent().getStringExtra("classId"));
        }
        if (getIntent().getStringExtra("strClassName") != null) {
            map.put("className", getIntent().getStringExtra("strClassName"));
        }
        progressRelativeLayout.showLoading();
        UserManager.getInstance().getHealthAdvicelist(context, map, new ServiceCallback<CommonListResult<HealthConsulationEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<HealthConsulationEntity> result) {
                list.clear();
                if (result.data != null) {
                    list.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    progressRelativeLayout.showContent();
                } else {
                    progressRelativeLayout.showEmpty(R.drawable.default_nodate, "暂无数据", "");
                }
            }

            @Override
            public void error(String message) {
                progressRelativeLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }
}
