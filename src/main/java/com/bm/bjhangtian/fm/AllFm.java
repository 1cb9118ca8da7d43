/*
 * Builds a two-level category menu from the parallel name and image arrays in Constant and turns
 * taps on its items into screen launches. initView stores the context, attaches an AllTypeAdapter
 * over the shared list, registers this fragment as its item-click listener, prepares a two-button
 * sex dialog and then calls initData to fill the list. onSeckillClick receives the row and item
 * index. Some items open an activity or make a request at once, while most check login and call
 * getUserAuthority, whose success callback picks the screen from its int flag. Flag 12 goes on to
 * getPhysiquePerResult, which opens the result screen or falls back to the sex dialog.
 */
package com.bm.bjhangtian.fm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseFragment;
import com.bm.base.adapter.AllTypeAdapter;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.MedicalCare.BraceletAc;
import com.bm.bjhangtian.MedicalCare.ChatAc;
import com.bm.bjhangtian.MedicalCare.FitnessListAc;
import com.bm.bjhangtian.MedicalCare.FitnessProgramAc;
import com.bm.bjhangtian.MedicalCare.HealthConsultationAc;
import com.bm.bjhangtian.MedicalCare.HealthyLiveListAc;
import com.bm.bjhangtian.MedicalCare.PhysicalSelfTestingAc;
import com.bm.bjhangtian.MedicalCare.QuestionnaireAc;
import com.bm.bjhangtian.MedicalCare.ResurtSelfAc;
import com.bm.bjhangtian.MedicalCare.SymptomsSelfTestAc;
import com.bm.bjhangtian.MedicalCare.TeachAc;
import com.bm.bjhangtian.MedicalCare.TimePlayAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.group.GroupShopAc;
import com.bm.bjhangtian.mall.ziying.ZYShopListActivity;
import com.bm.bjhangtian.medical.RestaurantAc;
import com.bm.dialog.ThreeButtonSexDialog;
import com.bm.entity.Model;
import com.bm.entity.PhysiquePerResultEntity;
import com.bm.entity.TeachVideoClassEntity;
import com.bm.util.Constant;
import com.bm.util.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class AllFm extends BaseFragment implements AllTypeAdapter.OnSeckillClick, View.OnClickListener {
    private ListView lv_type;
    /**
     * Top-level rows, one per entry of Constant.allType. The adapter is built with this list while
     * it is still empty, and initData appends to it afterwards before calling
     * notifyDataSetChanged.
     */
    private List<Model> list = new ArrayList<>();
    AllTypeAdapter adapter;
    private Context context;
    /**
     * Shown only from getPhysiquePerResult when the user has no stored result. Each button opens
     * QuestionnaireAc with a "sex" extra of "男" or "女".
     */
    ThreeButtonSexDialog buttonDialog;
    private ImageView img_right;

    /**
     * Stores the hosting Activity as context before anything else, because the adapter, the dialog
     * and every Intent built here use it.
     */
    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        context = getActivity();
        initView(v);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fm_msg;
    }

    private void initView(View view) {
        lv_type = (ListView) view.findViewById(R.id.lv_type);
        img_right = (ImageView)view.findViewById(R.id.img_right);
        img_right.setOnClickListener(this);
        // Adapter and listener are set up before initData runs, so the notifyDataSetChanged at the
        // end of initData reaches an attached adapter.
        adapter = new AllTypeAdapter(context, list);
        lv_type.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        buttonDialog = new ThreeButtonSexDialog(context)
                .setFirstButtonText("男")
                .setBtn1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuestionnaireAc.class);
                        intent.putExtra("sex", "男");
                        startActivity(intent);
                    }

                })
                .setThecondButtonText("女")
                .setBtn2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuestionnaireAc.class);
                        intent.putExtra("sex", "女");
                        startActivity(intent);
                    }

                })
                .autoHide();


        initData();

    }

    /**
     * For each index i of Constant.allType, indices 0 to 4 get the row name plus children built
     * from the matching typeX name array and typeXImg image array, read with the same j. Each
     * image array must be at least as long as its name array, or the loop throws
     * ArrayIndexOutOfBoundsException. If typeTwo held 3 names, row 1 would get 3 children. An
     * index of 5 or more still adds a Model, but with no name or children set.
     */
    private void initData() {
        for (int i = 0; i < Constant.allType.length; i++) {

            Model model = new Model();
            if (i == 0) {
                model.name = Constant.allType[i];
                // This local list holds only the children and shadows the field; the field
                // receives the parent model at the end of the loop.
                List<Model> list = new ArrayList<>();
                for (int j = 0; j < Constant.typeOne.length; j++) {
                    Model ml = new Model();
                    ml.name = Constant.typeOne[j];
                    ml.imgPic = Constant.typeOneImg[j];
                    list.add(ml);
                }
                model.list = list;
            }
            if (i == 1) {
                model.name = Constant.allType[i];
                List<Model> list = new ArrayList<>();
                for (int j = 0; j < Constant.typeTwo.length; j++) {
                    Model ml = new Model();
                    ml.name = Constant.typeTwo[j];
                    ml.imgPic = Constant.typeTwoImg[j];
                    list.add(ml);
                }
                model.list = list;
            }
            if (i == 2) {
                model.name = Constant.allType[i];
                List<Model> list = new ArrayList<>();
                for (int j = 0; j < Constant.typeThree.length; j++) {
                    Model ml = new Model();
                    ml.name = Constant.typeThree[j];
                    ml.imgPic = Constant.typeThreeImg[j];
                    list.add(ml);
                }
                model.list = list;
            }
            if (i == 3) {
                model.name = Constant.allType[i];
                List<Model> list = new ArrayList<>();
                for (int j = 0; j < Constant.typeFour.length; j++) {
                    Model ml = new Model();
                    ml.name = Constant.typeFour[j];
                    ml.imgPic = Constant.typeFourImg[j];
                    list.add(ml);
                }
                model.list = list;
            }
            if (i == 4) {
                model.name = Constant.allType[i];
                List<Model> list = new ArrayList<>();
                for (int j = 0; j < Constant.typeFive.length; j++) {
                    Model ml = new Model();
                    ml.name = Constant.typeFive[j];
                    ml.imgPic = Constant.typeFiveImg[j];
                    list.add(ml);
                }
                model.list = list;
            }
            // Runs for every i, including indices that matched no branch above.
            list.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reused only by the position 0 branches; the other branches build their own Intent or none at
     * all.
     */
    Intent intent;

    /**
     * position is the category row and pilotNum the item index inside it; any pair that no branch
     * matches does nothing. Example: position 1, pilotNum 3 passes the login check, then
     * getUserAuthority(4, "") runs and its callback opens PhysicalSelfTestingAc.
     */
    @Override
    public void onSeckillClick(int position, int pilotNum) {
        if (position == 0) {//餐饮
            if (pilotNum == 0) {
                intent = new Intent(context, RestaurantAc.class);
                startActivity(intent);
            } else if (pilotNum == 1) {
                intent = new Intent(context, RestaurantAc.class);
                startActivity(intent);
                System.out.println("周边餐厅");
            }

        } else if (position == 1) {//医疗保健
            if (pilotNum == 0) {
                System.out.println("健康资讯");
                intent = new Intent(context, HealthConsultationAc.class);
                startActivity(intent);
            } else if (pilotNum == 1) {
                System.out.println("健康直播");
                // If Util.toLogin returns false, the tap is dropped here and no request is sent;
                // the same guard comes before every getUserAuthority call below.
                if(!Util.toLogin(context)){
                    return;
                }
                getUserAuthority(2,"");

            } else if (pilotNum == 2) {
                System.out.println("健康顾问");
                if(!Util.toLogin(context)){
                    return;
                }
                if(!Util.toLogin(context)){
                    return;
                }
                getUserAuthority(3,"");
            } else if (pilotNum == 3) {
                System.out.println("自测");
                if(!Util.toLogin(context)){
                    return;
                }
                getUserAuthority(4, "");

            } else if (pilotNum == 4) {
                System.out.println("健康计划");
                if(!Util.toLogin(context)){
                    return;
                }
                // The only caller that passes a non-empty type; the value is sent as the request's
                // "type" field.
                getUserAuthority(5,"01");

            } else if (pilotNum == 5) {
                // The one medical item with no login check: it requests the video classes straight
                // away.
                getTeachVideoClass();
            } else if (pilotNum == 6) {
                System.out.println("健身直播");
                if(!Util.toLogin(context)){
                    return;
                }
                getUserAuthority(8, "");
            } else if (pilotNum == 7) {
                System.out.println("健身榜");
                if(!Util.toLogin(context)){
                    return;
                }
               getUserAuthority(6,"");

            } else if (pilotNum == 8) {
                if(!Util.toLogin(context)){
                    return;
                }
                getUserAuthority(9, "");
            } else if (pilotNum == 9) {
                System.out.println("健康自查");
                if(!Util.toLogin(context)){
                    return;
                }
                getUserAuthority(1,"");
            } else if (pilotNum == 10) {
                if(!Util.toLogin(context)){
                    return;
                }
              // Flag 12 does not open a screen directly; its callback goes on to
              // getPhysiquePerResult.
              getUserAuthority(12, "");
            }
        } else if (position == 2) {//商城
            if (pilotNum == 0) {
                System.out.println("自营商品");
                startActivity(new Intent(context, ZYShopListActivity.class));
            } else if (pilotNum == 1) {
                System.out.println("团购");
                startActivity(new Intent(context, GroupShopAc.class));
            }

        } else if (position == 3) {
            // Every item in this row only shows the same toast.
            if (pilotNum == 0) {
                App.toast("功能正在开发中，敬请期待");
            } else if (pilotNum == 1) {
                App.toast("功能正在开发中，敬请期待");
            } else if (pilotNum == 2) {
                App.toast("功能正在开发中，敬请期待");
            } else if (pilotNum == 3) {
                App.toast("功能正在开发中，敬请期待");
            } else if (pilotNum == 4) {
                App.toast("功能正在开发中，敬请期待");
            } else if (pilotNum == 5) {
                App.toast("功能正在开发中，敬请期待");
            }

        } else if (position == 4) {//社区交流
            if (pilotNum == 0) {
                System.out.println("社区交流");
                App.toast("功能正在开发中，敬请期待");
            }
        }

    }

    /**
     * The int flag never reaches the server. The request always sends "01" as "flag" plus the
     * given type, and the flag only selects which screen done opens. done ignores both code and
     * baseResult, so any successful response navigates. The progress dialog shown here is hidden
     * in both done and error.
     */
    private void getUserAuthority(final int flag,String type){
        MainAc.getInstance.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();

        // Reads the current user's id, so callers run the Util.toLogin check first.
        map.put("userId",App.getInstance().getUser_2().userId);
        map.put("flag","01");
        map.put("type",type);
        UserManager.getInstance().getUserAuthority(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult baseResult) {
                MainAc.getInstance.hideProgressDialog();
                if(1==flag){
                    Intent intent =new Intent(context,SymptomsSelfTestAc.class);
                    startActivity(intent);
                }else if(2==flag){
                    //健康直播
                    Intent intent =new Intent(context,HealthyLiveListAc.class);
                    startActivity(intent);
                }else if(3==flag){
                    // ChatAc serves both flag 3 and flag 9; only the "title" extra differs.
                    Intent intent =new Intent(context,ChatAc.class);
                    intent.putExtra("title", "健康顾问");
                    startActivity(intent);
                }else if(4==flag){
                    Intent intent =new Intent(context,PhysicalSelfTestingAc.class);
                    startActivity(intent);
                }else if(5==flag){
                    Intent intent =new Intent(context,FitnessProgramAc.class);
                    startActivity(intent);
                }else if(6==flag){
                    Intent intent =new Intent(context,FitnessListAc.class);
                    startActivity(intent);
                }else if(7==flag){
                    Intent intent =new Intent(context,BraceletAc.class);
                    startActivity(intent);
                }else if(8==flag){
                    Intent intent =new Intent(context,TimePlayAc.class);
                    startActivity(intent);
                }else if(9==flag){
                    Intent intent =new Intent(context,ChatAc.class);
                    intent.putExtra("title", "健身咨询");
                    startActivity(intent);
                }else if(10==flag){
                    Intent intent =new Intent(context, QuestionnaireAc.class);
                    startActivity(intent);
                }else if(11==flag){
                    Intent intent =new Intent(context, ResurtSelfAc.class);
                    startActivity(intent);
                }else if(12==flag){
                    //极强体质自测
                    getPhysiquePerResult();
                }



            }
            @Override
            public void error(String errorMessage) {
                MainAc.getInstance.hideProgressDialog();
                MainAc.getInstance.dialogToast(errorMessage);
            }
        });
    }

    /**
     * 获取 极强体质自测结果
     */
    private void getPhysiquePerResult(){
        // Sends only the user id and shows no progress dialog. A non-null result.data opens
        // ResurtSelfAc; null shows the sex dialog, whose buttons lead to QuestionnaireAc.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getPhysiquePerResult(context, map, new ServiceCallback<CommonResult<PhysiquePerResultEntity>>() {
            @Override
            public void done(int i, CommonResult<PhysiquePerResultEntity> result) {
                if(result.data!=null){
                    Intent intent =new Intent(context,ResurtSelfAc.class);
                    startActivity(intent);
                }else{
                    buttonDialog.show();
                }
            }

            @Override
            public void error(String s) {
                MainAc.getInstance.dialogToast(s);
            }
        });
    }

    /**
     *  获取健身教室
     */
    private  void getTeachVideoClass(){
        // The request carries no parameters.
        HashMap<String, String> map = new HashMap<>();
        UserManager.getInstance().getTeachVideoClass(context, map, new ServiceCallback<CommonListResult<TeachVideoClassEntity>>() {
            @Override
            public void done(int i, CommonListResult<TeachVideoClassEntity> result) {
                Intent intent =new Intent(context,TeachAc.class);
                // The whole returned list is passed to TeachAc under the "data" extra, whatever
                // its size.
                intent.putExtra("data",result.data);
                startActivity(intent);
            }

            @Override
            public void error(String s) {
                MainAc.getInstance.dialogToast(s);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
