/*
 * Runs the fitness and health hub screen: a banner of adverts fetched from the server at startup,
 * above thirteen tappable rows. Most rows first require login and then call getUserAuthority with
 * a numeric flag. When that request's done callback fires, the flag alone picks the screen to
 * open, and flags 10 and 12 first make a second request. Banner data flows from
 * gethealthNoticeList into setData, which fills advertEntities and networkImages in the same
 * order, so a banner position clicked in onItemClick indexes the matching advert. The sex-choice
 * dialog built in initView appears only when the physique-result request returns no data.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.NetworkImageHolderView;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.fm.HCommWebAc;
import com.bm.bjhangtian.mine.MyBraceletAc;
import com.bm.dialog.ThreeButtonSexDialog;
import com.bm.entity.AdvertEntity;
import com.bm.entity.PhysiquePerResultEntity;
import com.bm.entity.TeachVideoClassEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @todo 健康医疗
 */

public class HealthCareAc extends BaseActivity implements OnItemClickListener, View.OnClickListener {
    /**
     * Set to this activity in onCreate before initView runs, so every intent and dialog built
     * later, including those in network callbacks, can use it.
     */
    private Context context;
    /**
     * The thirteen entry rows; each row uses this activity as its click listener, and onClick
     * tells them apart by view id.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10, ll11, ll12, ll13;
    //图片轮播
    ConvenientBanner convenientBanner;//顶部广告栏控件
    /**
     * Advert image URLs handed to the banner, added in the same order as advertEntities so a page
     * index maps to one advert.
     */
    private List<String> networkImages = new ArrayList<>();
    private String[] images = {
            "http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg"
    };
    /**
     * Adverts behind the banner pages; onItemClick reads this list by the position the banner
     * reports.
     */
    private ArrayList<AdvertEntity> advertEntities = new ArrayList<>();

    /**
     * Built once in initView; getPhysiquePerResult shows it when the user has no physique result
     * yet.
     */
    ThreeButtonSexDialog buttonDialog;

