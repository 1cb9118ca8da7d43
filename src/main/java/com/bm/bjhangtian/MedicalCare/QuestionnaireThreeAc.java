/*
 * Runs one questionnaire page of type "03". It first asks the server for the user's earlier
 * answers, then builds seven fixed questions that share five frequency answers, and shows them as
 * tappable rows. Earlier answers and new taps both go into temp, which maps a question's position
 * to an answer's position. imglist holds each question's answer images at those same positions, so
 * a choice can be drawn or redrawn. Submitting turns the picks in temp into a JSON array and posts
 * it, and on success opens QuestionnaireForthAc with the incoming "sex" extra. Questions exist
 * only once the initial request succeeds, because initDate runs in its success callback.
 */
package com.bm.bjhangtian.MedicalCare;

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

public class QuestionnaireThreeAc extends BaseActivity {
    private Context context;
    /**
     * Holds the most recently inflated question view, replaced on each pass of the build loop in
     * initView(PageEntity).
     */
    private View que_view;
    private View ans_view;
    /**
     * Set by initView(PageEntity); stays null until the server request succeeds, which the submit
     * listener uses to ignore early taps.
     */
    private ArrayList<QuesitionEntity> the_quesition_list;
    private ArrayList<AnswerEntity> the_answer_list;
    private LinearLayout test_layout;
    /**
     * Built in initDate; the listener attached in initView() receives its value before initDate
     * has run.
     */
    private PageEntity page;

    private LayoutInflater xInflater;//加载器

    /**
     * The outer index is the question position and the inner index is the answer position,
     * matching the keys and values of temp and the indices passed to answerItemOnClickListener.
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<ArrayList<ImageView>>();//二维集合
    private ArrayList<ImageView> imglist2;//当前题目的选项图片
    /**
     * A HashMap keeps one answer per question, so a later put for the same question replaces the
     * earlier one. It is filled from the server's earlier answers and from single-choice taps, and
     * read when restoring images and when submitting.
     */
    private HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();//<题目下标和答案下标>

    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy only if it
     * still points here.
     */
    public static QuestionnaireThreeAc instance;

