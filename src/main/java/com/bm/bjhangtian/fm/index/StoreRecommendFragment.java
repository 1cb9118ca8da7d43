/*
 * Shows the first page of recommended goods in a grid on the pager tab at index 0 and handles the
 * two per-item actions the grid adapter reports back by position. initView wires the adapter over
 * the shared models list, registers this fragment as its OnSeckillClick listener and starts
 * initData. The request callback fills models and switches the ProgressFrameLayout between
 * content, empty and retryable error states. onSeckillClick adds an item to the cart after a login
 * check, and onSeckillClick1 opens one of three goods detail screens chosen by the item's type
 * code.
 */
package com.bm.bjhangtian.fm.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.BaseFragment;
import com.bm.base.adapter.MallGridAdapter;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.CommonInterfaceRequest;
import com.bm.bjhangtian.mall.jd.JDShopDetailAc;
import com.bm.bjhangtian.mall.suning.SuningShopDetailAc;
import com.bm.bjhangtian.mall.ziying.ZYShopDetailAc;
import com.bm.entity.RecommendGoodsEntity;
import com.bm.util.Helper;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.FuGridView;
import com.garteren.widget.ViewPagerForScrollView;
import com.vlonjatg.progressactivity.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Placed on the class so it also covers the constructor that takes the pager; on recreation the
 * no-argument constructor runs and pager stays null.
 */
@SuppressLint("ValidFragment")
public class StoreRecommendFragment extends BaseFragment implements MallGridAdapter.OnSeckillClick {
    private FuGridView gridView;
    private MallGridAdapter mallGridAdapter;
    private ProgressFrameLayout progressFrameLayout;

    private ViewPagerForScrollView pager;

    public StoreRecommendFragment() {
    }

    public StoreRecommendFragment(ViewPagerForScrollView pager) {
        this.pager = pager;
    }

    /**
     * Shared by reference with MallGridAdapter; it is only appended to and never reassigned.
     */
    private List<RecommendGoodsEntity> models = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_shop;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gridView = (FuGridView) view.findViewById(R.id.gv_store);
        if (pager != null) {
            // Registers this page's root view under index 0; the food tab uses 1.
            pager.setObjectForPosition(view, 0);
        }
        progressFrameLayout = (ProgressFrameLayout) view.findViewById(R.id.progress);
        mallGridAdapter = new MallGridAdapter(getActivity(), models, gridView);
        gridView.setAdapter(mallGridAdapter);
        // Routes the adapter's per-item taps back to onSeckillClick and onSeckillClick1, whose
        // position argument is used directly as an index into models.
        mallGridAdapter.setOnSeckillClick(this);
        initData();
    }

    private void initData() {
        MainAc.getInstance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", "1");
        // Only page 1 with up to 8 items is ever requested.
        map.put("pageSize", "8");
        UserManager.getInstance().getIndexRecommendList(getActivity(), map, new ServiceCallback<CommonListResult<RecommendGoodsEntity>>() {
            @Override
            public void done(int code, CommonListResult<RecommendGoodsEntity> result) {
                MainAc.getInstance.hideProgressDialog();
                // A null payload shows the retry error view; a non-null empty list shows the empty
                // view instead.
                if (result.data != null) {
                    if (result.data.size() > 0) {
                        // Appends the fetched items and refreshes the grid before revealing the
                        // content layer.
                        models.addAll(result.data);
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
                // Toasts the message, then shows the same retry view used for a null payload.
                Helper.showToast(message);
                progressFrameLayout.showError(R.drawable.default_sb, "获取失败", "", "点击获取", errorClickListener);
            }
        });
    }

    /**
     * Retry handler for the error view; it repeats the full request from the start.
     */
    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };

    @Override
    public void onSeckillClick(int position) {
        // Continues only when Util.toLogin returns true; otherwise nothing is sent.
        if (Util.toLogin(getActivity()) == false) {
            return;
        }
        // Requests a quantity of "1" for the item's goodsId and merchantId; the remaining
        // arguments are passed exactly as written.
        CommonInterfaceRequest.addGoodsCart(getActivity(), models.get(position).goodsId, models.get(position).merchantId, "1", "01", "", new ServiceCallback<StringResult>() {
            @Override
            public void done(int code, StringResult result) {
                // The host activity is cast to BaseActivity to hide its progress dialog, so this
                // fragment must be hosted by a BaseActivity.
                App.toast("加入购物车成功");
                ((BaseActivity) getActivity()).hideProgressDialog();
            }

            @Override
            public void error(String message) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                App.toast(message);
            }
        });
    }

    @Override
    public void onSeckillClick1(int position) {
        // The -1 fallback means any type other than "0", "1" or "2" matches no case below, and the
        // tap does nothing. Example: type "1" maps to 1 and opens SuningShopDetailAc.
        int shopType = -1;
        switch (models.get(position).type) {
            case "0":
                shopType = 0;
                break;
            case "1":
                shopType = 1;
                break;
            case "2":
                shopType = 2;
                break;
        }

        // Every branch sends the item's goodsId as the "id" extra; only the target screen differs:
        // 0 is JDShopDetailAc, 1 is SuningShopDetailAc, 2 is ZYShopDetailAc.
        switch (shopType) {
            case 0:
                Intent intent = new Intent(getActivity(), JDShopDetailAc.class);
                intent.putExtra("id", models.get(position).goodsId);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getActivity(), SuningShopDetailAc.class);
                intent.putExtra("id", models.get(position).goodsId);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(), ZYShopDetailAc.class);
                intent.putExtra("id", models.get(position).goodsId);
                startActivity(intent);
                break;
        }
    }
}