    //3 打开运动方案，101 打开我的手环
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                Intent intent = new Intent(context, FitnessProgramAc.class);
                startActivity(intent);
            } else if (msg.what == 101) {
                Intent intent = new Intent(context, MyBraceletAc.class);
                startActivity(intent);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_health_care);
        context = this;
        setTitleName("健身运动");
        // The right title button reads "HR专区" only when the stored user exists and isHr is exactly
        // "1"; calling "1".equals also copes with a null isHr, and every other case leaves the
        // label empty.
        if (App.getInstance().getUser_2() != null) {
            if ("1".equals(App.getInstance().getUser_2().isHr)) {
                setRightName("HR专区");
            } else {
                setRightName("");
            }
        } else {
            setRightName("");
        }
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // Stops here when Util.toLogin returns false, so HrAreaAc opens only for a user who passes
        // the login check.
        if (!Util.toLogin(context)) return;
        Intent intent = new Intent(context, HrAreaAc.class);
        startActivity(intent);
    }

    private void initView() {
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        ll1 = (LinearLayout) findBy(R.id.ll_1);
        ll2 = (LinearLayout) findBy(R.id.ll_2);
        ll3 = (LinearLayout) findBy(R.id.ll_3);
        ll4 = (LinearLayout) findBy(R.id.ll_4);
        ll5 = (LinearLayout) findBy(R.id.ll_5);
        ll6 = (LinearLayout) findBy(R.id.ll_6);
        ll7 = (LinearLayout) findBy(R.id.ll_7);
        ll8 = (LinearLayout) findBy(R.id.ll_8);
        ll9 = (LinearLayout) findBy(R.id.ll_9);
        ll10 = (LinearLayout) findBy(R.id.ll_10);
        ll11 = (LinearLayout) findBy(R.id.ll_11);
        ll12 = (LinearLayout) findBy(R.id.ll_12);
        ll13 = (LinearLayout) findBy(R.id.ll_13);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll8.setOnClickListener(this);
        ll9.setOnClickListener(this);
        ll10.setOnClickListener(this);
        ll11.setOnClickListener(this);
        ll12.setOnClickListener(this);
        ll13.setOnClickListener(this);

        // Both buttons open QuestionnaireAc and pass the tapped button's label as the "sex" extra,
        // so the questionnaire knows which sex the user chose.
        buttonDialog = new ThreeButtonSexDialog(context).setFirstButtonText("男").setBtn1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuestionnaireAc.class);
                intent.putExtra("sex", "男");
                startActivity(intent);
            }
        }).setThecondButtonText("女").setBtn2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, QuestionnaireAc.class);
                intent.putExtra("sex", "女");
                startActivity(intent);
            }
        }).autoHide();


        // Runs last so the banner view found above exists before the advert request can call
        // setData.
        initData();
    }


    private void initData() {
        gethealthNoticeList();
    }

    @Override
    public void onItemClick(int position) {
        // Source "01" opens externalUrl in HCommWebAc. Any other source, including null, opens
        // HealthNoticeDetailAc with the advert's inline content and name.
        if ("01".equals(advertEntities.get(position).source)) {
            Intent intent = new Intent(context, HCommWebAc.class);
            intent.putExtra("url", advertEntities.get(position).externalUrl);
            intent.putExtra("title", advertEntities.get(position).advertName);
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, HealthNoticeDetailAc.class);
            intent.putExtra("advertContent", advertEntities.get(position).advertContent);
            intent.putExtra("advertName", advertEntities.get(position).advertName);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // From ll_3 on, row ll_n passes flag n-1 (for example, ll_10 passes flag 9 and opens
        // ChatAc titled 健身咨询). ll_1 passes flag 1, and ll_2 skips both the login check and the
        // authority check.
        switch (v.getId()) {
            case R.id.ll_1:
                if (!Util.toLogin(context)) return;
                getUserAuthority(1, "");
                break;
            case R.id.ll_2:
                Intent intent2 = new Intent(context, HealthConsultationAc.class);
                startActivity(intent2);
                break;
            case R.id.ll_3:
                if (!Util.toLogin(context)) return;
                getUserAuthority(2, "");

                break;
            case R.id.ll_4:
                if (!Util.toLogin(context)) return;
                getUserAuthority(3, "");

                break;
            case R.id.ll_5:
                if (!Util.toLogin(context)) return;
                getUserAuthority(4, "");

                break;
            case R.id.ll_6:
                if (!Util.toLogin(context)) return;
                // Only this row sends the user type "01"; all the other rows send an empty type.
                getUserAuthority(5, "01");

                break;
            case R.id.ll_7:
                if (!Util.toLogin(context)) return;
                getUserAuthority(6, "");

                break;
            case R.id.ll_8:
                if (!Util.toLogin(context)) return;
                // The bracelet row needs a non-empty "device" preference. Without one, the user
                // gets a toast and MyBraceletAc, and the method returns before any authority
                // request.
                if (TextUtils.isEmpty(SharedPreferencesHelper.create().getString("device"))) {
                    App.toast("请先连接手环设备");
                    Intent intent8 = new Intent(context, MyBraceletAc.class);
                    startActivity(intent8);
                    return;
                }

                getUserAuthority(7, "");

                break;
            case R.id.ll_9:
                if (!Util.toLogin(context)) return;
                getUserAuthority(8, "");

                break;
            case R.id.ll_10:
                if (!Util.toLogin(context)) return;
                getUserAuthority(9, "");

                break;
            case R.id.ll_11:
                if (!Util.toLogin(context)) return;
                getUserAuthority(10, "");

                break;
            case R.id.ll_12:
                if (!Util.toLogin(context)) return;
                getUserAuthority(11, "");

                break;
            case R.id.ll_13:
                if (!Util.toLogin(context)) return;
                getUserAuthority(12, "");

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sends an empty parameter map. The progress dialog shown here is hidden on both the success
     * and the error path.
     */
    private void gethealthNoticeList() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().gethealthNoticeList(context, map, new ServiceCallback<CommonListResult<AdvertEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<AdvertEntity> result) {
                // A null or empty list leaves the banner without pages. The result object itself
                // is read without a null check.
                if (result.data != null && result.data.size() > 0) {
                    setData(result.data);
                }
                hideProgressDialog();
            }

            @Override
            public void error(String errorInfo) {
                hideProgressDialog();
                dialogToast(errorInfo);
            }
        });
    }

    /**
     * advertEntities is replaced with the new list, and each advert's image URL is added in list
     * order to back the banner pages.
     */
    private void setData(ArrayList<AdvertEntity> data) {
        advertEntities.clear();
        advertEntities.addAll(data);

        for (int i = 0; i < data.size(); i++) {
            networkImages.add(data.get(i).advertImage);
        }
        // The holder creator gives each banner page a NetworkImageHolderView, which displays that
        // page's URL from networkImages.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.jk_point2, R.drawable.jk_point})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Banner clicks route to onItemClick, and pages auto-advance every 6000 ms.
        convenientBanner.setOnItemClickListener(this)
                .startTurning(6000);
    }

    /**
     * 校验用户权限，通过后按 flag 打开对应页面
     */
    private void getUserAuthority(final int flag, String userType) {
        // Sends userId from the stored user, a fixed "flag" of "01" and the caller's type. The
        // method's own flag is never sent and only chooses the destination once done fires. The
        // resultCode and result are not read, so navigation depends only on flag.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("flag", "01");
        map.put("type", userType);
        UserManager.getInstance().getUserAuthority(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int resultCode, BaseResult result) {
                hideProgressDialog();

                // Flags 3 and 9 both open ChatAc and differ only in the "title" extra. Flags 10
                // and 12 start a further request instead of opening a screen at once.
                if (1 == flag) {
                    Intent intent = new Intent(context, SymptomsSelfTestAc.class);
                    startActivity(intent);
                } else if (2 == flag) {
                    Intent intent3 = new Intent(context, HealthyLiveListAc.class);
                    startActivity(intent3);
                } else if (3 == flag) {
                    Intent intent4 = new Intent(context, ChatAc.class);
                    intent4.putExtra("title", "健康顾问");
                    startActivity(intent4);
                } else if (4 == flag) {
                    Intent intent5 = new Intent(context, PhysicalSelfTestingAc.class);
                    startActivity(intent5);
                } else if (5 == flag) {
                    Intent intent6 = new Intent(context, FitnessProgramAc.class);
                    startActivity(intent6);
                } else if (6 == flag) {
                    Intent intent7 = new Intent(context, FitnessListAc.class);
                    startActivity(intent7);
                } else if (7 == flag) {
                    Intent intent8 = new Intent(context, BraceletAc.class);
                    startActivity(intent8);
                } else if (8 == flag) {
                    Intent intent9 = new Intent(context, TimePlayAc.class);
                    startActivity(intent9);
                } else if (9 == flag) {
                    Intent intent10 = new Intent(context, ChatAc.class);
                    intent10.putExtra("title", "健身咨询");
                    startActivity(intent10);
                } else if (10 == flag) {
                    getPhysiquePerResult();
                } else if (11 == flag) {

                } else if (12 == flag) {
                    getTeachVideoClass();
                }
            }

            @Override
            public void error(String errorInfo) {
                hideProgressDialog();
                dialogToast(errorInfo);
            }
        });
    }

    /**
     * Opens ResurtSelfAc when the server returns a physique result. When data is null, it shows
     * the sex dialog, whose buttons lead to the questionnaire.
     */
    private void getPhysiquePerResult() {
        showProgressDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getPhysiquePerResult(context, map, new ServiceCallback<CommonResult<PhysiquePerResultEntity>>() {
            @Override
            public void done(int resultCode, CommonResult<PhysiquePerResultEntity> result) {
                hideProgressDialog();
                if (result.data != null) {
                    Intent intent = new Intent(context, ResurtSelfAc.class);
                    startActivity(intent);
                } else {
                    buttonDialog.show();
                }
            }

            @Override
            public void error(String errorInfo) {
                hideProgressDialog();
                dialogToast(errorInfo);
            }
        });
    }

    /**
     * Requests the video class list with no parameters and passes result.data unchanged, even if
     * null, to TeachAc as the "data" extra.
     */
    private void getTeachVideoClass() {
        showProgressDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        UserManager.getInstance().getTeachVideoClass(context, map, new ServiceCallback<CommonListResult<TeachVideoClassEntity>>() {
            @Override
            public void done(int resultCode, CommonListResult<TeachVideoClassEntity> result) {
                hideProgressDialog();

                Intent intent = new Intent(context, TeachAc.class);
                intent.putExtra("data", result.data);
                startActivity(intent);
            }

            @Override
            public void error(String errorInfo) {
                hideProgressDialog();
                dialogToast(errorInfo);
            }
        });
    }
}