    /**
     * Non-empty once the server has returned earlier answers; submit then skips its "not all
     * answered" check.
     */
    private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_questionnaire);
        context = this;
        instance = this;
        setTitleName("问卷调查");
        // Only wires the submit button and starts the request; the question rows are built later,
        // from the request callback.
        initView();
    }

    private void initView() {
        xInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Button submit = (Button) findViewById(R.id.submit);
        // Attached before any questions exist; its onClick returns at once while
        // the_quesition_list is still null.
        submit.setOnClickListener(new submitOnClickListener(page));
        physiquePerList();
    }

    /**
     * Builds the fixed question set locally instead of reading it from the response. Every
     * question gets the same answer list instance, so an ans_state change on one answer is seen
     * through all seven questions. The answer ids "1" to "5" are sent as questionScore on submit,
     * and physiquePerList maps a returned score back to a position by subtracting one.
     */
    private void initDate() {
        //17.您手脚发凉吗？
        AnswerEntity aes171 = new AnswerEntity();
        aes171.setAnswerId("1");
        aes171.setAnswer_content("没有(根本不)");
        aes171.setAns_state(0);

        AnswerEntity aes172 = new AnswerEntity();
        aes172.setAnswerId("2");
        aes172.setAnswer_content("很少(有一点)");
        aes172.setAns_state(0);

        AnswerEntity aes173 = new AnswerEntity();
        aes173.setAnswerId("3");
        aes173.setAnswer_content("有时(有些)");
        aes173.setAns_state(0);

        AnswerEntity aes174 = new AnswerEntity();
        aes174.setAnswerId("4");
        aes174.setAnswer_content("经常(相当)");
        aes174.setAns_state(0);

        AnswerEntity aes175 = new AnswerEntity();
        aes175.setAnswerId("5");
        aes175.setAnswer_content("总是(非常)");
        aes175.setAns_state(0);
        ArrayList<AnswerEntity> the_answer_lists = new ArrayList<AnswerEntity>();
        the_answer_lists.add(aes171);
        the_answer_lists.add(aes172);
        the_answer_lists.add(aes173);
        the_answer_lists.add(aes174);
        the_answer_lists.add(aes175);
        //17.您手脚发凉吗？
        QuesitionEntity the_questionnaire1 = new QuesitionEntity();
        the_questionnaire1.setQuesitionId("17");
        // Type "0" takes the single-choice path in initView(PageEntity) and in
        // answerItemOnClickListener; "1" would take the toggle path.
        the_questionnaire1.setType("0");
        the_questionnaire1.setContent("17.您手脚发凉吗？");
        the_questionnaire1.setAnswers(the_answer_lists);
        the_questionnaire1.setQue_state(0);
        //18.您胃脘部、背部 或腰膝部怕冷吗？
        QuesitionEntity the_questionnaire4 = new QuesitionEntity();
        the_questionnaire4.setQuesitionId("18");
        the_questionnaire4.setType("0");
        the_questionnaire4.setContent("18.您胃脘部、背部 或腰膝部怕冷吗？");
        the_questionnaire4.setAnswers(the_answer_lists);
        the_questionnaire4.setQue_state(0);

        //19.您感到怕冷、衣服比别人穿得多吗？
        QuesitionEntity the_questionnaire5 = new QuesitionEntity();
        the_questionnaire5.setQuesitionId("19");
        the_questionnaire5.setType("0");
        the_questionnaire5.setContent("19.您感到怕冷、衣服比别人穿得多吗？");
        the_questionnaire5.setAnswers(the_answer_lists);
        the_questionnaire5.setQue_state(0);

        //20.您冬天更怕冷，夏天不喜欢吹电扇、空调吗？
        QuesitionEntity the_questionnaire7 = new QuesitionEntity();
        the_questionnaire7.setQuesitionId("20");
        the_questionnaire7.setType("0");
        the_questionnaire7.setContent("20.您冬天更怕冷，夏天不喜欢吹电扇、空调吗？");
        the_questionnaire7.setAnswers(the_answer_lists);
        the_questionnaire7.setQue_state(0);

        //21.您比别人容易患感冒吗？
        QuesitionEntity the_questionnaire2 = new QuesitionEntity();
        the_questionnaire2.setQuesitionId("21");
        the_questionnaire2.setType("0");
        the_questionnaire2.setContent("21.您比别人容易患感冒吗？");
        the_questionnaire2.setAnswers(the_answer_lists);
        the_questionnaire2.setQue_state(0);

        //22.您吃（喝）凉的东西会感到不舒服或怕吃（喝）凉的吗？
        QuesitionEntity the_questionnaire3 = new QuesitionEntity();
        the_questionnaire3.setQuesitionId("22");
        the_questionnaire3.setType("0");
        the_questionnaire3.setContent("22.您吃（喝）凉的东西会感到不舒服或怕吃（喝）凉的吗？");
        the_questionnaire3.setAnswers(the_answer_lists);
        the_questionnaire3.setQue_state(0);

        //23.您受凉或吃（喝）凉的东西后，容易腹泻、拉肚子吗？
        QuesitionEntity the_questionnaire6 = new QuesitionEntity();
        the_questionnaire6.setQuesitionId("23");
        the_questionnaire6.setType("0");
        the_questionnaire6.setContent("23.您受凉或吃（喝）凉的东西后，容易腹泻、拉肚子吗？");
        the_questionnaire6.setAnswers(the_answer_lists);
        the_questionnaire6.setQue_state(0);

        // The order of this list fixes each question's position i, which temp keys use; restored
        // answers land on the right rows only if the server lists them in this same order.
        ArrayList<QuesitionEntity> the_questionnaire_list3 = new ArrayList<QuesitionEntity>();
        the_questionnaire_list3.add(the_questionnaire1);
        the_questionnaire_list3.add(the_questionnaire4);
        the_questionnaire_list3.add(the_questionnaire5);
        the_questionnaire_list3.add(the_questionnaire7);
        the_questionnaire_list3.add(the_questionnaire2);
        the_questionnaire_list3.add(the_questionnaire3);
        the_questionnaire_list3.add(the_questionnaire6);

        page = new PageEntity();
        page.setPageId("000");
        page.setStatus("0");
        page.setTitle("第一次调查问卷");
        page.setQuesitions(the_questionnaire_list3);
        initView(page);
    }

    /**
     * Renders each question with its answers split over two rows and records their images in
     * imglist, then marks the answers already present in temp. It appends to test_layout without
     * clearing it, so it relies on being called once per screen.
     */
    private void initView(PageEntity page) {
        test_layout = (LinearLayout) findViewById(R.id.lly_test);
        the_quesition_list = page.getQuesitions();
        for (int i = 0; i < the_quesition_list.size(); i++) {
            // Inflated without a parent, so layout params are set in code below rather than taken
            // from the parent.
            que_view = xInflater.inflate(R.layout.quesition_layout, null);
            TextView txt_question_item = (TextView) que_view
                    .findViewById(R.id.txt_question_item);

            LinearLayout lly = (LinearLayout) que_view.findViewById(R.id.lly_answer);
            if ((the_quesition_list.get(i).getType()).equals("1")) {
                set(txt_question_item, the_quesition_list.get(i).getContent(), 1);
            } else {

                set(txt_question_item, the_quesition_list.get(i).getContent(), 0);
            }
            // Each question gets a fresh image list, whose index j matches the answer index used
            // by the click listener.
            imglist2 = new ArrayList<ImageView>();
            // Two horizontal rows: lly2 takes the first three answers and lly3 the rest plus a
            // placeholder.
            LinearLayout lly2 = new LinearLayout(context);
            lly2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout lly3 = new LinearLayout(context);
            lly3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Runs one step past the last answer to add an empty placeholder view. It has no click
            // listener and no entry in imglist2.
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size() + 1; j++) {
                ans_view = xInflater.inflate(R.layout.answer_layout, null);

                // Weight 1 on every answer view splits each row evenly. With five answers the rows
                // hold 3 and 2 plus the placeholder, so both rows have three equal cells and the
                // columns line up.
                ans_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                if (j == the_quesition_list.get(i).getAnswers().size()) {
                    // 末尾多加一个空选项用于占位
                    lly3.addView(ans_view);
                } else {
                    TextView txt_answer_item = (TextView) ans_view.findViewById(R.id.txt_answer_item);
                    ImageView img = ((ImageView) ans_view.findViewById(R.id.image));
                    if ((the_quesition_list.get(i).getType()).equals("1")) {

                        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    } else {
                        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    }
                    Log.e("---", "------" + img);
                    imglist2.add(img);
                    txt_answer_item.setText(the_quesition_list.get(i).getAnswers().get(j).getAnswer_content());
                    LinearLayout lly_answer_size = (LinearLayout) ans_view
                            .findViewById(R.id.lly_answer_size);

                    // The listener gets positions i and j, not the entity ids, so they index
                    // straight into the_quesition_list, imglist and temp.
                    lly_answer_size
                            .setOnClickListener(new answerItemOnClickListener(i, j, the_quesition_list.get(i).getAnswers(), txt_answer_item));
                    // With five answers, positions 0 to 2 go to the top row and 3 to 4 to the
                    // bottom row.
                    if (j < 3) {
                        lly2.addView(ans_view);
                    } else {
                        lly3.addView(ans_view);
                    }
                }
            }

            lly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lly.setOrientation(LinearLayout.VERTICAL);
            lly.addView(lly2);
            lly.addView(lly3);
            imglist.add(imglist2);
            test_layout.addView(que_view);
        }
        // Restores earlier choices drawn from temp. For example, temp {0→2} marks the third image
        // of the first question. Keys or values outside the question or answer ranges match
        // nothing and are ignored. que_state is not set here, so restored questions still count as
        // unanswered.
        for (int i = 0; i < the_quesition_list.size(); i++) {

            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size(); j++) {
                for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                    if (entry.getKey() == i && entry.getValue() == j) {
                        imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    }
                }

            }
        }
    }

    /**
     * Appends "*[多选题]" when choose is 1 and styles only that suffix in red bold at 25 px. Example:
     * a 10-character question gives a 16-character text with spans over 10 to 16. When choose is
     * 0, start equals end and the spans cover no characters, so the text shows unstyled.
     */
    private void set(TextView txt, String quesition, int choose) {
        String quesition2 = "";
        if (choose == 1) {
            quesition2 = quesition + "*[多选题]";
        } else {
            quesition2 += quesition;
        }
        int start = quesition.length();
        int end = quesition2.length();
        Spannable span = new SpannableString(quesition2);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(25);
        span.setSpan(absoluteSizeSpan, start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        span.setSpan(styleSpan, start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);// 给定义的字符串单独设置颜色
        span.setSpan(colorSpan, start, end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txt.setText(span);
    }

    //答案点击
    class answerItemOnClickListener implements View.OnClickListener {
        private int questionId;
        private int answerId;
        private ArrayList<AnswerEntity> the_answer_lists;
        private TextView txt;

        public answerItemOnClickListener(int questionId, int answerId, ArrayList<AnswerEntity> the_answer_lists, TextView txt) {
            super();
            this.questionId = questionId;
            this.answerId = answerId;
            this.the_answer_lists = the_answer_lists;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {

            // Type "1" toggles the tapped answer's ans_state and image on its own, without
            // touching other answers or temp.
            if ((the_quesition_list.get(questionId).getType()).equals("1")) {
                if (the_quesition_list.get(questionId).getAnswers().get(answerId).getAns_state() == 0) {

                    imglist.get(questionId).get(answerId).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    the_quesition_list.get(questionId).getAnswers().get(answerId).setAns_state(1);
                    // que_state becomes 1 even when an answer is deselected, so a question that
                    // has been tapped counts as answered.
                    the_quesition_list.get(questionId).setQue_state(1);
                } else {
                    imglist.get(questionId).get(answerId).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    the_quesition_list.get(questionId).getAnswers().get(answerId).setAns_state(0);
                    the_quesition_list.get(questionId).setQue_state(1);
                }

            } else {
                // Single choice clears every image of this question before marking the tapped one,
                // so only one appears selected.
                for (int k = 0; k < the_answer_lists.size(); k++) {
                    imglist.get(questionId).get(k).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }
                imglist.get(questionId).get(answerId).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                // Replaces any earlier answer for this question, including one restored from the
                // server.
                temp.put(questionId, answerId);
                the_quesition_list.get(questionId).setQue_state(1);
            }
        }
    }

    /*
    提交数据
     */
    class submitOnClickListener implements View.OnClickListener {
        private PageEntity page;

        public submitOnClickListener(PageEntity page) {
            super();
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            if (the_quesition_list == null) {
                return;
            }
            boolean istrue = true;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < the_quesition_list.size(); i++) {
                the_answer_list = the_quesition_list.get(i).getAnswers();
                // The "not all answered" check only applies when the server returned no earlier
                // answers; restored answers leave que_state at 0, so without this second condition
                // a user could not resubmit them unchanged. The loop stops at the first unanswered
                // question and nothing is sent.
                if (the_quesition_list.get(i).getQue_state() == 0 && listQuestionBeen.size() == 0) {
                    istrue = false;
                    Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();

                    break;
                }
                // Each answer position is matched against temp, and temp holds one value per key,
                // so at most one object is added per question. Example: temp {1→4} adds
                // questionNum "18" with questionScore "5".
                for (int answerCount = 0; answerCount < the_answer_list.size(); answerCount++) {
                    for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                        if (entry.getKey() == i && entry.getValue() == answerCount) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("questionNum", the_quesition_list.get(i).getQuesitionId());
                                jsonObject.put("questionScore", the_answer_list.get(answerCount).getAnswerId());
                                jsonObject.put("questionContent", the_answer_list.get(answerCount).getAnswer_content());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Nothing is sent when no picks were found, even if the check above passed.
            if (istrue && jsonArray.length() > 0) {
                addPhysiquePerPoint(jsonArray.toString());
            }
        }
    }


    /**
     * Wraps the answer array in a one-element array tagged with physicalType "03", e.g.
     * [{"physicalType": "03","listQuestion": [{"questionNum":"17",...}]}], and sends it with the
     * user's id and name.
     */
    private void addPhysiquePerPoint(final String data) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("jsonStr", "[{\"physicalType\": \"03\",\"listQuestion\": " + data + "}]");

        UserManager.getInstance().addPhysiquePerPoint(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult baseResult) {
                // On success moves on to the next questionnaire page, passing along the "sex"
                // extra this activity received; this activity is not finished.
                Intent intent = new Intent(context, QuestionnaireForthAc.class);
                intent.putExtra("sex", getIntent().getStringExtra("sex"));
                startActivity(intent);
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    /*
    体质检测初始化数据
     */
    private void physiquePerList() {
        // Fetches the user's saved answers for type "03". Both initial state and the question rows
        // depend on its success callback.
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("physicalType", "03");

        UserManager.getInstance().physiquePerList(context, params, new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
            @Override
            public void done(int i, CommonResult<PhysiquePerListEntity> physiquePerListEntityCommonResult) {
                // Without data the questionnaire is built with no earlier answers.
                if (physiquePerListEntityCommonResult.data != null) {
                    if (physiquePerListEntityCommonResult.data.listQuestion != null && physiquePerListEntityCommonResult.data.listQuestion.size() > 0) {
                        listQuestionBeen.clear();
                        listQuestionBeen.addAll(physiquePerListEntityCommonResult.data.listQuestion);
                        for (int i1 = 0; i1 < physiquePerListEntityCommonResult.data.listQuestion.size(); i1++) {
                            // A saved score is an answer id from 1 to 5, so subtracting one gives
                            // the answer position, e.g. "3" becomes 2. The key is the position in
                            // the server's list, not its questionNum. A non-numeric score makes
                            // Integer.valueOf throw NumberFormatException.
                            temp.put(i1, Integer.valueOf(physiquePerListEntityCommonResult.data.listQuestion.get(i1).questionScore) - 1);
                            //确定选项；
                        }
                    }
                }
                // Runs after temp is filled, so initView(PageEntity) can mark the restored choices
                // as it builds the rows.
                initDate();//加载数据
                hideProgressDialog();
            }

            @Override
            public void error(String s) {
                // On failure initDate never runs, so no questions are shown and submit stays
                // inert.
                hideProgressDialog();
                dialogToast(s);
            }
        });
    }

    @Override
    public void clickRight() {
        super.clickRight();
    }

    @Override
    protected void onDestroy() {
        // Checks identity so that a newer instance already stored in the static field is not
        // cleared by an older one being destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
