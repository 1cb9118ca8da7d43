/*
 * Shows a body diagram loaded from assets on a HotClickView and passes taps on its hot areas to
 * the hosting symptom self-test screen. initView finds the views and loads the china.png and
 * china.xml pair through initDatas, and the toggle image swaps between that pair and beimian.png
 * with beimian.xml. A hot-area tap switches SymptomsSelfTestAc to item 1. It then selects, in that
 * activity's second body-graph fragment, the index parsed from the area's description.
 */
package com.bm.bjhangtian.MedicalCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.bjhangtian.R;
import com.bm.hotimg.FileUtils;
import com.bm.hotimg.HotArea;
import com.bm.hotimg.HotClickView;
import com.garteren.widget.LazyLoadFragment;

import java.io.InputStream;

/**
 * 第一个Fragment
 */
@SuppressLint("ValidFragment")
public class FirstBodyGraphFragment extends LazyLoadFragment implements HotClickView.OnClickListener, android.view.View.OnClickListener {
    private Context context;
    private HotClickView aMainHotview;
    private LinearLayout root;
    /**
     * True while the china pair is shown: the first tap loads beimian and sets it false, and the
     * next tap loads china again and sets it true.
     */
    private boolean isFlag = true;
    private ImageView ivQh;

    public FirstBodyGraphFragment() {
    }

    public static FirstBodyGraphFragment getInstance(String title) {
        return new FirstBodyGraphFragment();
    }


    @Override
    protected void initMView(View view) {
        context = getActivity();
        initView(view);
    }

    @Override
    protected void stopLoad() {
        Log.d(LazyLoadFragment.class.getSimpleName(), "Fragment3已经对用户不可见，可以停止加载数据");
    }

    @Override
    protected void lazyLoad(View view) {
    }

    public void initView(View view) {
        root = (LinearLayout) view.findViewById(R.id.root);
        aMainHotview = (HotClickView) view.findViewById(R.id.a_main_hotview);//热点刻画与点击的view
        ivQh = (ImageView) view.findViewById(R.id.iv_qh);
        ivQh.setOnClickListener(this);

        //初始化相关数据
        initDatas("china.png", "china.xml");
    }

    protected void initDatas(String bgFileName, String xmlFileName) {
        AssetManager asset = getResources().getAssets();
        InputStream is = null;
        InputStream xmlIs = null;
        try {
            is = asset.open(bgFileName);
            xmlIs = asset.open(xmlFileName);
            // Both streams are closed in finally right after this call, so the view must read them
            // within it; any exception is printed and not rethrown.
            aMainHotview.setImageBitmap(xmlIs, is, (short) 3);
            aMainHotview.setOnClickListener((HotClickView.OnClickListener) this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeInputStream(is);
            FileUtils.closeInputStream(xmlIs);
        }
    }

    // hotArea 是你点击的那个热区对象
    @Override
    public void OnClick(View view, HotArea hotArea) {
        // Reads the static SymptomsSelfTestAc.instance, so that activity must exist; the area
        // description must be a decimal integer or Integer.valueOf throws.
        if (SymptomsSelfTestAc.instance.twoBodyGraphFragment != null) {
            SymptomsSelfTestAc.instance.setItem(1);
            SymptomsSelfTestAc.instance.twoBodyGraphFragment.selectItem(Integer.valueOf(hotArea.getDesc()));
        }
    }

    @Override
    public void onClick(View v) {
        if (isFlag) {
            initDatas("beimian.png", "beimian.xml");
        } else {
            initDatas("china.png", "china.xml");
        }
        isFlag = !isFlag;
    }

    @Override
    public int setContentView() {
        return R.layout.fm_body_graph;
    }
}
