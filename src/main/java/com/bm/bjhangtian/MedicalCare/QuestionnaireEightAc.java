/*
 * Shows a seven-question, five-option questionnaire for physical type "08", pre-selects answers
 * the server already holds, and submits the chosen answers before opening QuestionnaireNineAc.
 * onCreate calls initView, which wires the submit button and requests earlier answers; only that
 * request's success callback runs initDate, which builds the questions and draws them through
 * initView(PageEntity). Choices live in temp as question index to answer index, filled first from
 * the server reply and then by answerItemOnClickListener. The icons in imglist are painted from
 * temp, and the submit listener turns temp into a JSON array and posts it.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.AnswerEntity;
import com.bm.entity.PageEntity;
import com.bm.entity.PhysiquePerListEntity;
import com.bm.entity.QuesitionEntity;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireEightAc extends BaseActivity {


    /**
     * Question index to the index of its chosen answer in that question's answer list; there is
     * one entry per question, so a new choice replaces the old one, and submission reads only this
     * map.
     */
    private HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();
    private LinearLayout test_layout;
    private LayoutInflater xInflater;
    private PageEntity page;
    private View que_view, ans_view;
    private ArrayList<QuesitionEntity> the_quesition_list;
    private ArrayList<AnswerEntity> the_answer_list;
    /**
     * One icon list per question, in answer order, so imglist.get(i).get(j) is the icon of answer
     * j in question i; the blank filler cell adds no icon, which keeps these indices aligned with
     * the answers.
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<ArrayList<ImageView>>();
    private ArrayList<ImageView> imglist2;
    private Context context;
    /**
     * Refers to the live activity so other code can reach it; it is cleared in onDestroy.
     */
    public static QuestionnaireEightAc instance = null;
    /**
     * Earlier answers returned by the server; while this is not empty, the submit listener skips
     * its check for unanswered questions.
     */
    private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_questionnaire);
        context = this;
        instance = this;
        this.setTitleName("问卷调查");
        initView();
    }

    @Override
    public void clickRight() {
        super.clickRight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the reference only if it still points here, so destroying an older instance does
        // not drop a newer one that replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    private void initView() {
        xInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Button button = (Button) findViewById(R.id.submit);
        // onClick works from the activity's the_quesition_list, which is filled later by initDate,
        // so a click before the server replies returns at once.
        button.setOnClickListener(new submitOnClickListener(page));
        // Questions are drawn only inside this request's success callback, so saved answers are
        // already in temp when the icons are painted.
        physiquePerList();
    }

    private void initDate() {
        AnswerEntity answer1 = new AnswerEntity();
        answer1.setAnswerId("1");
        answer1.setAnswer_content("没有(根本不)");
        answer1.setAns_state(0);

        AnswerEntity answer2 = new AnswerEntity();
        answer2.setAnswerId("2");
        answer2.setAnswer_content("很少(有一点)");
        answer2.setAns_state(0);

        AnswerEntity answer3 = new AnswerEntity();
        answer3.setAnswerId("3");
        answer3.setAnswer_content("有时(有些)");
        answer3.setAns_state(0);

        AnswerEntity answer4 = new AnswerEntity();
        answer4.setAnswerId("4");
        answer4.setAnswer_content("经常(相当)");
        answer4.setAns_state(0);

        AnswerEntity answer5 = new AnswerEntity();
        answer5.setAnswerId("5");
        answer5.setAnswer_content("总是(非常)");
        answer5.setAns_state(0);

        // All seven questions below share this one list and its five AnswerEntity objects, so
        // setting ans_state on an answer changes it for every question; answer index j carries
        // answerId j + 1.
        ArrayList<AnswerEntity> answerList1 = new ArrayList<AnswerEntity>();
        answerList1.add(answer1);
        answerList1.add(answer2);
        answerList1.add(answer3);
        answerList1.add(answer4);
        answerList1.add(answer5);

        QuesitionEntity quesition1 = new QuesitionEntity();///初始化题目
        quesition1.setQuesitionId("53");
        // Type "0" is single choice, so each click replaces this question's entry in temp; type
        // "1" would get the multi-choice suffix and toggle ans_state instead.
        quesition1.setType("0");
        quesition1.setContent("53.您感到闷闷不乐、情绪低沉吗？");
        quesition1.setAnswers(answerList1);
        quesition1.setQue_state(0);

        QuesitionEntity quesition2 = new QuesitionEntity();
        quesition2.setQuesitionId("54");
        quesition2.setType("0");
        quesition2.setContent("54.您精神紧张、焦虑不安吗？");
        quesition2.setAnswers(answerList1);
        quesition2.setQue_state(0);

        QuesitionEntity quesition3 = new QuesitionEntity();
        quesition3.setQuesitionId("55");
        quesition3.setType("0");
        quesition3.setContent("55.您多愁善感、感情脆弱吗？");
        quesition3.setAnswers(answerList1);
        quesition3.setQue_state(0);

        QuesitionEntity quesition4 = new QuesitionEntity();
        quesition4.setQuesitionId("56");
        quesition4.setType("0");
        quesition4.setContent("56.您容易感到害怕或受到惊吓吗？");
        quesition4.setAnswers(answerList1);
        quesition4.setQue_state(0);

        QuesitionEntity quesition5 = new QuesitionEntity();
        quesition5.setQuesitionId("57");
        quesition5.setType("0");
        quesition5.setContent("57.您胁肋部或乳房胀痛吗？");
        quesition5.setAnswers(answerList1);
        quesition5.setQue_state(0);

        QuesitionEntity quesition6 = new QuesitionEntity();
        quesition6.setQuesitionId("58");
        quesition6.setType("0");
        quesition6.setContent("58.您无缘无故叹气吗？");
        quesition6.setAnswers(answerList1);
        quesition6.setQue_state(0);

        QuesitionEntity quesition7 = new QuesitionEntity();
        quesition7.setQuesitionId("59");
        quesition7.setType("0");
        quesition7.setContent("59.您咽喉部有异物感，且吐之不出、咽之不下吗？");
        quesition7.setAnswers(answerList1);
        quesition7.setQue_state(0);

        ArrayList<QuesitionEntity> quesitionList = new ArrayList<QuesitionEntity>();
        quesitionList.add(quesition1);
        quesitionList.add(quesition2);
        quesitionList.add(quesition3);
        quesitionList.add(quesition4);
        quesitionList.add(quesition5);
        quesitionList.add(quesition6);
        quesitionList.add(quesition7);

        page = new PageEntity();
        page.setPageId("000");
        page.setStatus("0");
        page.setTitle("第一次调查问卷");
        page.setQuesitions(quesitionList);
        initView(page);


    }

    /**
     * Inflates one view per question into lly_test, lays its answers out in two rows of weighted
     * cells, records each answer icon in imglist, then marks the icons whose (question, answer)
     * pair is in temp.
     */
    private void initView(PageEntity page) {
        test_layout = (LinearLayout) findViewById(R.id.lly_test);
        the_quesition_list = page.getQuesitions();
        for (int i = 0; i < the_quesition_list.size(); i++) {
            que_view = xInflater.inflate(R.layout.quesition_layout, null);
            TextView question_item = (TextView) que_view
                    .findViewById(R.id.txt_question_item);
            LinearLayout lly_answer = (LinearLayout) que_view
                    .findViewById(R.id.lly_answer);
            // Type "1" gets the red multi-choice suffix; any other type is shown as plain text.
            if (the_quesition_list.get(i).getType().equals("1")) {
                set(question_item, the_quesition_list.get(i).getContent(), 1);
            } else {
                set(question_item, the_quesition_list.get(i).getContent(), 0);
            }

            imglist2 = new ArrayList<ImageView>();
            LinearLayout lly_answer_one = new LinearLayout(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lly_answer_one.setLayoutParams(params1);
            LinearLayout lly_answer_two = new LinearLayout(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lly_answer_two.setLayoutParams(params2);
            // Runs one step past the last answer: with five answers, j = 0..2 go to row one, j = 3
            // and 4 go to row two, and j = 5 adds a blank cell so row two also has three cells of
            // weight 1 and the columns line up.
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size() + 1; j++) {
                ans_view = xInflater.inflate(R.layout.answer_layout, null);
                ans_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                // The blank cell gets no text, icon or listener and is not added to imglist2.
                if (j == the_quesition_list.get(i).getAnswers().size()) {
                    lly_answer_two.addView(ans_view);
                } else {
                    TextView answer_item = (TextView) ans_view
                            .findViewById(R.id.txt_answer_item);
                    ImageView img_item = (ImageView) ans_view
                            .findViewById(R.id.image);
                    if (the_quesition_list.get(i).getType().equals("1")) {
                        // Every icon starts unselected whatever the type; chosen icons are
                        // repainted afterwards from temp.
                        img_item.setBackgroundDrawable(this.getResources()
                                .getDrawable(R.drawable.add_no_choose));
                    } else {
                        img_item.setBackgroundDrawable(this.getResources()
                                .getDrawable(R.drawable.add_no_choose));
                    }
                    Log.e("---","------"+img_item);
                    imglist2.add(img_item);
                    answer_item.setText(the_quesition_list.get(i).getAnswers()
                            .get(j).getAnswer_content());
                    LinearLayout lly_answer_size = (LinearLayout) ans_view
                            .findViewById(R.id.lly_answer_size);
                    // The whole answer cell takes the click; the listener keeps the question and
                    // answer indices and the shared answer list.
                    lly_answer_size
                            .setOnClickListener(new answerItemOnClickListener(i,
                                    j, the_quesition_list.get(i).getAnswers(),
                                    answer_item));
                    if (j < 3) {
                        lly_answer_one.addView(ans_view);
                    } else {
                        lly_answer_two.addView(ans_view);
                    }
                }
            }
            lly_answer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lly_answer.setOrientation(LinearLayout.VERTICAL);
            lly_answer.addView(lly_answer_one);
            lly_answer.addView(lly_answer_two);
            imglist.add(imglist2);
            test_layout.addView(que_view);
        }
        // Restores saved choices: for each question i and answer j, a temp entry (i, j) switches
        // that icon to the chosen drawable. With temp {0: 2}, the third answer of the first
        // question shows as chosen.
        for (int i = 0; i < the_quesition_list.size(); i++) {
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size(); j++) {///刷新选中的答案
                Set set = temp.entrySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) it
                            .next();
                    // The Integer key and value are unboxed here, so this compares numbers rather
                    // than object identity.
                    if (entry.getKey() == i && entry.getValue() == j) {//判断是否是选中项
                        imglist.get(i).get(j).setBackgroundDrawable(this.getResources()
                                .getDrawable(R.drawable.add_choose));
                    }
                }
            }
        }
    }


    /**
     * Appends the multi-choice suffix when kind is 1 and styles only that appended part at 25px,
     * bold and red. The spans start at content.length(), so for kind 0 the range is empty and the
     * question text stays unstyled.
     */
    private void set(TextView question_item, String content, int kind) {
        String ss;
        if (kind == 1) {
            ss = content + "*[多选题]";
        } else {
            ss = "" + content;
        }
        int index = content.length();
        int rateSize = ss.length();
        Spannable wordtoSpan = new SpannableString(ss);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(25), index, rateSize,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, rateSize, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // Bold
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), index, rateSize, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        question_item.setText(wordtoSpan);
    }

    class submitOnClickListener implements View.OnClickListener {// 提交问卷监听
        private PageEntity page;

        public submitOnClickListener(PageEntity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Nothing is built until the server reply arrives, so a click before then does
            // nothing.
            if (the_quesition_list == null) {
                return;
            }
            JSONArray jsonArray = new JSONArray();
            boolean iswrite = true;
            for (int i = 0; i < the_quesition_list.size(); i++) {
                the_answer_list = the_quesition_list.get(i).getAnswers();
                // A question counts as unanswered while que_state is 0. Answers loaded from the
                // server go into temp without setting que_state, which is why the check applies
                // only when none were loaded. The first unanswered question shows a toast and
                // stops the loop.
                if (the_quesition_list.get(i).getQue_state() == 0 && listQuestionBeen.size() == 0) {
                    Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
                    iswrite = false;
                    // The final condition tests iswrite before calling jsonArray.length(), so this
                    // null array is never dereferenced.
                    jsonArray = null;
                    break;
                } else {
                    // Objects are added in question order and then answer order, not in the map's
                    // iteration order. Example: a choice of the third answer for question index 1
                    // adds {questionNum: "54", questionScore: "3", questionContent: "有时(有些)"}.
                    for (int j = 0; j < the_answer_list.size(); j++) {
                        Set set = temp.entrySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) it
                                    .next();
                            if (entry.getKey() == i && entry.getValue() == j) {//判断是否是选中项
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("questionNum", the_quesition_list.get(i).getQuesitionId());
                                    object.put("questionScore", the_answer_list.get(j).getAnswerId());
                                    object.put("questionContent", the_answer_list.get(j).getAnswer_content());
                                    jsonArray.put(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }
            // When temp matches no question, the array stays empty and no request is sent.
            if (iswrite && jsonArray.length() > 0)
                addPhysiquePerPoint(jsonArray.toString());
        }

    }

    /**
     * Posts the answers with the current user's id and name, wrapped in a one-element array tagged
     * with physicalType "08".
     */
    private void addPhysiquePerPoint(String listquestion) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        // The answer array is spliced in as text, so listquestion must already be a serialized
        // JSON array.
        params.put("jsonStr", "[{\"physicalType\": \"08\",\"listQuestion\": " + listquestion + "}]");

        UserManager.getInstance().addPhysiquePerPoint(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int statusCode, BaseResult baseResult) {
                // Any reply that reaches done, whatever its statusCode, opens the next
                // questionnaire and passes the sex extra this screen received on unchanged.
                Intent intent = new Intent(context, QuestionnaireNineAc.class);
                intent.putExtra("sex", getIntent().getStringExtra("sex"));
                startActivity(intent);
                hideProgressDialog();
            }

            @Override
            public void error(String errmsg) {
                // On failure the user stays on this page with the message shown and can submit
                // again.
                hideProgressDialog();
                dialogToast(errmsg);
            }
        });
    }

    /**
     * Loads this user's earlier answers for physical type "08" and then builds the questions.
     */
    private void physiquePerList() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("physicalType", "08");
        UserManager.getInstance().physiquePerList(context, params, new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
            @Override
            public void done(int statusCode, CommonResult<PhysiquePerListEntity> commonResult) {
                // If data is null, the questions are built with no earlier answers.
                if (commonResult.data != null) {
                    if (commonResult.data.listQuestion != null && commonResult.data.listQuestion.size() > 0) {
                        listQuestionBeen.clear();
                        listQuestionBeen.addAll(commonResult.data.listQuestion);
                        for (int i = 0; i < commonResult.data.listQuestion.size(); i++) {
                            // Saved answers are matched to questions by their position in the
                            // reply, and questionScore is the 1-based answer id, so a score of "3"
                            // at position 0 becomes temp {0: 2}. A score that is not an integer
                            // makes Integer.valueOf throw before initDate runs.
                            temp.put(i, Integer.valueOf(commonResult.data.listQuestion.get(i).questionScore) - 1);
                        }
                    }
                }
                // Runs whether or not earlier answers exist, so the questions are drawn only after
                // temp holds whatever was loaded.
                initDate();
                hideProgressDialog();
            }

            @Override
            public void error(String errmsg) {
                // On error the questions are never built, so later submit clicks keep returning
                // early.
                hideProgressDialog();
                dialogToast(errmsg);
            }
        });
    }

    /**
     * Handles a click on one answer cell, knowing the indices of its question and answer.
     */
    class answerItemOnClickListener implements View.OnClickListener {//答案选择监听
        private int the_quesition, the_answer;
        private ArrayList<AnswerEntity> the_answer_lists;
        private TextView txt;

        public answerItemOnClickListener(int quesition, int answer,
                                         ArrayList<AnswerEntity> the_answer_list, TextView txt) {
            the_quesition = quesition;
            the_answer = answer;
            the_answer_lists = the_answer_list;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {
            // Multi-choice toggles the answer's ans_state and its icon and leaves temp untouched;
            // que_state becomes 1 in both branches, so the question still counts as answered after
            // a choice is toggled off.
            if (the_quesition_list.get(the_quesition).getType().equals("1")) {//多选题
                if (the_quesition_list.get(the_quesition).getAnswers()
                        .get(the_answer).getAns_state() == 0) {

                    imglist.get(the_quesition).get(the_answer)
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.add_choose));
                    the_quesition_list.get(the_quesition).getAnswers().get(the_answer)
                            .setAns_state(1);
                    the_quesition_list.get(the_quesition).setQue_state(1);
                } else {
                    imglist.get(the_quesition).get(the_answer)
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.add_no_choose));
                    the_quesition_list.get(the_quesition).getAnswers().get(the_answer)
                            .setAns_state(0);
                    the_quesition_list.get(the_quesition).setQue_state(1);
                }
            } else {
                // Single choice clears every icon of this question, marks the clicked one and
                // overwrites the question's temp entry, so one answer per question is stored and
                // later submitted. Example: clicking the fourth option of the first question
                // stores temp {0: 3}.
                for (int i = 0; i < the_answer_lists.size(); i++) {
                    imglist.get(the_quesition).get(i)
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.add_no_choose));
                }
                imglist.get(the_quesition).get(the_answer)
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.add_choose));
                temp.put(the_quesition, the_answer);
                the_quesition_list.get(the_quesition).setQue_state(1);
            }
        }
    }
}
