/*
 * Loads the user's earlier answers for questionnaire type "02", then builds a fixed page of eight
 * questions (ids 9 to 16), each with the same five answers, and inflates one view per question
 * with its answers in two rows. Loaded answers and later taps both go into the temp map (question
 * index to answer index). That map drives the selected icons and the JSON that is submitted. The
 * page is built only from the load callback, so after a load error the question list stays null
 * and submit does nothing. A successful submit posts the picks and opens QuestionnaireThreeAc,
 * passing on the "sex" extra.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireTwoAc extends BaseActivity {

    /**
     * Holds the most recent instance. It is assigned in onCreate and is reset in onDestroy.
     */
    public static QuestionnaireTwoAc instance = null;
    private Context context;// 上下文
    private PageEntity page;
    private LinearLayout test_layout;
    private View que_view;//题目
    private View ans_view;//答案
    private ArrayList<QuesitionEntity> the_quesition_list;//题目列表
    private ArrayList<AnswerEntity> the_answer_list;//选项答案
    /**
     * Icon views per question, indexed first by question and then by answer position. Filled in
     * initView(PageEntity) and read by the click listener and the restore loop, so its indexes
     * must match the_quesition_list.
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<>();
    private ArrayList<ImageView> currentImageList;
    /**
     * Chosen answer per question: the key is the question's index in the_quesition_list and the
     * value is the answer's index in its list. There is one entry per key, so a new pick replaces
     * the old one. The submit listener reads picks only from this map.
     */
    private HashMap<Integer, Integer> temp = new HashMap<>();
    private LayoutInflater xInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_questionnaire);

        context = this;
        instance = this;
        setTitleName("问卷调查");

        initView();
    }


    /**
     * Submit is registered before any question exists; its listener checks the_quesition_list at
     * click time, so early taps are ignored. The question views are built later, from
     * physiquePerList's callback.
     */
    private void initView() {
        xInflater = (LayoutInflater) QuestionnaireTwoAc.this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        ((Button) findViewById(R.id.submit)).setOnClickListener(new submitOnClickListener(
                page));

        physiquePerList();
    }

    /**
     * 数据初始化
     */
    private void initDate() {
        // Answer ids "1" to "5" are also the scores sent on submit, and physiquePerList subtracts
        // 1 from a stored score to find the index here, so ids and list order must stay aligned.
        AnswerEntity t_an = new AnswerEntity();
        t_an.setAnswerId("1");
        t_an.setAnswer_content("没有(根本不)");
        t_an.setAns_state(0);

        AnswerEntity t_an1 = new AnswerEntity();
        t_an1.setAnswerId("2");
        t_an1.setAnswer_content("很少(有一点)");
        t_an1.setAns_state(0);

        AnswerEntity t_an2 = new AnswerEntity();
        t_an2.setAnswerId("3");
        t_an2.setAnswer_content("有时(有些)");
        t_an2.setAns_state(0);

        AnswerEntity t_an3 = new AnswerEntity();
        t_an3.setAnswerId("4");
        t_an3.setAnswer_content("经常(相当)");
        t_an3.setAns_state(0);

        AnswerEntity t_an4 = new AnswerEntity();
        t_an4.setAnswerId("5");
        t_an4.setAnswer_content("总是(非常)");
        t_an4.setAns_state(0);

        ArrayList<AnswerEntity> the_answer_list = new ArrayList<AnswerEntity>();
        the_answer_list.add(t_an);
        the_answer_list.add(t_an1);
        the_answer_list.add(t_an2);
        the_answer_list.add(t_an3);
        the_answer_list.add(t_an4);

        // All eight questions get the same answer list instance, so an ans_state change made
        // through one question is seen through every question.
        QuesitionEntity the_quesition_0 = new QuesitionEntity();
        the_quesition_0.setQuesitionId("9");
        the_quesition_0.setType("0");
        the_quesition_0.setContent("9.您容易疲乏吗？");
        the_quesition_0.setAnswers(the_answer_list);
        the_quesition_0.setQue_state(0);

        QuesitionEntity the_quesition_1 = new QuesitionEntity();
        the_quesition_1.setQuesitionId("10");
        the_quesition_1.setType("0");
        the_quesition_1.setContent("10.您容易气短（呼吸短促，接不上气）吗？");
        the_quesition_1.setAnswers(the_answer_list);
        the_quesition_1.setQue_state(0);

        QuesitionEntity the_quesition_2 = new QuesitionEntity();
        the_quesition_2.setQuesitionId("11");
        the_quesition_2.setType("0");
        the_quesition_2.setContent("11.您容易心慌吗？");
        the_quesition_2.setAnswers(the_answer_list);
        the_quesition_2.setQue_state(0);

        QuesitionEntity the_quesition_3 = new QuesitionEntity();
        the_quesition_3.setQuesitionId("12");
        the_quesition_3.setType("0");
        the_quesition_3.setContent("12.您容易头晕或站起时晕眩吗？");
        the_quesition_3.setAnswers(the_answer_list);
        the_quesition_3.setQue_state(0);

        QuesitionEntity the_quesition_4 = new QuesitionEntity();
        the_quesition_4.setQuesitionId("13");
        the_quesition_4.setType("0");
        the_quesition_4.setContent("13.您比别人容易感冒吗？");
        the_quesition_4.setAnswers(the_answer_list);
        the_quesition_4.setQue_state(0);

        QuesitionEntity the_quesition_5 = new QuesitionEntity();
        the_quesition_5.setQuesitionId("14");
        the_quesition_5.setType("0");
        the_quesition_5.setContent("14.您喜欢安静、懒得说话吗？");
        the_quesition_5.setAnswers(the_answer_list);
        the_quesition_5.setQue_state(0);

        QuesitionEntity the_quesition_6 = new QuesitionEntity();
        the_quesition_6.setQuesitionId("15");
        the_quesition_6.setType("0");
        the_quesition_6.setContent("15.您说话声音低弱无力吗？");
        the_quesition_6.setAnswers(the_answer_list);
        the_quesition_6.setQue_state(0);

        QuesitionEntity the_quesition_7 = new QuesitionEntity();
        the_quesition_7.setQuesitionId("16");
        the_quesition_7.setType("0");
        the_quesition_7.setContent("16.您活动量稍大就容易出虚汗吗？");
        the_quesition_7.setAnswers(the_answer_list);
        the_quesition_7.setQue_state(0);

        ArrayList<QuesitionEntity> the_quesition_list = new ArrayList<QuesitionEntity>();
        the_quesition_list.add(the_quesition_0);
        the_quesition_list.add(the_quesition_1);
        the_quesition_list.add(the_quesition_2);
        the_quesition_list.add(the_quesition_3);
        the_quesition_list.add(the_quesition_4);
        the_quesition_list.add(the_quesition_5);
        the_quesition_list.add(the_quesition_6);
        the_quesition_list.add(the_quesition_7);

        // Only the question list of this page is read by initView(PageEntity).
        page = new PageEntity();
        page.setPageId("000");
        page.setStatus("0");
        page.setTitle("第一次调查问卷");
        page.setQuesitions(the_quesition_list);

        initView(page);
    }

    /**
     * Inflates one question view per entry into lly_test and records each question's icons in
     * imglist, then shows the chosen icon for picks already in temp. Views are appended without
     * clearing lly_test, so each call adds another full set.
     */
    private void initView(PageEntity page) {
        test_layout = (LinearLayout) findViewById(R.id.lly_test);
        the_quesition_list = page.getQuesitions();

        for (int i = 0; i < the_quesition_list.size(); i++) {
            que_view = xInflater.inflate(R.layout.quesition_layout, null);
            TextView txt_que = (TextView) que_view.findViewById(R.id.txt_question_item);
            LinearLayout the_answer_item_linear = (LinearLayout) que_view.findViewById(R.id.lly_answer);

            if (the_quesition_list.get(i).getType().equals("1")) {//多选
                set(txt_que, the_quesition_list.get(i).getContent(), 1);
            } else {//单选
                set(txt_que, the_quesition_list.get(i).getContent(), 0);
            }

            currentImageList = new ArrayList<>();

            //第一行布局
            LinearLayout all_answer_linear = null;
            all_answer_linear = new LinearLayout(context);
            all_answer_linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            //第二行布局
            LinearLayout next_answer_linear = null;
            next_answer_linear = new LinearLayout(context);
            next_answer_linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


            // With five answers, j runs from 0 to 5. Cells 0 to 2 go in the first row, 3 and 4 in
            // the second, and 5 is the blank cell. Both rows then hold three weight-1 cells and
            // line up column by column.
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size() + 1; j++) {//多加1个空白项用于第二行占位
                ans_view = xInflater.inflate(R.layout.answer_layout, null);
                ans_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
                //最后多出的空白项
                if (j == the_quesition_list.get(i).getAnswers().size()) {
                    next_answer_linear.addView(ans_view);
                } else {
                    final TextView txt_ans = (TextView) ans_view.findViewById(R.id.txt_answer_item);
                    ImageView imageView = (ImageView) ans_view.findViewById(R.id.image);
                    if (the_quesition_list.get(i).getType().equals("1")) {//多选
                        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    } else {//单选
                        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    }
                    Log.e("---", "------" + imageView);
                    // Icons are added only for real answers, skipping the blank cell, so an icon's
                    // index here equals the answer's index in getAnswers().
                    currentImageList.add(imageView);
                    txt_ans.setText(the_quesition_list.get(i).getAnswers().get(j).getAnswer_content());

                    LinearLayout the_answer_adn_size = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
                    // Only the lly_answer_size area takes taps. The listener keeps i and j so it
                    // can find this icon and question later.
                    the_answer_adn_size.setOnClickListener(new answerItemOnClickListener(i, j, the_quesition_list.get(i).getAnswers(), txt_ans));
                    //前3个放第一行,其余放第二行
                    if (j < 3) {
                        all_answer_linear.addView(ans_view);
                    } else {
                        next_answer_linear.addView(ans_view);
                    }
                }

            }

            the_answer_item_linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            the_answer_item_linear.setOrientation(LinearLayout.VERTICAL);
            the_answer_item_linear.addView(all_answer_linear);
            the_answer_item_linear.addView(next_answer_linear);

            // Added after the inner loop, so imglist.get(i) belongs to question i.
            imglist.add(currentImageList);

            test_layout.addView(que_view);
        }


        // Restores earlier picks: for each question and answer pair that matches a temp entry,
        // shows the chosen icon. A temp key past the last question, or a value past the last
        // answer, matches no pair and is skipped.
        for (int i = 0; i < the_quesition_list.size(); i++) {
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size(); j++) {
                for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                    if (entry.getKey() == i && entry.getValue() == j) {
                        imglist.get(i).get(j).setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.add_choose));
                    }
                }
            }
        }
    }


    /**
     * Shows the question text; for type 1 it appends a marker styled red, bold and 25 px, spanning
     * from the old text's end to the new end. For type 0 the full text equals the input, so first
     * equals the_last and the spans cover nothing. For example, "9.您容易疲乏吗？" gives 9 for both.
     */
    private void set(TextView txt, String txt_string, int type) {
        String full_string;
        if (type == 1) {
            full_string = txt_string + "*[多选题]";
        } else {
            full_string = "" + txt_string;
        }

        // 只给追加的后缀设置样式
        int first = txt_string.length();
        int the_last = full_string.length();
        SpannableString style = new SpannableString(full_string);
        style.setSpan(new AbsoluteSizeSpan(25), first, the_last,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(Typeface.BOLD), first,
                the_last, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.RED), first, the_last,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txt.setText(style);
    }

    /**
     * Posts the picks as a one-element array holding physicalType "02" and s as listQuestion, so s
     * must already be a JSON array string. On success it opens QuestionnaireThreeAc with the "sex"
     * extra this activity received. On error it shows the message and stays on this screen.
     */
    private void addPhysiquePerPoint(String s) {
        showProgressDialog();
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("userId", App.getInstance().getUser_2().userId);
        inputs.put("userName", App.getInstance().getUser_2().userName);
        inputs.put("jsonStr", "[{" +
                "\"physicalType\": \"02\"," +
                "\"listQuestion\": " + s + "}]");
        UserManager.getInstance().addPhysiquePerPoint(context, inputs, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                Intent intent = new Intent(context, QuestionnaireThreeAc.class);
                intent.putExtra("sex", getIntent().getStringExtra("sex"));
                startActivity(intent);
                hideProgressDialog();
            }

            @Override
            public void error(String string) {
                hideProgressDialog();
                dialogToast(string);
            }
        });
    }


    /**
     * Earlier answers from the server. When this list is non-empty, submit no longer requires
     * every question to have been tapped.
     */
    private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<>();

    /**
     * Fetches earlier type "02" answers and builds the page in the success callback, so the
     * question views exist only after a reply.
     */
    private void physiquePerList() {
        showProgressDialog();
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("userId", App.getInstance().getUser_2().userId);
        inputs.put("physicalType", "02");
        UserManager.getInstance().physiquePerList(context, inputs, new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
            @Override
            public void done(int i, CommonResult<PhysiquePerListEntity> result) {
                // When data is null, the questions are built with no earlier picks.
                if (result.data != null) {
                    if (result.data.listQuestion != null && result.data.listQuestion.size() > 0) {
                        listQuestionBeen.clear();
                        listQuestionBeen.addAll(result.data.listQuestion);

                        for (int j = 0; j < result.data.listQuestion.size(); j++) {
                            // Keys each entry by its position in the reply, not by its question
                            // number, and turns the stored score into an index: a score of "3"
                            // becomes 2, the third answer. A non-numeric score throws from
                            // Integer.valueOf.
                            temp.put(j, Integer.valueOf(result.data.listQuestion.get(j).questionScore) - 1);
                        }
                    }

                }
                initDate();
                hideProgressDialog();
            }

            @Override
            public void error(String string) {
                hideProgressDialog();
                dialogToast(string);
            }
        });
    }

    @Override
    public void clickRight() {
        super.clickRight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points to this instance, so destroying an older
        // instance does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    class submitOnClickListener implements View.OnClickListener {
        private PageEntity page;

        public submitOnClickListener(PageEntity page) {
            this.page = page;
        }

        /**
         * Walks the questions in order. When no earlier answers were loaded, it stops at the first
         * untouched question and sets jsonArray to null; the && check below keeps that null from
         * being read. Otherwise each question adds the answer temp names for it, at most one,
         * because temp holds one value per key.
         */
        public void onClick(View v) {
            if (the_quesition_list == null) {
                return;
            }
            boolean isOver = true;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < the_quesition_list.size(); i++) {
                the_answer_list = the_quesition_list.get(i).getAnswers();

                if (the_quesition_list.get(i).getQue_state() == 0
                        && listQuestionBeen.size() == 0) {
                    Toast.makeText(getApplicationContext(), "您的题目没有答完",
                            Toast.LENGTH_LONG).show();
                    jsonArray = null;
                    isOver = false;
                    break;
                } else {
                    for (int j = 0; j < the_answer_list.size(); j++) {
                        for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                            if (entry.getKey() == i && entry.getValue() == j) {
                                // For question index 0 and answer index 2 this gives
                                // {"questionNum":"9","questionScore":"3","questionContent":"有时(有些)"}.
                                JSONObject jsonObject = new JSONObject();

                                try {
                                    jsonObject.put("questionNum", the_quesition_list.get(i).getQuesitionId());
                                    jsonObject.put("questionScore", the_answer_list.get(j).getAnswerId());
                                    jsonObject.put("questionContent", the_answer_list.get(j).getAnswer_content());

                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            // Nothing is sent when a question was left unanswered or when no temp entry matched a
            // question and answer.
            if (isOver && jsonArray.length() > 0) {
                addPhysiquePerPoint(jsonArray.toString());
            }
        }

    }

    /**
     * Tap handler for one answer cell; i and j are the question and answer indexes fixed when the
     * page was built.
     */
    class answerItemOnClickListener implements View.OnClickListener {
        private int i;
        private int j;
        private ArrayList<AnswerEntity> the_answer_lists;
        private TextView txt = null;

        public answerItemOnClickListener(int i, int j,
                                         ArrayList<AnswerEntity> the_answer_lists, TextView txt) {
            this.i = i;
            this.j = j;
            this.the_answer_lists = the_answer_lists;
            this.txt = txt;
        }

        public void onClick(View v) {
            // Type "1" toggles the answer's ans_state and icon. These picks never reach temp, so
            // submit does not send them.
            if (the_quesition_list.get(i).getType().equals("1")) {//1,多选
                if (the_quesition_list.get(i).getAnswers().get(j).getAns_state() == 0) {
                    imglist.get(i).get(j).setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.add_choose));
                    the_quesition_list.get(i).getAnswers().get(j).setAns_state(1);
                    the_quesition_list.get(i).setQue_state(1);
                } else {
                    imglist.get(i).get(j).setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.add_no_choose));
                    the_quesition_list.get(i).getAnswers().get(j).setAns_state(0);
                    // The question is marked answered on deselect too, so it still counts as
                    // answered after every option is unticked.
                    the_quesition_list.get(i).setQue_state(1);
                }

            } else {//单选
                //清除本题所有选中状态，再记录新选项
                for (int f = 0; f < the_answer_lists.size(); f++) {
                    imglist.get(i).get(f).setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.add_no_choose));
                }

                imglist.get(i).get(j).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.add_choose));

                // Overwrites any earlier pick for question i, including one loaded from the
                // server, and marks the question answered so submit accepts it.
                temp.put(i, j);
                the_quesition_list.get(i).setQue_state(1);
            }
        }
    }
}
