/*
 * Shows a fixed eight-question, five-option questionnaire, restores any answers the server already
 * holds, and uploads the chosen answers. Startup calls physiquePerList, whose callback fills temp
 * from the saved scores and then calls initDate, which builds the questions and passes them to
 * initView(PageEntity) to inflate the rows and re-mark the saved choices. Answer clicks update
 * temp and the icons kept in imglist. The submit click turns temp into a JSON array for
 * addPhysiquePerPoint, which opens QuestionnaireTwoAc when the upload succeeds. The right title
 * button, once confirmed through mHandler, wipes the saved points, clears all local state and
 * reloads from the server.
 */
package com.bm.bjhangtian.MedicalCare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bm.dialog.UtilDialog;
import com.bm.entity.AnswerEntity;
import com.bm.entity.PageEntity;
import com.bm.entity.PhysiquePerListEntity;
import com.bm.entity.QuesitionEntity;
import com.bm.util.WeakHandler;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//问卷调查
public class QuestionnaireAc extends BaseActivity {
    private LinearLayout test_layout;
    private ArrayList<QuesitionEntity> the_quesition_list;
    private Context context;
    private ArrayList<AnswerEntity> the_answer_list;
    private LayoutInflater xInflater;
    /**
     * Choice icons indexed as [question position][answer position], filled in the same order that
     * initView inflates the rows; the click and restore code index straight into it, so it must be
     * emptied before the rows are rebuilt.
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<ArrayList<ImageView>>();
    /**
     * Icon row of the question that initView is currently inflating; it is appended to imglist
     * once that question is done.
     */
    private ArrayList<ImageView> imglist2;
    /**
     * Answers already saved on the server; while it is non-empty, the submit check no longer
     * requires every question to be clicked in this session.
     */
    private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<PhysiquePerListEntity.ListQuestionBean>();
    private View ans_view;
    private View que_view;
    /**
     * Built by initDate; it stays null until the first server callback has run.
     */
    private PageEntity page;
    /**
     * <题目序号, 所选答案序号>
     */
    private HashMap<Integer, Integer> temp = new HashMap<>();
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the most recently created screen
     * while that screen is alive.
     */
    public static QuestionnaireAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_questionnaire);
        context=this;
        instance=this;
        setTitleName("问卷调查");
        initView();
    }

    private void initView() {
        xInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Button button=(Button)findViewById(R.id.submit);
        button.setOnClickListener(new submitOnClickListener(page));
        // The request is asynchronous, so the question views are built only from its callback, not
        // here.
        physiquePerList();
    }

    /**
     * Builds the questionnaire in code: eight single-choice questions (type "0") that all share
     * one five-item answer list. The answer ids "1" to "5" equal each answer's position plus one,
     * which is the mapping that physiquePerList and the submit code rely on.
     */
    private void initDate() {
        AnswerEntity answer = new AnswerEntity();
        answer.setAnswerId("1");
        answer.setAnswer_content("没有(根本不)");
        answer.setAns_state(0);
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
        ArrayList<AnswerEntity> answers = new ArrayList<>();
        answers.add(answer);
        answers.add(answer2);
        answers.add(answer3);
        answers.add(answer4);
        answers.add(answer5);
        QuesitionEntity quesition = new QuesitionEntity();
        quesition.setQuesitionId("1");
        quesition.setType("0");
        quesition.setContent("1.您精力充沛吗？");
        quesition.setAnswers(answers);
        quesition.setQue_state(0);
        QuesitionEntity quesition2 = new QuesitionEntity();
        quesition2.setQuesitionId("2");
        quesition2.setType("0");
        quesition2.setContent("2.您容易疲乏吗？");
        // The same answers list instance goes to every question, so an ans_state change on one
        // answer shows on all eight; only the multi-choice branch of the click handler writes
        // ans_state.
        quesition2.setAnswers(answers);
        quesition2.setQue_state(0);
        QuesitionEntity quesition3 = new QuesitionEntity();
        quesition3.setQuesitionId("3");
        quesition3.setType("0");
        quesition3.setContent("3.您说话声音低弱无力吗？");
        quesition3.setAnswers(answers);
        quesition3.setQue_state(0);
        QuesitionEntity quesition4 = new QuesitionEntity();
        quesition4.setQuesitionId("4");
        quesition4.setType("0");
        quesition4.setContent("4.您感到闷闷不 乐、情绪低沉吗？");
        quesition4.setAnswers(answers);
        quesition4.setQue_state(0);
        QuesitionEntity quesition5 = new QuesitionEntity();
        quesition5.setQuesitionId("5");
        quesition5.setType("0");
        quesition5.setContent("5.您比一般人耐受不了寒冷（冬天的寒冷，夏天的冷空调、电扇等）吗？");
        quesition5.setAnswers(answers);
        quesition5.setQue_state(0);
        QuesitionEntity quesition6 = new QuesitionEntity();
        quesition6.setQuesitionId("6");
        quesition6.setType("0");
        quesition6.setContent("6.您能适应外界自然和社会环境的变化吗？");
        quesition6.setAnswers(answers);
        quesition6.setQue_state(0);
        QuesitionEntity quesition7 = new QuesitionEntity();
        quesition7.setQuesitionId("7");
        quesition7.setType("0");
        quesition7.setContent("7.您容易失眠吗？");
        quesition7.setAnswers(answers);
        quesition7.setQue_state(0);
        QuesitionEntity quesition8 = new QuesitionEntity();
        quesition8.setQuesitionId("8");
        quesition8.setType("0");
        quesition8.setContent("8.您容易忘事（健忘）吗？");
        quesition8.setAnswers(answers);
        quesition8.setQue_state(0);
        ArrayList<QuesitionEntity> quesitions = new ArrayList<QuesitionEntity>();
        quesitions.add(quesition);
        quesitions.add(quesition2);
        quesitions.add(quesition3);
        quesitions.add(quesition4);
        quesitions.add(quesition5);
        quesitions.add(quesition6);
        quesitions.add(quesition7);
        quesitions.add(quesition8);
        page = new PageEntity();
        page.setPageId("000");
        page.setStatus("0");
        page.setTitle("第一次调查问卷");
        page.setQuesitions(quesitions);
        initView(page);
    }

    /**
     * Inflates one question view per entry and builds its answer cells, then marks the answers
     * recorded in temp. It appends to imglist and test_layout, so callers must clear both before
     * calling it a second time.
     */
    private void initView(PageEntity entity) {
        test_layout = (LinearLayout) findViewById(R.id.lly_test);
        //初始化整套测试和每一题动态添加到布局中
        the_quesition_list = entity.getQuesitions();
        for (int i = 0; i < the_quesition_list.size(); i++) {
            que_view = xInflater.inflate(R.layout.quesition_layout, null);
            TextView question = (TextView) que_view.findViewById(R.id.txt_question_item);
            LinearLayout lll = (LinearLayout) que_view.findViewById(R.id.lly_answer);
            //将问题显示出来
            if (the_quesition_list.get(i).getType().equals("1")) {
                set(question, the_quesition_list.get(i).getContent(), 1);
            } else {
                set(question, the_quesition_list.get(i).getContent(), 0);
            }
            imglist2 = new ArrayList<ImageView>();
            //建两个LinearLayout存放answer（一个是前3个答案，一个是后2个）
            LinearLayout lly0 = new LinearLayout(context);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lly0.setLayoutParams(layout);
            LinearLayout lly1 = new LinearLayout(context);
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lly1.setLayoutParams(layout1);
            // Runs one step past the last answer: with five answers, j 0–2 go into the first row,
            // j 3–4 into the second, and j 5 adds an empty cell that gives the second row three
            // equal-weight slots, matching the first.
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size() + 1; j++) {
                ans_view = xInflater.inflate(R.layout.answer_layout, null);
                ans_view.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                if (j == the_quesition_list.get(i).getAnswers().size()) {
                    lly1.addView(ans_view);
                } else {
                    TextView txt_answer = (TextView) ans_view.findViewById(R.id.txt_answer_item);
                    ImageView image = (ImageView) ans_view.findViewById(R.id.image);
                    if (the_quesition_list.get(i).getType().equals("1")) {
                        image.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    } else {
                        image.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    }
                    Log.e("---", "------" + image);
                    imglist2.add(image);
                    txt_answer.setText(the_quesition_list.get(i).getAnswers().get(j).getAnswer_content());
                    LinearLayout ln_answer_size = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
                    // The listener records the question and answer positions, so clicks resolve
                    // through the_quesition_list and imglist by index.
                    ln_answer_size.setOnClickListener(new answerItemOnClickListener(i, j, the_quesition_list.get(i).getAnswers(), txt_answer));
                    if (j < 3) {//将答案添加到lly0
                        lly0.addView(ans_view);
                    } else {//将答案添加到lly1
                        lly1.addView(ans_view);
                    }
                }
            }
            lll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lll.setOrientation(LinearLayout.VERTICAL);
            lll.addView(lly0);
            lll.addView(lly1);
            // Added after the inner loop so that imglist position i matches question position i.
            imglist.add(imglist2);
            test_layout.addView(que_view);
        }
        //恢复已选的答案
        for (int i = 0; i < the_quesition_list.size(); i++) {
            for (int k = 0; k < the_quesition_list.get(i).getAnswers().size(); k++) {
                for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                    if ((entry.getKey() == i) && entry.getValue() == k) {
                        imglist.get(i).get(k).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    }
                }
            }
        }
    }

    /**
     * 显示是那一类 单选（默认）还是多选
     */
    private void set(TextView tv, String s, int i) {
        SpannableString sps;
        int start = s.length();
        if (i == 1) {
            s = s + "*[多选题]";
        } else {
            s = "" + s;
        }

        int end = s.length();
        // 创建一个 SpannableString对象
        sps = new SpannableString(s);
        // 设置字体大小 （绝对值,单位：像素）
        sps.setSpan(new AbsoluteSizeSpan(25), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置字体（BOLD,BOLD_ITALIC,ITALIC,NORMAL,默认NORMAL）
        sps.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 设置字体颜色
        sps.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 将此SpannableString设置为TextView要显示的内容
        tv.setText(sps);
    }

    /**
     * Click handler for one answer cell, bound to question position i and answer position j.
     */
    class answerItemOnClickListener implements View.OnClickListener {
        private TextView txt;
        private ArrayList<AnswerEntity> the_answer_lists;
        private int i;
        private int j;

        public answerItemOnClickListener(int i, int j, ArrayList<AnswerEntity> the_answer_lists, TextView txt) {
            this.i = i;
            this.j = j;
            this.the_answer_lists = the_answer_lists;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {
            // Multi-choice toggles this answer's ans_state and icon without touching temp.
            // Single-choice clears every icon in the row, marks the clicked one and overwrites
            // temp, so each question keeps at most one selection.
            if (the_quesition_list.get(i).getType().equals("1")) {
                //多选
                if (the_quesition_list.get(i).getAnswers().get(j).getAns_state() == 0) {
                    imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    the_quesition_list.get(i).getAnswers().get(j).setAns_state(1);
                    the_quesition_list.get(i).setQue_state(1);
                } else {
                    imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    the_quesition_list.get(i).getAnswers().get(j).setAns_state(0);
                    the_quesition_list.get(i).setQue_state(1);
                }
            } else {
                //单选
                for (int k = 0; k < the_answer_lists.size(); k++) {
                    // Every icon in the row is reset first, so switching answers leaves exactly
                    // one marked.
                    imglist.get(i).get(k).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }
                imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                // The question stays marked as answered, which is what the submit check reads.
                temp.put(i, j);
                the_quesition_list.get(i).setQue_state(1);
            }
        }
    }

    /**
     * Validates and serialises the answers; it reads the activity's fields rather than the page it
     * was constructed with.
     */
    class submitOnClickListener implements View.OnClickListener {
        private PageEntity page;

        public submitOnClickListener(PageEntity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Guards against clicks made before the server callback has built the questions.
            if (the_quesition_list == null) {
                return;
            }
            boolean complete = true;
            JSONArray jsonarr = new JSONArray();
            for (int k = 0; k < the_quesition_list.size(); k++) {
                the_answer_list = the_quesition_list.get(k).getAnswers();
                // A question counts as unanswered only when it was not clicked in this session and
                // the server returned no saved answers; the first such question stops the loop.
                if (the_quesition_list.get(k).getQue_state() == 0 && listQuestionBeen.size() == 0) {
                    Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
                    complete = false;
                    // Nulling the array is harmless here: complete is false, so the length() call below
                    // is short-circuited.
                    jsonarr = null;
                    break;
                }
                // Emits one object per temp entry that matches (question k, answer l). temp holds
                // one value per key, so each question contributes at most one object, in question
                // order. For example, entry (0, 2) gives questionNum "1", questionScore "3" and
                // questionContent "有时(有些)".
                for (int l = 0; l < the_answer_list.size(); l++) {
                    for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                        if (entry.getKey() == k && entry.getValue() == l) {
                            JSONObject entry1 = new JSONObject();
                            try {
                                entry1.put("questionNum", the_quesition_list.get(k).getQuesitionId());
                                entry1.put("questionScore", the_answer_list.get(l).getAnswerId());
                                entry1.put("questionContent", the_answer_list.get(l).getAnswer_content());
                                jsonarr.put(entry1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Nothing is sent when no single-choice answer was recorded in temp.
            if (complete && jsonarr.length() > 0) {
                addPhysiquePerPoint(jsonarr.toString());
            }
        }
    }


    /**
     * Uploads the answers under physical type "01". The array is wrapped as the listQuestion of a
     * one-element array, giving for example [{"physicalType": "01","listQuestion":
     * [{"questionNum":"1","questionScore":"3",...}]}].
     */
    private void addPhysiquePerPoint(String jsonStr) {
        showProgressDialog();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", App.getInstance().getUser_2().userId);
        requestParams.put("userName", App.getInstance().getUser_2().userName);
        requestParams.put("jsonStr", "[{\"physicalType\": \"01\",\"listQuestion\": " + jsonStr + "}]");
        UserManager.getInstance().addPhysiquePerPoint(context, requestParams,
                new ServiceCallback<BaseResult>() {
                    @Override
                    public void done(int resultCode, BaseResult result) {
                        Intent it = new Intent(context, QuestionnaireTwoAc.class);
                        it.putExtra("sex", getIntent().getStringExtra("sex"));
                        startActivity(it);
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String strErrorMsg) {
                        hideProgressDialog();
                        dialogToast(strErrorMsg);
                    }
                });

    }

    /**
     * Fetches the saved answers for physical type "01" and then always builds the page through
     * initDate, whether or not data was returned.
     */
    private void physiquePerList() {
        showProgressDialog();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", App.getInstance().getUser_2().userId);
        requestParams.put("physicalType", "01");
        UserManager.getInstance().physiquePerList(context, requestParams,
                new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
                    @Override
                    public void done(int resultCode, CommonResult<PhysiquePerListEntity> result) {
                        if (result.data != null) {
                            // The reset option appears only when the server flags the test as
                            // complete.
                            if ("1".equals(getNullData(result.data.testCompleteFlg))) {
                                setRightName("重置");
                            } else {
                                setRightName("");
                            }


                            if (result.data.listQuestion != null && result.data.listQuestion.size() > 0) {
                                listQuestionBeen.clear();
                                listQuestionBeen.addAll(result.data.listQuestion);
                                // The key is the list position, not questionNum, so the server
                                // list must follow question order; questionScore must parse as an
                                // integer. A score of "3" is stored as answer position 2, because
                                // the answer ids equal position plus one.
                                for (int i = 0; i < result.data.listQuestion.size(); i++) {
                                    temp.put(i, Integer.valueOf(result.data.listQuestion.get(i).questionScore) - 1);
                                }
                            }
                            initDate();
                        } else {
                            setRightName("");
                            initDate();
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void error(String strErrorMsg) {
                        hideProgressDialog();
                        dialogToast(strErrorMsg);
                    }
                });
    }


    /**
     * Deletes the saved answers on the server, then rebuilds the screen from scratch.
     */
    private void cleanPhysiquePerPoint() {
        showProgressDialog();
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().cleanPhysiquePerPoint(context, requestParams,
                new ServiceCallback<BaseResult>() {
                    @Override
                    public void done(int resultCode, BaseResult result) {
                        hideProgressDialog();
                        setRightName("");
                        // All local state is cleared before reloading; otherwise the stale entries
                        // in temp, imglist and test_layout would be restored or appended next to
                        // the rebuilt views.
                        temp.clear();
                        listQuestionBeen.clear();
                        imglist.clear();
                        test_layout.removeAllViews();
                        // Re-fetches the (now empty) saved answers, which calls initDate and
                        // initView again.
                        physiquePerList();
                    }

                    @Override
                    public void error(String strErrorMsg) {
                        hideProgressDialog();
                        dialogToast(strErrorMsg);
                    }
                });
    }

    @Override
    public void clickRight() {
        super.clickRight();
        // Asks for confirmation and hands mHandler to the dialog along with code 101, which the
        // handler below maps to the reset.
        UtilDialog.dialogTwoBtn(context, "取消", "确定", mHandler, 101, "", "确定要重置所有已答的问题？");
    }


    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only code 101 is handled; it starts the server-side reset. Returning false leaves
            // the message unmarked as handled.
            switch (msg.what) {
                case 101:
                    cleanPhysiquePerPoint();
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this screen, so a newer instance
        // set by its own onCreate is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
