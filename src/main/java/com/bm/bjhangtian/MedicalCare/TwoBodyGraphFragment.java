/*
 * Shows a two-pane symptom picker: the left list holds eleven body regions built from the parallel
 * names, ids and xids arrays, and the right list holds the symptoms of the selected region.
 * initMView runs initView, which attaches both adapters to the shared lists models and rightmodels
 * before filling them, then requests the symptom catalogue. The reply stores its entries in
 * listEntities and selects region 0. Selecting a region rewrites models and rightmodels in place
 * and notifies the adapters, and tapping a symptom opens PossibleIllnessAc with its id and name.
 */
package com.bm.bjhangtian.MedicalCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.base.adapter.BodyLeftListdapter;
import com.bm.base.adapter.BodyRightListdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.Model;
import com.bm.entity.SymptomsListEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.LazyLoadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人体结构图二
 */

@SuppressLint("ValidFragment")
public class TwoBodyGraphFragment extends LazyLoadFragment {
    private Context context;
    public static TwoBodyGraphFragment getInstance(String s) {
        return new TwoBodyGraphFragment();
    }
    private ListView lvLeft;
    private ListView lvRight;

    private BodyLeftListdapter leftListdapter;
    /**
     * Index i of names, ids and xids describes one region; all three hold eleven entries and must
     * stay the same length, since initLeftData and selectItem index them together.
     */
    private String[] names = {"全身症状", "皮肤症状", "头部", "咽颈部", "胸部", "腹部", "四肢", "生殖部位", "骨盆", "腰背部", "臀部及肛门"};
    private int ids[] = {R.drawable.rt_nan1, R.drawable.rt_nan1, R.drawable.rt_tou, R.drawable.rt_yanjing, R.drawable.rt_xiong, R.drawable.rt_fubu, R.drawable.rt_shou, R.drawable.rt_shengzhi, R.drawable.rt_gupeng, R.drawable.rt_yaobei, R.drawable.rt_tunbu};
    private int xids[] = {R.drawable.rt_nan, R.drawable.rt_nan, R.drawable.rt_tou1, R.drawable.rt_yanjing1, R.drawable.rt_xiong1, R.drawable.rt_fubu1, R.drawable.rt_shou1, R.drawable.rt_shengzhi1, R.drawable.rt_gupeng1, R.drawable.rt_yaobei1, R.drawable.rt_tunbu1};

    private BodyRightListdapter rightListdapter;
    /**
     * Backing list of the left adapter; its entries are only mutated, never replaced, so the
     * adapter keeps seeing the current state.
     */
    private ArrayList<Model> models = new ArrayList<>();
    private List<SymptomsListEntity.ListSymptomBean> rightmodels = new ArrayList<>();
    /**
     * Full catalogue from the server; each entry is matched to a region by comparing its bodyName
     * with names.
     */
    private ArrayList<SymptomsListEntity> listEntities = new ArrayList<>();

    @Override
    protected void initMView(View rootView) {
        context = getActivity();
        initView(rootView);
    }

    @Override
    protected void lazyLoad(View rootView) {
    }

    @Override
    protected void stopLoad() {
        Log.d(LazyLoadFragment.class.getSimpleName(), "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    public int setContentView() {
        return R.layout.fm_body_graph_two;
    }

    public void initView(View rootView) {
        lvLeft = (ListView) rootView.findViewById(R.id.lv_left);
        lvRight = (ListView) rootView.findViewById(R.id.lv_right);
        // The adapters are created here, before initLeftData, which calls notifyDataSetChanged on
        // leftListdapter and needs it to exist.
        leftListdapter = new BodyLeftListdapter(context, models);
        lvLeft.setAdapter(leftListdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        rightListdapter = new BodyRightListdapter(context, rightmodels);
        lvRight.setAdapter(rightListdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped symptom in rightmodels, the same list the right adapter
                // shows, so the positions line up.
                Intent intent = new Intent(context, PossibleIllnessAc.class);
                intent.putExtra("id", rightmodels.get(position).symptomsId);
                intent.putExtra("title", rightmodels.get(position).symptomsClassName);
                startActivity(intent);
            }
        });
        initLeftData();
        getSymptomsList();
    }


    private void initLeftData() {
        for (int i = 0; i < names.length; i++) {
            Model model = new Model();
            model.id = i + "";
            model.isSelected = false;
            model.name = names[i];
            model.imgPic = ids[i];
            model.mGravity = 0;
            models.add(model);
        }
        // Region 0 starts selected with rt_nan, which equals xids[0], matching what selectItem(0)
        // sets later.
        models.get(0).isSelected = true;
        models.get(0).mGravity = R.drawable.rt_nan;
        leftListdapter.notifyDataSetChanged();
    }


    public void selectItem(int position) {
        // Clears every row first so that exactly one region stays marked; this relies on the
        // adapter count matching models.size().
        for (int i = 0; i < leftListdapter.getCount(); i++) {
            models.get(i).isSelected = false;
            models.get(i).mGravity = 0;
        }
        //将点击的赋值为选中状态
        models.get(position).mGravity = xids[position];
        models.get(position).isSelected = true;
        leftListdapter.notifyDataSetChanged();

        // Scrolls the left list only when the chosen row is off screen, e.g. position 9 while only
        // rows 0–6 are visible.
        if (position < lvLeft.getFirstVisiblePosition() || position > lvLeft.getLastVisiblePosition()) {
            lvLeft.setSelection(position);
        }
        rightmodels.clear();
        // Takes the symptoms of the first catalogue entry whose bodyName equals the region name.
        for (int i = 0; i < listEntities.size(); i++) {
            if (listEntities.get(i).bodyName.equals(names[position])) {
                rightmodels.addAll(listEntities.get(i).listSymptom);
                break;
            }
        }
        // When no entry matched, or the match had no symptoms, the first entry's symptoms are
        // shown instead; with an empty catalogue the right list stays empty.
        if (rightmodels.size()==0 && listEntities.size() > 0)
        {
            rightmodels.addAll(listEntities.get(0).listSymptom);
        }
        rightListdapter.notifyDataSetChanged();

    }

    private void getSymptomsList() {
        // The reply uses the screen that asked, since SymptomsSelfTestAc.instance is cleared if
        // that screen is destroyed first. The dialog is hidden on both the success and error paths.
        final SymptomsSelfTestAc screen = SymptomsSelfTestAc.instance;
        screen.showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        UserManager.getInstance().getSymptomsList(context, params, new ServiceCallback<CommonListResult<SymptomsListEntity>>() {
            @Override
            public void done(int code, CommonListResult<SymptomsListEntity> listResult) {
                // An empty or missing data list keeps the previous catalogue, but setData still
                // runs and resets the selection to region 0.
                if (listResult.data != null && listResult.data.size() > 0) {
                    listEntities.clear();
                    listEntities.addAll(listResult.data);
                }
                setData();
                screen.hideProgressDialog();
            }

            @Override
            public void error(String message) {
                screen.hideProgressDialog();
                screen.dialogToast(message);
            }
        });
    }

    /**
     * Called after each successful reply, so any region the user picked in the meantime is
     * replaced by region 0.
     */
    private void setData() {
        selectItem(0);
    }

}
