/*
 * Shows the second step of a body self-check questionnaire as three question groups in one list,
 * checks the picks, and posts them with the user's basic data to the server. initData builds one
 * group Model per question, each holding its option Models. The adapter reports taps back through
 * onSeckillClick, which flips the isSelected flags on those options, as single or multiple choice
 * according to the group's type. On submit, getSubmit counts the selected labels and calls
 * saveBodySelfCheck only when every group has enough picks. saveBodySelfCheck turns the same flags
 * into 0/1 server fields and, on a result, opens the result screen and closes both questionnaire
 * screens.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.PhysicalMultiselectAdapter;
import com.bm.bjhangtian.R;
import com.bm.entity.BodySelfCheckEntity;
import com.bm.entity.Model;
import com.bm.util.Constant;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is both the submit-button listener and the adapter's tap callback, so all selection
 * state lives in the Model objects held by list.
 */
public class PhysicalSelfTestingTwoAc extends BaseActivity implements View.OnClickListener, PhysicalMultiselectAdapter.OnSeckillClick {
    private Context context;
    private ListView lv_list;
    private PhysicalMultiselectAdapter adapter;
    private TextView tv_submit,tv_motion;
    private GridView gv_one,gv_two,gv_three;

    /**
     * Holds the top-level rows, one Model per question group, and is shared with the adapter; the
     * three lists below are the children of those rows, so an option's isSelected set here is what
     * the adapter draws after a refresh.
     */
    private List<Model> list = new ArrayList<Model>();
    private List<Model> listOne = new ArrayList<Model>();
    private List<Model> listTwo = new ArrayList<Model>();
    private List<Model> listThree = new ArrayList<Model>();

