/*
 * Shows a landing screen with a banner of advert images and buttons that open NurseWebAc for a
 * given platform type. onCreate sets context before initView, which requests the adverts through
 * UserManager and wires the buttons. The callback fills advertEntity and networkImages and starts
 * the banner, and the progress dialog shown before the request is hidden on both success and
 * error.
 */
package com.bm.nursehome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.R;
import com.bm.entity.AdvertEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectActivity extends BaseActivity implements OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.nurse_select_layout);
        // context must be set before initView, because the advert request and the button handlers
        // below use it.
        context = this;
        setTitleName("疗休养");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    private ConvenientBanner convenientBanner;

    private void initView() {
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);

        getNurseAdvert();

        findViewById(R.id.iv_aoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectActivity.this, NurseWebAc.class);
                // The key is the literal nurse_type, which must stay equal to NurseWebAc.TYPE for
                // the choice to reach getUrl; a wrong key would fall back to the URL_AO_YOU page
                // without any error.
                intent.putExtra("nurse_type", NurseWebAc.URL_AO_YOU);
                context.startActivity(intent);
            }
        });
        findViewById(R.id.iv_tuniu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectActivity.this, NurseWebAc.class);
                intent.putExtra("nurse_type", NurseWebAc.URL_TU_NIU);
                context.startActivity(intent);
            }
        });
        // This entry only shows a toast and opens no page.
        findViewById(R.id.iv_ctrip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.toast("正在开发中，敬请期待");
            }
        });
    }

    Context context;

    /**
     * Filled together in done(), one image address per advert, in the order the server returned
     * them.
     */
    private ArrayList<AdvertEntity> advertEntity = new ArrayList<>();

    private List<String> networkImages = new ArrayList<>();

    private void getNurseAdvert() {
        advertEntity.clear();
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().getNurseAdvert(context, map, new ServiceCallback<CommonListResult<AdvertEntity>>() {

            @Override
            public void done(int code, CommonListResult<AdvertEntity> result) {
                // A null or empty list leaves the banner unconfigured, but the progress dialog is
                // still hidden below.
                if (result.data != null && result.data.size() > 0) {
                    advertEntity.addAll(result.data);
                    for (int i = 0; i < result.data.size(); i++) {
                        networkImages.add(result.data.get(i).advertImage);
                    }
                    // startTurning(6000) turns pages every 6000 ms, six seconds; item clicks are
                    // passed to onItemClick with the page position.
                    convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, networkImages)
                            //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                            .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                            //设置指示器的方向
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setOnItemClickListener(SelectActivity.this)
                            .startTurning(6000);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                // Errors hide the progress dialog and show the message handed to the callback.
                hideProgressDialog();
                dialogToast(message);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
    }
}
