/*
 * Shows a fixed four-row menu and opens a different screen for each tapped row. initView builds
 * four HealthConsulationEntity items in memory, each with only a className and one shared
 * background picture. It hands the list to HealthAdapter and maps the tapped position to
 * PrevalenceAc, DailyFitnessNewAc, QualityDetectionAc or HealthProgramAc. No request is made here,
 * so the menu content is entirely local.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.HealthAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.HealthConsulationEntity;

import java.util.ArrayList;
import java.util.List;

public class HrAreaAc extends BaseActivity implements View.OnClickListener {

    private Context context;

    private ListView lv_list;
    /**
     * Backing list for the adapter, filled once in initView, so the order of the add calls decides
     * which row sits at which position.
     */
    List<HealthConsulationEntity> list=new ArrayList<>();
    HealthAdapter adapter;
    String strClassName = "";
    /**
     * Reused for every row tap and holds the intent most recently launched.
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView has to run before initView, because findBy looks up views in this layout.
        contentView(R.layout.ac_hr_area);
        context=this;
        setTitleName("HR专区");
        initView();
    }

    private void initView() {
        lv_list = (ListView) findBy(R.id.lv_list);
        HealthConsulationEntity entity = new HealthConsulationEntity();
        entity.className = "员工患病情况";
        entity.backgroundPicture = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2050422973,1383671170&fm=23&gp=0.jpg";
        HealthConsulationEntity entity2 = new HealthConsulationEntity();
        entity2.className = "员工健康情况";
        entity2.backgroundPicture = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2050422973,1383671170&fm=23&gp=0.jpg";

        HealthConsulationEntity entity3 = new HealthConsulationEntity();
        entity3.className = "员工中医体质检测情况";
        entity3.backgroundPicture = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2050422973,1383671170&fm=23&gp=0.jpg";
        HealthConsulationEntity entity4 = new HealthConsulationEntity();
        entity4.className = "企业健康方案";
        entity4.backgroundPicture = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2050422973,1383671170&fm=23&gp=0.jpg";
        // A row's position in this list is its only link to a target screen in onItemClick, so
        // reordering these adds means reordering the click branches too.
        list.add(entity);
        list.add(entity2);
        list.add(entity3);
        list.add(entity4);
        adapter = new HealthAdapter(context, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //员工患病情况
                if (position == 0) {
                    // A position outside 0 to 3 falls through every branch and starts nothing.
                    intent = new Intent(context, PrevalenceAc.class);
                    startActivity(intent);
                } else if (position ==1) {
                    //员工健康情况
                    intent = new Intent(context, DailyFitnessNewAc.class);
                    startActivity(intent);
                } else if (position ==2) {
                    //员工中医体质检测情况

                    intent = new Intent(context, QualityDetectionAc.class);
                    startActivity(intent);
                }else if(position==3){
                    //企业健康方案
                    intent = new Intent(context, HealthProgramAc.class);
                    startActivity(intent);
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