    /**
     * Per-group selection counts filled by getSubmit; they are reset at the start of each submit
     * because the fields outlive a single call.
     */
    int first =0;
    int two=0;
    int three=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_physical_self_testing_two);
        this.context = this;
        setTitleName("身体情况自测");
        initView();
    }

    private void initView() {
        lv_list = (ListView) findBy(R.id.lv_list);
        tv_submit = (TextView) findBy(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        // The adapter holds the same list instance, so initData can fill it afterwards and only
        // needs notifyDataSetChanged to show the rows.
        adapter = new PhysicalMultiselectAdapter(context, list);
        lv_list.setAdapter(adapter);
        adapter.setOnSeckillClick(this);
        initData();
    }

    /**
     * Builds the three groups in a fixed order: diseases, liked sports, weekly frequency. Type 2
     * marks a multi-choice group and type 1 a single-choice one, as onSeckillClick reads it. The
     * headings carry HTML for a grey hint, and the disease heading must stay exactly equal to the
     * string onSeckillClick compares against.
     */
    private void initData() {
        Model model = new Model();
        model.propertyOne = "患有疾病 <font color='#C3C3C3'>(可多选)</font>";
        // Option labels come from Constant arrays; getSubmit and saveBodySelfCheck match labels by
        // exact text, so a label missing from their checks is shown but never counted or sent.
        for (int i = 0; i < Constant.physicalOne.length; i++) {
            Model model1 = new Model();
            model1.name = Constant.physicalOne[i];
            model1.type = 2;
            listOne.add(model1);
        }
        model.type = 2;
        model.list = listOne;
        list.add(model);

        Model model1 = new Model();
        model1.propertyOne = "喜欢的运动  <font color='#C3C3C3'>(多选，此选项关系到每日健身运动的智能推荐，至少选择两项，尽量多选)</font>";
        for (int i = 0; i < Constant.physicalTwo.length; i++) {
            Model model2 = new Model();
            model2.name = Constant.physicalTwo[i];
            model2.type = 2;
            listTwo.add(model2);
        }
        model1.type = 2;
        model1.list = listTwo;
        list.add(model1);

        Model model2 = new Model();
        model2.propertyOne = "每周运动频率";
        for (int i = 0; i < Constant.physicalThree.length; i++) {
            Model model3 = new Model();
            model3.name = Constant.physicalThree[i];
            model3.type = 1;
            listThree.add(model3);
        }
        model2.type = 1;
        model2.list = listThree;
        list.add(model2);

        // Needed because the rows were added after setAdapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit:
                getSubmit();
                break;
        }
    }

    /**
     * Counts the selected options by label into the three counters, then checks the groups in
     * order and shows only the first failing message. Example: one disease, one sport and one
     * frequency give first=1, two=1, three=1, so the sport check (two<2) stops the submit.
     */
    private void getSubmit() {
        first = 0;
        two = 0;
        three = 0;
        // Counting goes by label, not by group position, so it does not depend on the order in
        // which the groups were added.
        for (int i = 0;i <list.size();i++){
            for (int j = 0;j<list.get(i).list.size();j++){
                if (list.get(i).list.get(j).isSelected){
                    Log.e("测试ss",list.get(i).list.get(j).name);
                    if ("糖尿病".equals(list.get(i).list.get(j).name)){
                        first++;
                    }
                    if ("心脏病".equals(list.get(i).list.get(j).name)){
                        first++;
                    }
                    if ("高血压".equals(list.get(i).list.get(j).name)){
                        first++;
                    }
                    if ("低血糖".equals(list.get(i).list.get(j).name)){
                        first++;
                    }
                    if ("低血压".equals(list.get(i).list.get(j).name)){
                        first++;
                    }
                    if ("无疾病".equals(list.get(i).list.get(j).name)){
                        first++;
                    }
                    if ("散步".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("慢跑".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("游泳".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("田径".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("篮球".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("自行车".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("骑马".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("羽毛球".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("高尔夫".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("足球".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("跳绳".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("壁球".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("乒乓球".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("网球".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("排球".equals(list.get(i).list.get(j).name)){
                        two++;
                    }
                    if ("从不运动".equals(list.get(i).list.get(j).name)){
                        three++;
                    }
                    if ("一次".equals(list.get(i).list.get(j).name)){
                        three++;
                    }
                    if ("二至三次".equals(list.get(i).list.get(j).name)){
                        three++;
                    }
                    if ("三次以上".equals(list.get(i).list.get(j).name)){
                        three++;
                    }
                }
            }
        }

        // At least one disease entry (the no-disease entry counts too), at least two sports and
        // one frequency are needed before anything is sent.
        if (first==0){
            dialogToast("请选择患有疾病，如无，选择无疾病");
            return;
        }else if (two<2){
            dialogToast("请选择喜欢的运动（至少两项）");
            return;
        }else if (three==0){
            dialogToast("请选择每周运动频率");
            return;
        }else {
            saveBodySelfCheck();
        }
    }

    /**
     * Called by the adapter with the group index and the option index inside that group.
     * Single-choice groups select the tapped option and clear the rest; multi-choice groups toggle
     * it. In the disease group the last option excludes all the others: tapping it while any other
     * option is selected, or tapping another option while it is selected, shows a warning and
     * returns without changing a flag or refreshing the list.
     */
    @Override
    public void onSeckillClick(int position1, int position2) {
        for (int i = 0;i < list.size();i++){
            if (i == position1){
                // Type 1 works like radio buttons: only the tapped index ends up selected, so at
                // most one frequency can be sent.
                if (list.get(i).type==1){
                    List<Model> lis = new ArrayList<>();
                    for (int j = 0;j < list.get(i).list.size();j++){
                        if (j==position2){
                            list.get(i).list.get(j).isSelected = true;
                        }else {
                            list.get(i).list.get(j).isSelected = false;
                        }
                    }
                }else if (list.get(i).type==2){
                    for (int j = 0;j<list.get(i).list.size();j++){
                        // the last disease option ("no disease") excludes all the others
                        if ("患有疾病 <font color='#C3C3C3'>(可多选)</font>".equals(list.get(i).propertyOne)){
                            // Example: if the group had six options, a tap at position2 5 is
                            // refused while any of indices 0 to 4 is selected.
                            if (position2==list.get(i).list.size()-1){
                                for (int a = 0;a<list.get(i).list.size()-1;a++){
                                    if (list.get(i).list.get(a).isSelected){
                                        dialogToast("选择项相互矛盾，请确认后再选择");
                                        return;
                                    }
                                }
                            }else {
                                // A tap on any option other than the last is refused while the
                                // last option is selected.
                                if (list.get(i).list.get(list.get(i).list.size()-1).isSelected){
                                    dialogToast("选择项相互矛盾，请确认后再选择");
                                    return;
                                }
                            }

                        }

                        // Toggle: a selected option becomes unselected and an unselected one
                        // becomes selected, so a second tap undoes the first.
                        if (j==position2){
                            if (!list.get(i).list.get(j).isSelected){
                                list.get(i).list.get(position2).isSelected = true;
                            }else {
                                list.get(i).list.get(position2).isSelected = false;
                            }
                        }
                }
            }
        }
    }
        // Reached only when no warning returned early; redraws the rows with the new flags.
        adapter.notifyDataSetChanged();
}
    /**
     * Builds the request map from the signed-in user's id and name in App and the sex, height, age
     * and weight strings passed in the starting Intent. Every disease and sport flag is first set
     * to "0" and then to "1" for each selected label.
     */
    private void saveBodySelfCheck() {
        showProgressDialog();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        // getStringExtra returns null when the starting Intent did not carry that extra.
        map.put("sex", getIntent().getStringExtra("sex"));
        map.put("height", getIntent().getStringExtra("height"));
        map.put("age", getIntent().getStringExtra("age"));
        map.put("weight", getIntent().getStringExtra("weight"));
        // Defaults are written first so the request always holds every flag, not only the selected
        // ones.
        map.put("diabetesFlg", "0");//糖尿病
        map.put("heartDiseaseFlg", "0");//心脏病
        map.put("hypertensionFlg", "0");//高血压
        map.put("hypopiesiaFlg", "0");//低血压
        map.put("glucopeniaFlg", "0");//低血糖
        map.put("noDiseaseFlg", "0");//无疾病
        map.put("walkFlg", "0");//散步
        map.put("joggingFlg", "0");//慢跑
        map.put("swimmingFlg", "0");//游泳
        map.put("trackFlg", "0");//田径
        map.put("basketballFlg", "0");//篮球
        map.put("bicycleFlg", "0");//自行车
        map.put("ridingHorseFlg", "0");//骑马
        map.put("badmintonFlg", "0");//羽毛球
        map.put("golfFlg", "0");//高尔夫
        map.put("footballFlg", "0");//足球
        map.put("jumpFlg", "0");//跳绳
        map.put("squashFlg", "0");//壁球
        map.put("tennisFlg", "0");//网球
        map.put("tableTennisFlg", "0");//乒乓球
        map.put("volleyballFlg", "0");//排球

        for (int i = 0; i <list.size() ; i++){
            for (int j = 0;j<list.get(i).list.size();j++){
                if (list.get(i).list.get(j).isSelected){
                    if ("糖尿病".equals(list.get(i).list.get(j).name)){
                        map.put("diabetesFlg", "1");//糖尿病
                    }
                    if ("心脏病".equals(list.get(i).list.get(j).name)){
                        map.put("heartDiseaseFlg", "1");//心脏病
                    }
                    if ("高血压".equals(list.get(i).list.get(j).name)){
                        map.put("hypertensionFlg", "1");//高血压
                    }
                    if ("低血糖".equals(list.get(i).list.get(j).name)){
                        map.put("glucopeniaFlg", "1");//低血糖
                    }
                    if ("低血压".equals(list.get(i).list.get(j).name)){
                        map.put("hypopiesiaFlg", "1");//低血压
                    }
                    if ("无疾病".equals(list.get(i).list.get(j).name)){
                        map.put("noDiseaseFlg", "1");//无疾病
                    }
                    if ("散步".equals(list.get(i).list.get(j).name)){
                        map.put("walkFlg", "1");
                    }
                    if ("慢跑".equals(list.get(i).list.get(j).name)){
                        map.put("joggingFlg", "1");
                    }
                    if ("游泳".equals(list.get(i).list.get(j).name)){
                        map.put("swimmingFlg", "1");
                    }
                    if ("田径".equals(list.get(i).list.get(j).name)){
                        map.put("trackFlg", "1");
                    }
                    if ("篮球".equals(list.get(i).list.get(j).name)){
                        map.put("basketballFlg", "1");
                    }
                    if ("自行车".equals(list.get(i).list.get(j).name)){
                        map.put("bicycleFlg", "1");
                    }
                    if ("骑马".equals(list.get(i).list.get(j).name)){
                        map.put("ridingHorseFlg", "1");
                    }
                    if ("羽毛球".equals(list.get(i).list.get(j).name)){
                        map.put("badmintonFlg", "1");
                    }
                    if ("高尔夫".equals(list.get(i).list.get(j).name)){
                        map.put("golfFlg", "1");
                    }
                    if ("足球".equals(list.get(i).list.get(j).name)){
                        map.put("footballFlg", "1");
                    }
                    if ("跳绳".equals(list.get(i).list.get(j).name)){
                        map.put("jumpFlg", "1");
                    }
                    if ("壁球".equals(list.get(i).list.get(j).name)){
                        map.put("squashFlg", "1");
                    }
                    if ("乒乓球".equals(list.get(i).list.get(j).name)){
                        map.put("tableTennisFlg", "1");
                    }
                    if ("网球".equals(list.get(i).list.get(j).name)){
                        map.put("tennisFlg", "1");
                    }
                    if ("排球".equals(list.get(i).list.get(j).name)){
                        map.put("volleyballFlg", "1");
                    }

                    // sportsRate has no default and is set only here. getSubmit has already
                    // required one frequency, and the single-choice group keeps it to one, so
                    // exactly one of the codes 01 to 04 is sent.
                    if ("从不运动".equals(list.get(i).list.get(j).name)){
                        map.put("sportsRate", "01");
                    }
                    if ("一次".equals(list.get(i).list.get(j).name)){
                        map.put("sportsRate", "02");
                    }
                    if ("二至三次".equals(list.get(i).list.get(j).name)){
                        map.put("sportsRate", "03");
                    }
                    if ("三次以上".equals(list.get(i).list.get(j).name)){
                        map.put("sportsRate", "04");
                    }
                }
            }
        }



        // When the result has data, the result screen gets the returned entity under "content",
        // and both this screen and the static PhysicalSelfTestingAc instance are closed. When data
        // is null, only the progress dialog is hidden and the user stays here with no message.
        UserManager.getInstance().saveBodySelfCheck(context, map, new ServiceCallback<CommonResult<BodySelfCheckEntity>>() {
            @Override
            public void done(int flag, CommonResult<BodySelfCheckEntity> result) {
                if (result.data != null) {
                    Intent intent = new Intent(context, PhysicalSelfTestingResultAc.class);
                    intent.putExtra("content", result.data);
                    startActivity(intent);
                    PhysicalSelfTestingAc.instance.finish();
                    PhysicalSelfTestingTwoAc.this.finish();

                }
                hideProgressDialog();
            }

            // On a failed request the progress dialog is hidden and the message is shown; all
            // selections are kept, so the user can submit again.
            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }
}
