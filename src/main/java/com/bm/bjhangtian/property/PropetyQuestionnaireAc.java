/*
 * Loads one questionnaire for the district passed in the launching intent, renders it as question
 * and option rows, records the user's choices and posts them back to the server. After onCreate,
 * initView looks up the views and calls initDate; on a successful response setData turns the
 * entity into a PageEntity, and initView(PageEntity) inflates the rows and fills imglist with each
 * option's icon, indexed by question and then by option. Option taps go to
 * answerItemOnClickListener, which changes icons, que_state and selectedAnswers (question index to
 * option index). The submit listener reads that same shared state to build a JSON array, and
 * submitQustionInfo posts it and then opens QuestionFinishAc.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.AnswerEntity;
import com.bm.entity.PageEntity;
import com.bm.entity.QuesitionEntity;
import com.bm.entity.QuestionnaireEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷调查
 *
 */
public class PropetyQuestionnaireAc extends BaseActivity {

    private Context context;
    private LayoutInflater xInflater;
    /**
     * First questionnaire from the initDate response; submitQustionInfo reads its questionId, so
     * it is only set once a load has succeeded.
     */
    QuestionnaireEntity questionEntity;
    private TextView tv_titleName,tv_ms,tv_cy;
    private RelativeLayout rl_noData;
    private LinearLayout ll_question;
    private ImageView img_nodata;
    private TextView tv_nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_propety_questionnaire);
        context = this;
        setTitleName("问卷调查");
        initView();
    }

    /**
     * Built by setData when the request returns; it stays null until then.
     */
    private PageEntity page;

    private LinearLayout test_layout;
    /**
     * que_view, ans_view and the_answer_list are overwritten on each loop pass; the submit
     * listener also reassigns the_answer_list.
     */
    private View que_view;
    private View ans_view;
    private ArrayList<QuesitionEntity> the_quesition_list;
    private ArrayList<AnswerEntity> the_answer_list;
    private ArrayList<ImageView> imglist2;
    /**
     * Outer index is the question position and inner index is the option position, in the same
     * order as the_quesition_list and its answers; the listeners look up icons here by (q, a).
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<>();
    private ArrayList<TextView> tvlist2;
    private ArrayList<ArrayList<TextView>> tvlist = new ArrayList<>();
    /**
     * Key is the question index and value is the chosen option index; only single-choice taps
     * write it, so each question holds at most one option.
     */
    private HashMap<Integer, Integer> selectedAnswers = new HashMap<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    // 当前类所用的控件初始化
    private void initView() {
        // Used by initView(PageEntity) to inflate the question and option rows.
        xInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tv_ms = (TextView) findBy(R.id.tv_ms);
        tv_titleName = (TextView) findBy(R.id.tv_titleName);
        rl_noData = (RelativeLayout) findBy(R.id.rl_noData);
        ll_question = (LinearLayout) findBy(R.id.ll_question);
        img_nodata = (ImageView) findBy(R.id.img_nodata);
        tv_nodata = (TextView) findBy(R.id.tv_nodata);
        tv_cy = (TextView) findBy(R.id.tv_cy);
        initDate();

        //提交
        Button submit = (Button) findViewById(R.id.submit);
        // onClick reads the_quesition_list and selectedAnswers when tapped, not the page passed here, so it
        // sees the questions rendered after the request returns.
        submit.setOnClickListener(new submitOnClickListener(page));
    }

    // 初始化数据
    private void initDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        // districtId comes from the launching intent and userId from the logged-in user held by
        // App.
        params.put("districtId", getIntent().getStringExtra("districtId"));
        params.put("userId", App.getInstance().getUser_2().userId);
        showProgressDialog();
        UserManager.getInstance().getQuestionInfo(context, params, new ServiceCallback<CommonListResult<QuestionnaireEntity>>() {
            @Override
            public void done(int i, CommonListResult<QuestionnaireEntity> questionnaireEntityCommonListResult) {
                hideProgressDialog();
                // Only the first questionnaire in the list is used; a null or empty list hides the
                // dialog but leaves the layout visibility as it was.
                if (null != questionnaireEntityCommonListResult.data && !questionnaireEntityCommonListResult.data.isEmpty()){
                    questionEntity = questionnaireEntityCommonListResult.data.get(0);
                    setData(questionnaireEntityCommonListResult.data.get(0));
                    rl_noData.setVisibility(View.GONE);
                    ll_question.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                // The case is chosen by the exact server message: "already taken part" shows the
                // zhong image with tv_cy, "no active questionnaire" shows tv_nodata, and any other
                // text is shown in a dialog without changing the layout.
                if (s.equals("您已参与过本次问卷调查")){
                    rl_noData.setVisibility(View.VISIBLE);
                    ll_question.setVisibility(View.GONE);
                    img_nodata.setImageResource(R.drawable.zhong);
                    tv_cy.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                }else if (s.equals("当前暂无问卷调查活动")){
                    rl_noData.setVisibility(View.VISIBLE);
                    ll_question.setVisibility(View.GONE);
                    tv_cy.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }else {
                    dialogToast(s);
                }
            }
        });

    }


    /**
     * Copies each listQuestion entry into a QuesitionEntity with type "0" and unanswered state,
     * and each of its options into an AnswerEntity with ans_state 0. Every question therefore
     * renders as single choice. For example, two titles with 3 and 4 options become two questions
     * holding 3 and 4 answers.
     */
    private void setData(QuestionnaireEntity questionEntity){
        ArrayList<QuesitionEntity> quesition_list = new ArrayList<QuesitionEntity>();
        // An empty listQuestion yields a page with no questions, so initView(PageEntity) adds no
        // rows.
        if (questionEntity.listQuestion.size() > 0){
            for (int i = 0; i < questionEntity.listQuestion.size(); i++) {
                QuestionnaireEntity questionInfoEntity = questionEntity.listQuestion.get(i);
                QuesitionEntity quesition0 = new QuesitionEntity();
                quesition0.setQuesitionId(questionInfoEntity.titleId);
                quesition0.setType("0");
                quesition0.setContent(questionInfoEntity.titleName);
                ArrayList<AnswerEntity> answe_list = new ArrayList<>();
                for (int j = 0; j < questionInfoEntity.listQuestionOptions.size(); j++) {
                    QuestionnaireEntity optionsEntity = questionInfoEntity.listQuestionOptions.get(j);
                    AnswerEntity answer0 = new AnswerEntity();
                    answer0.setAnswerId(optionsEntity.optionsId);
                    answer0.setAnswer_content(optionsEntity.optionsName);
                    answer0.setAns_state(0);
                    answe_list.add(answer0);
                }
                quesition0.setAnswers(answe_list);
                quesition0.setQue_state(0);//0沒答  1答了
                quesition_list.add(quesition0);
            }
        }
        page = new PageEntity();
        page.setPageId(questionEntity.questionId);
        page.setStatus("0");
        page.setTitle(questionEntity.questionName);
        page.setQuesitions(quesition_list);

        tv_titleName.setText(questionEntity.questionName);
        tv_ms.setText(questionEntity.questionInstructions);

        // Calls the PageEntity overload, not the no-argument initView, so there is no second
        // request.
        initView(page);
    }

    /**
     * imglist and tvlist are only appended to, never cleared, so their indexes line up with
     * the_quesition_list only while this runs once for the activity.
     */
    private void initView(PageEntity page){
        test_layout = (LinearLayout) findViewById(R.id.lly_test);// 第一层 LinearLayout

        the_quesition_list = page.getQuesitions();
        // 每层循环加载题目及答案
        for (int i = 0; i < the_quesition_list.size(); i++) {
            // Inflated with no parent; the view is attached later by addView.
            que_view = xInflater.inflate(R.layout.quesition_layout_two, null);
            TextView txt_que = (TextView) que_view.findViewById(R.id.txt_question_item);
            LinearLayout lly_answer = (LinearLayout) que_view.findViewById(R.id.lly_answer);

            // Builds the numbered title. For question index 2 of type "1" with content "X", the
            // text is "3.X" followed by the multi-choice tag.
            if (the_quesition_list.get(i).getType().equals("1")) {//判断是否多选题
                set(txt_que, (i + 1) + "." + the_quesition_list.get(i).getContent(), 1);
            } else {
                set(txt_que, (i + 1) + "." + the_quesition_list.get(i).getContent(), 0);
            }

            the_answer_list = the_quesition_list.get(i).getAnswers();
            imglist2 = new ArrayList<>();
            tvlist2 = new ArrayList<>();
            // 每层循环加载题目及答案
            for (int j = 0; j < the_answer_list.size(); j++) {
                ans_view = xInflater.inflate(R.layout.answer_layout_two, null);
                TextView txt_ans = (TextView) ans_view.findViewById(R.id.txt_answer_item);
                ImageView imgview = (ImageView) ans_view.findViewById(R.id.image);
                // Both branches set the same unselected icon, so every option starts unmarked.
                if (the_quesition_list.get(i).getType().equals("1")){//多选
                    imgview.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }else {//单选
                    imgview.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }

                Log.e("---", "------" + imgview);
                imglist2.add(imgview);
                tvlist2.add(txt_ans);
                txt_ans.setText(the_answer_list.get(j).getAnswer_content());
                LinearLayout lly_answer1 = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
                // The whole option row takes the click, and the listener gets this question's
                // index i and option's index j so it can find the icon in imglist.
                lly_answer1.setOnClickListener(new answerItemOnClickListener(i, j, the_answer_list, txt_ans));
                lly_answer.addView(ans_view);
            }
            // Added after the inner loop, so imglist.get(i) holds exactly question i's option
            // icons.
            imglist.add(imglist2);
            tvlist.add(tvlist2);
            test_layout.addView(que_view);

        }
        // Re-marks the options recorded in selectedAnswers. Because it is keyed by question index, at most
        // one option per question is marked. On a first load selectedAnswers is empty and nothing changes.
        for (int i = 0; i < the_quesition_list.size(); i++) {
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size(); j++) {
                for (Map.Entry<Integer, Integer> mapEntry : selectedAnswers.entrySet()) {
                    if (mapEntry.getKey() == i && mapEntry.getValue() == j) {
                        imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    }
                }
            }
        }
    }

    // textview 设置样式
    private void set(TextView txview, String con, int testtype) {
        // Styles only the suffix added to con. Spans run from con.length() to temp.length(). With
        // con "1.Q" and testtype 1, the text "*[多选题]" (six characters, positions 3 to 9) becomes
        // red, bold and 25 px. For single choice start equals end, so the spans cover nothing and
        // the text is plain.
        String temp = "";// 内容
        if (testtype == 1) {// 判断是多选题
            temp = con + "*[多选题]";
        } else {
            temp = "" + con;
        }
        int start = con.length();
        int end = temp.length();
        Spannable style = new SpannableString(temp);
        style.setSpan(new AbsoluteSizeSpan(25), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 字体颜色
        txview.setText(style);
    }

    /**
     * q and a index the_quesition_list and imglist; the_answer_lists is the question's answer list
     * as it was when the row was inflated.
     */
    class answerItemOnClickListener implements View.OnClickListener {
        private int q;// 题目层次
        private int a;// 选项层次
        private ArrayList<AnswerEntity> the_answer_lists;
        private TextView txt;

        public answerItemOnClickListener(int q, int a, ArrayList<AnswerEntity> the_answer_lists, TextView txt) {
            this.q = q;
            this.a = a;
            this.the_answer_lists = the_answer_lists;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {
            if (the_quesition_list.get(q).getType().equals("1")) {//多选题
                // Multi choice toggles the option's ans_state and icon. que_state is set to 1 on
                // both select and deselect, so the question counts as answered even after every
                // option is cleared.
                if (the_quesition_list.get(q).getAnswers().get(a).getAns_state() == 0) {//未选中
                    imglist.get(q).get(a).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    the_quesition_list.get(q).getAnswers().get(a).setAns_state(1);
                    the_quesition_list.get(q).setQue_state(1);// 题目状态改为1 答完
                } else {
                    imglist.get(q).get(a).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    the_quesition_list.get(q).getAnswers().get(a).setAns_state(0);
                    the_quesition_list.get(q).setQue_state(1);
                }
            } else {//单选题
                // Single choice clears every icon of this question before marking the tapped one.
                // selectedAnswers.put then replaces any earlier choice for q. ans_state is not changed.
                for (int i = 0; i < the_answer_lists.size(); i++) {
                    imglist.get(q).get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }
                imglist.get(q).get(a).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));

                selectedAnswers.put(q, a);// 记录该题所选答案
                the_quesition_list.get(q).setQue_state(1);
            }
        }
    }

    class submitOnClickListener implements View.OnClickListener {

        private PageEntity page;

        public submitOnClickListener(PageEntity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Walks the questions in order and stops at the first one whose que_state is still 0.
            // It then shows a toast and nulls the array, and because flag is now false, the &&
            // check below never calls jsonArray.length() on it.
            JSONArray jsonArray = new JSONArray();
            boolean flag = true;
            for (int m = 0; m < the_quesition_list.size(); m++) {// 循环题目
                the_answer_list = the_quesition_list.get(m).getAnswers();

                if (the_quesition_list.get(m).getQue_state() == 0) {
                    flag = false;
                    Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
                    jsonArray = null;
                    break;
                }

                // Emits one object for each option recorded in selectedAnswers for question m, which means
                // one entry per answered single-choice question.
                for (int n = 0; n < the_answer_list.size(); n++) {// 循环选项
                    for (Map.Entry<Integer, Integer> mapEntry : selectedAnswers.entrySet()) {
                        if (mapEntry.getKey() == m && mapEntry.getValue() == n) {

                            JSONObject jsonObject = new JSONObject();// 题目json

                            try {
                                jsonObject.put("titleName", the_quesition_list.get(m).getContent());
                                jsonObject.put("titleId", the_quesition_list.get(m).getQuesitionId());
                                jsonObject.put("optionsName", the_answer_list.get(n).getAnswer_content());
                                jsonObject.put("optionsId", the_answer_list.get(n).getAnswerId());
                                jsonArray.put(jsonObject);// jsonArry添加内容
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Example: three single-choice questions with selectedAnswers {0→1, 1→0, 2→2} give
            // three objects, each carrying titleName, titleId, optionsName and optionsId. An empty
            // array sends nothing and shows no message.
            if (flag && jsonArray.length() > 0) {
                // Each entry is only logged before the whole array is sent as a string.
                for (int k = 0; k < jsonArray.length(); k++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                        Log.e("----", "titleName--------" + jsonObject.get("titleName"));
                        Log.e("----", "titleId--------" + jsonObject.get("titleId"));
                        Log.e("----", "optionsName--------" + jsonObject.get("optionsName"));
                        Log.e("----", "answerId--------" + jsonObject.get("optionsId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                submitQustionInfo(jsonArray.toString());

            }

        }
    }


    /**
     * Posts userId, the loaded questionnaire's questionId and the JSON answer string as
     * questionList.
     */
    private void submitQustionInfo(String questionList) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("questionId", questionEntity.questionId);//问卷调查表id
        params.put("questionList", questionList);//问题答案
        showProgressDialog();
        UserManager.getInstance().submitQustionInfo(context, params, new ServiceCallback<StringResult>() {
            @Override
            public void done(int i, StringResult s) {
                hideProgressDialog();
                // finish() only schedules closing, so the following startActivity with this
                // context still runs and QuestionFinishAc replaces this screen.
                finish();
                startActivity(new Intent(context,QuestionFinishAc.class));
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                // On failure the screen stays open with its selections intact, so the user can
                // submit again.
                dialogToast(s);
            }

        });
    }

}
