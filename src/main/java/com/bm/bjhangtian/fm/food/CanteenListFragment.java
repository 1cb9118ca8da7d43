/*
 * Shows a paged list of restaurants of type "01" and opens CanteenDetialAc with the tapped row's
 * id. The caller passes region, name and category filters to initData. Each call asks the
 * restaurantlist service for the pager's next page and appends the rows to the list that backs the
 * adapter. The progress dialog and error messages go through the static RestaurantAc.instance.
 * initView must have created the adapter before any response arrives.
 */
package com.bm.bjhangtian.fm.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.app.BDLocationHelper;
import com.bm.base.BaseFragment;
import com.bm.base.adapter.CanteenListAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.CanteenDetialAc;
import com.bm.bjhangtian.medical.RestaurantAc;
import com.bm.entity.RestaurantEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.tool.Pager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CanteenListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_new;
    private CanteenListAdapter adapter = null;
    private List<RestaurantEntity> list = new ArrayList<>();
    /**
     * Built with 10, the same value sent as pageSize with each request.
     */
    public Pager pager = new Pager(10);

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        lv_new = (ListView) findBy(R.id.lv_new);
        lv_new.setOnItemClickListener(this);

        adapter = new CanteenListAdapter(getContext(), list);
        lv_new.setAdapter(adapter);
    }


    /**
     * Does nothing but toast when the pager reports the last page. Otherwise it sends pageIndex
     * from nextPageToStr and updates the list only in the callback.
     */
    public void initData(String provinceId, String cityId, String districtId, String restaurantName, String restaurantClass) {
        if (pager.isLastPage()) {
            App.toast("没有更多了!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("restaurantType", "01");
        params.put("pageIndex", pager.nextPageToStr());
        params.put("pageSize", "10");
        // The coordinates are sent only when a cached location exists, so without one the request
        // carries no longitude or latitude keys.
        if (new BDLocationHelper().getCacheLocation() != null) {
            params.put("restaurantLongitude", new BDLocationHelper().getCacheLocation().lng + "");//	经度
            params.put("restaurantLatitude", new BDLocationHelper().getCacheLocation().lat + "");//	纬度
        }
        params.put("provinceId", provinceId);//	省份
        params.put("cityId", cityId);//	城市
        params.put("districtId", districtId);//	区县
        params.put("restaurantName", restaurantName);//	关键名称
        params.put("restaurantClass", restaurantClass);//	分类id
        RestaurantAc.instance.showProgressDialog();
        UserManager.getInstance().restaurantlist(getActivity(), params, new ServiceCallback<CommonListResult<RestaurantEntity>>() {
            @Override
            public void done(int code, CommonListResult<RestaurantEntity> info) {

                // A reply for page 1 replaces the old rows instead of being appended after them.
                if (pager.nextPage() == 1) {
                    CanteenListFragment.this.list.clear();
                }
                // An empty page leaves the pager unchanged and adds no rows, but the adapter is
                // still notified and the dialog hidden.
                if (info.data.size() > 0) {
                    pager.setCurrentPage(pager.nextPage(), info.data.size());
                    CanteenListFragment.this.list.addAll(info.data);
                }
                adapter.notifyDataSetChanged();
                RestaurantAc.instance.hideProgressDialog();
            }

            @Override
            public void error(String message) {
                RestaurantAc.instance.hideProgressDialog();
                RestaurantAc.instance.dialogToast(message);
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_canteen_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CanteenDetialAc.class);
        // The list has no header view, so position indexes the list directly.
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }
}
