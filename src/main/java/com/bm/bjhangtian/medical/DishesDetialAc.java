/*
 * Shows a dish detail screen with an image banner over a fixed array of three image URLs, above an
 * evaluation list seeded with one empty entry. initData has no body, so nothing else is loaded
 * into either view.
 */
package com.bm.bjhangtian.medical;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.base.adapter.PlListAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.EvaluationEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 菜品详情
 */
public class DishesDetialAc extends BaseActivity {
    private Context context;
    private ListView lv_new;
    private List<EvaluationEntity.Mlist> list = new ArrayList<>();
    private PlListAdapter adapter = null;



    ConvenientBanner convenientBanner;//顶部广告栏控件

    private List<String> networkImages = new ArrayList<>();
    private String[] images = {"http://pic2.ooopic.com/12/66/79/20bOOOPICfe_1024.jpg",
            "http://pic28.huitu.com/res/20150228/530840_20150228121947215200_1.jpg",
            "http://images.example/wp-content/uploads/2016/01/banner_2016-01-01_06-45-58.jpg",
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_menu_detial);
        context = this;
        setTitleName("菜品详情");
        initView();
    }

    private void initView() {
        convenientBanner = (ConvenientBanner)findViewById(R.id.convenientBanner);
        lv_new = findBy(R.id.lv_new);
        // Adds exactly one empty evaluation, so the list shows a single row.
        for (int i = 0; i <1 ; i++) {
            list.add(new EvaluationEntity.Mlist());
        }
        adapter = new PlListAdapter(context,list);
        lv_new.setAdapter(adapter);

        // Arrays.asList returns a fixed-size list backed by images, so the banner pages cannot be
        // added to or removed through it.
        networkImages=Arrays.asList(images);
        // The banner creates a NetworkImageHolderView for each URL; the two drawables mark the
        // indicator states, centered horizontally.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initData() {

    }

}
