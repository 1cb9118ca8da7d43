/*
 * Shows how many staff in the signed-in user's unit have each kind of illness. One request returns
 * the unit total plus a list of categories: the total goes into a header text and the categories
 * into the list. Tapping a category opens PrevalenceDetailAc, passing that row's bodyInfoType as
 * the "flag" extra. The list field is shared with the adapter, so the callback refreshes rows by
 * editing it and notifying.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*患病情况*/
public class PrevalenceAc extends BaseActivity {

    private Context context;

    private ListView lv_list;
    private TextView tv_totle;

    /**
     * The same list object backs the adapter, so it is cleared and refilled rather than replaced.
     */
    private List<SickenListEntity.ListBean> lists = new ArrayList<>();


    private SickenListEntity sickenListEntity=null;
    private PrevalenceAdapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_prevalence);
        context = this;
        setTitleName("单位人员患病情况");
        initView();
    }

    private void initView() {
        lv_list = (ListView) findBy(R.id.lv_list);
        tv_totle = (TextView) findBy(R.id.tv_totle);

        // "list" selects this adapter's mode. PrevalenceDetailAc passes "detail" to the same class
        // with the same row type.
        adapter = new PrevalenceAdapter(context, lists,"list");
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PrevalenceDetailAc.class);
                // No header is added to this list, so the clicked position lines up with the
                // adapter's own items.
                intent.putExtra("flag", ((SickenListEntity.ListBean) parent.getAdapter().getItem(position)).bodyInfoType);
                startActivity(intent);
            }
        });

        initData();
    }

    private void initData() {

        getSickenList();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*获取列表*/
    private void getSickenList() {
        showProgressDialog();
        HashMap<String,String> params = new HashMap<>();
        // The request is scoped by the signed-in user's id, taken from the App singleton.
        params.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getSickenList(context, params, new ServiceCallback<CommonResult<SickenListEntity>>() {
            @Override
            public void done(int amount, CommonResult<SickenListEntity> result) {
                // Clearing first means a repeated load replaces the rows instead of duplicating
                // them.
                lists.clear();

                if (result.data != null) {
                    // The total is shown whenever data exists, even when the category list is null
                    // or empty.
                    tv_totle.setText("本单位总人数"+getNullData(result.data.total)+"人");
                    if (result.data.list != null && result.data.list.size() > 0 ) {
                        lists.addAll(result.data.list);
                    }
                }

                // Notifying runs in every case, so a cleared list with no new rows shows as empty
                // rather than stale.
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });

    }
}
