/*
 * Shows the first page of recommended food entries in a grid on the pager tab at index 1. initView
 * binds the grid to an adapter over the shared models list and registers the root view with the
 * pager, then calls initData. The request callback appends the results to models, notifies the
 * adapter, and switches the ProgressFrameLayout between content, empty and error states. The error
 * state's button reruns initData, and onItemClick opens RestaurantDetialAc with the tapped entry's
 * merchant id.
 */
package com.bm.bjhangtian.fm.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bm.api.UserManager;
import com.bm.base.BaseFragment;
import com.bm.base.adapter.FoodRecommendGridAdapter;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.RestaurantDetialAc;
import com.bm.entity.FoodRecommendEntity;
import com.bm.util.Helper;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.FuGridView;
import com.garteren.widget.ViewPagerForScrollView;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private FuGridView gridView;
    private FoodRecommendGridAdapter mallGridAdapter;
    private ProgressFrameLayout progressFrameLayout;

    /**
     * Set only through the second constructor, so a fragment built with the no-argument
     * constructor skips the pager registration in initView.
     */
    private ViewPagerForScrollView pager;

    public FoodRecommendFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, so pager is null in that
     * case; the annotation silences the lint check on this extra constructor.
     */
    @SuppressLint("ValidFragment")
    public FoodRecommendFragment(ViewPagerForScrollView pager) {
        this.pager = pager;
    }

    /**
     * Shared by reference with the adapter built in initView; it is filled in place and the
     * adapter notified, and it is never reassigned, so the adapter keeps seeing the same list.
     */
    private List<FoodRecommendEntity.DataBean> models = new ArrayList<>();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gridView = (FuGridView) view.findViewById(R.id.gv_store);
        if (pager != null) {
            // Registers this page's root view under index 1; the store tab registers under 0.
            pager.setObjectForPosition(view, 1);
        }
        // Must exist before initData runs, because the request callback calls notifyDataSetChanged
        // on it.
        mallGridAdapter = new FoodRecommendGridAdapter(getActivity(), models, gridView);
        progressFrameLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        gridView.setAdapter(mallGridAdapter);
        initData();
    }

    private void initData() {
        // Uses the dialog of MainAc through its static instance rather than the fragment's own
        // activity; both callback paths below hide it again.
        MainAc.getInstance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Fixed request: only page 1 with up to 8 entries is fetched, and no further pages are
        // loaded.
        map.put("pageIndex", "1");
        map.put("pageSize", "8");
        UserManager.getInstance().getIndexRecommendFoodList(getActivity(), map, new ServiceCallback<CommonResult<FoodRecommendEntity>>() {
            @Override
            public void done(int code, CommonResult<FoodRecommendEntity> result) {
                MainAc.getInstance.hideProgressDialog();
                // A null payload is treated as a failure and gets the retry view; a payload with
                // an empty list gets the empty view, which has no retry button.
                if (result.data != null) {
                    if (result.data.getData().size() > 0) {
                        // Appends to models; after a null payload or an error, models is left
                        // unchanged, so a retry that succeeds fills it from empty.
                        models.addAll(result.data.getData());
                        mallGridAdapter.notifyDataSetChanged();
                        progressFrameLayout.showContent();
                    } else {
                        progressFrameLayout.showEmpty(R.drawable.default_nodate, "暂无商品", "");
                    }
                } else {
                    progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                }
            }

            @Override
            public void error(String message) {
                MainAc.getInstance.hideProgressDialog();
                // Same retry view as a null payload, plus a toast with the message the callback
                // received.
                progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
                Helper.showToast(message);
            }
        });
    }

    /**
     * Passed to every showError call here; a tap reruns the whole request, including the progress
     * dialog.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), RestaurantDetialAc.class);
        // The position is used directly as an index into models, and the entry's merchant id is
        // sent as the "id" extra.
        intent.putExtra("id", models.get(position).getMerchantId());
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_food;
    }
}
