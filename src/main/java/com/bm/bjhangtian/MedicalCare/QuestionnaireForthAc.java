/*
 * Builds one page of a body-constitution questionnaire (questions 24 to 31, physical type "04"),
 * pre-selects answers the user saved before, and submits the chosen answers before opening the
 * next questionnaire screen. The flow is as follows: physiquePerList fetches saved answers into
 * temp, then initDate builds the questions, then initView(PageEntity) inflates the views and
 * restores selections from temp. Answer clicks update the views and temp, and the submit listener
 * turns temp into JSON for addPhysiquePerPoint. The question list, imglist and temp are all
 * indexed by the same question position, so they must stay aligned.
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireForthAc extends BaseActivity {
    private Context context;
    private LayoutInflater xInflater;
    private View que_view, ans_view;
    private LinearLayout test_layout;
    private PageEntity page;
    private ArrayList<QuesitionEntity> the_quesition_list;
    private ArrayList<AnswerEntity> the_answer_list;
    /**
     * One list of answer icons per question, in question order; imglist.get(i).get(j) is the icon
     * of answer j of question i, used both for restoring and for toggling the checked drawable.
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<ArrayList<ImageView>>();
    private ArrayList<ImageView> imglist2;
    /**
     * Maps a question index to its chosen answer index (both zero-based). Only single-choice
     * clicks and the server's saved answers write to it, and the submit listener reads only this
     * map, so a question becomes part of the payload only through an entry here.
     */
    private HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only when it
     * still points to this instance.
     */
    public static QuestionnaireForthAc instance;
    /**
     * Answers saved on the server for this type; when it is non-empty, the submit check for
     * unanswered questions is skipped.
     */
    private ArrayList<PhysiquePerListEntity.ListQuestionBean>listQuestionBeen=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up the submit button and
        // the question container with findViewById.
        contentView(R.layout.ac_questionnaire);
        context = this;
        instance = this;
        setTitleName("问卷调查");
        initView();
    }

    private void initView() {
        xInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new submitOnClickListener(page));
        // The questions are not built here but in the network callback, so until physiquePerList
        // returns, the_quesition_list is null and submit does nothing.
        physiquePerList();
    }

    /**
     * Builds the fixed page of eight single-choice questions (type "0"), each with the five
     * frequency answers whose ids "1" to "5" are sent later as questionScore, then renders them.
     */
    private void initDate() {
        AnswerEntity answerEntity1 = new AnswerEntity();
        answerEntity1.setAnswerId("1");
        answerEntity1.setAnswer_content("没有(根本不)");
        answerEntity1.setAns_state(0);
        AnswerEntity answerEntity2 = new AnswerEntity();
        answerEntity2.setAnswerId("2");
        answerEntity2.setAnswer_content("很少(有一点)");
        answerEntity2.setAns_state(0);
        AnswerEntity answerEntity3 = new AnswerEntity();
        answerEntity3.setAnswerId("3");
        answerEntity3.setAnswer_content("有时(有些)");
        answerEntity3.setAns_state(0);
        AnswerEntity answerEntity4 = new AnswerEntity();
        answerEntity4.setAnswerId("4");
        answerEntity4.setAnswer_content("经常(相当)");
        answerEntity4.setAns_state(0);
        AnswerEntity answerEntity5 = new AnswerEntity();
        answerEntity5.setAnswerId("5");
        answerEntity5.setAnswer_content("总是(非常)");
        answerEntity5.setAns_state(0);
        ArrayList<AnswerEntity> answerlist = new ArrayList<AnswerEntity>();
        answerlist.add(answerEntity1);
        answerlist.add(answerEntity2);
        answerlist.add(answerEntity3);
        answerlist.add(answerEntity4);
        answerlist.add(answerEntity5);
        QuesitionEntity quesitionEntity22 = new QuesitionEntity();
        quesitionEntity22.setQuesitionId("24");
        quesitionEntity22.setType("0");
        quesitionEntity22.setContent("24.您感到手脚心发热吗？");
        // Every question receives the same answerlist object, so an ans_state set through one
        // question is seen through all of them; only the multi-choice branch of the click listener
        // sets ans_state.
        quesitionEntity22.setAnswers(answerlist);
        quesitionEntity22.setQue_state(0);
        QuesitionEntity quesitionEntity23 = new QuesitionEntity();
        quesitionEntity23.setQuesitionId("25");
        quesitionEntity23.setType("0");
        quesitionEntity23.setContent("25.您感觉身体、脸上发热吗？");
        quesitionEntity23.setAnswers(answerlist);
        quesitionEntity23.setQue_state(0);
        QuesitionEntity quesitionEntity24 = new QuesitionEntity();
        quesitionEntity24.setQuesitionId("26");
        quesitionEntity24.setType("0");
        quesitionEntity24.setContent("26.您皮肤或口唇干吗？");
        quesitionEntity24.setAnswers(answerlist);
        quesitionEntity24.setQue_state(0);
        QuesitionEntity quesitionEntity25 = new QuesitionEntity();
        quesitionEntity25.setQuesitionId("27");
        quesitionEntity25.setType("0");
        quesitionEntity25.setContent("27.您口唇的颜色比一般人红吗？");
        quesitionEntity25.setAnswers(answerlist);
        quesitionEntity25.setQue_state(0);
        QuesitionEntity quesitionEntity26 = new QuesitionEntity();
        quesitionEntity26.setQuesitionId("28");
        quesitionEntity26.setType("0");
        quesitionEntity26.setContent("28.您容易便秘或大便干燥吗？");
        quesitionEntity26.setAnswers(answerlist);
        quesitionEntity26.setQue_state(0);
        QuesitionEntity quesitionEntity27 = new QuesitionEntity();
        quesitionEntity27.setQuesitionId("29");
        quesitionEntity27.setType("0");
        quesitionEntity27.setContent("29.您面部两颧潮红或偏红吗？");
        quesitionEntity27.setAnswers(answerlist);
        quesitionEntity27.setQue_state(0);
        QuesitionEntity quesitionEntity28 = new QuesitionEntity();
        quesitionEntity28.setQuesitionId("30");
        quesitionEntity28.setType("0");
        quesitionEntity28.setContent("30.您感到眼睛干涩吗？");
        quesitionEntity28.setAnswers(answerlist);
        quesitionEntity28.setQue_state(0);
        QuesitionEntity quesitionEntity29 = new QuesitionEntity();
        quesitionEntity29.setQuesitionId("31");
        quesitionEntity29.setType("0");
        quesitionEntity29.setContent("31.您感到口干咽燥、总想喝水吗？");
        quesitionEntity29.setAnswers(answerlist);
        quesitionEntity29.setQue_state(0);
        ArrayList<QuesitionEntity> quesitionlist = new ArrayList<QuesitionEntity>();
        quesitionlist.add(quesitionEntity22);
        quesitionlist.add(quesitionEntity23);
        quesitionlist.add(quesitionEntity24);
        quesitionlist.add(quesitionEntity25);
        quesitionlist.add(quesitionEntity26);
        quesitionlist.add(quesitionEntity27);
        quesitionlist.add(quesitionEntity28);
        quesitionlist.add(quesitionEntity29);
        page = new PageEntity();
        page.setPageId("000");
        page.setStatus("0");
        page.setTitle("第一次调查问卷");
        page.setQuesitions(quesitionlist);
        // Rendering happens only after the page is built, and this call comes from the
        // physiquePerList callback, so temp already holds the saved answers when the restore loop
        // runs.
        initView(page);
    }

    /**
     * Inflates one question block per question into lly_test, lays the answers out in two rows,
     * records each answer icon in imglist, and then checks the icons named by temp.
     */
    private void initView(PageEntity p) {
        test_layout = (LinearLayout) findViewById(R.id.lly_test);
        the_quesition_list = p.getQuesitions();
        for (int i = 0; i < the_quesition_list.size(); i++) {
            //问题
            que_view = xInflater.inflate(R.layout.quesition_layout, null);
            TextView TextViewquestion = (TextView) que_view.findViewById(R.id.txt_question_item);
            LinearLayout ll = (LinearLayout) que_view.findViewById(R.id.lly_answer);
            //判断问题类型（多选或单选）
            if (the_quesition_list.get(i).getType().equals("1")) {
                set(TextViewquestion, the_quesition_list.get(i).getContent(), 1);
            } else {
                set(TextViewquestion, the_quesition_list.get(i).getContent(), 0);
            }
            // A fresh icon list per question; it is added to imglist after the answers, keeping
            // imglist index-aligned with the_quesition_list.
            imglist2 = new ArrayList<ImageView>();
            LinearLayout line1 = new LinearLayout(context);
            line1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout line2 = new LinearLayout(context);
            line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            //答案
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size() + 1; j++) {
                ans_view = xInflater.inflate(R.layout.answer_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                ans_view.setLayoutParams(params);
                // The blank cell is neither added to imglist2 nor given a click listener, so
                // answer indices j in imglist and in the listeners stay 0 to size-1.
                if (j == the_quesition_list.get(i).getAnswers().size()) {
                    line2.addView(ans_view);
                } else {
                    final TextView answer = (TextView) ans_view.findViewById(R.id.txt_answer_item);
                    ImageView img = (ImageView) ans_view.findViewById(R.id.image);
                    if (the_quesition_list.get(i).getType().equals("1")) {
                        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    } else {
                        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    }
                    Log.e("---", "------" + img);
                    imglist2.add(img);
                    answer.setText(the_quesition_list.get(i).getAnswers().get(j).getAnswer_content());
                    LinearLayout line = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
                    line.setOnClickListener(new answerItemOnClickListener(i, j, the_quesition_list.get(i).getAnswers(), answer));
                    // The first three answers go to the top row and the rest to the bottom row;
                    // for five answers, indices 0 to 2 are on top and 3 and 4 below.
                    if (j < 3) {
                        line1.addView(ans_view);
                    } else {
                        line2.addView(ans_view);
                    }
                }
            }
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(line1);
            ll.addView(line2);
            // Must run once per question, even with no answers, or imglist.get(i) would point to
            // the wrong question's icons.
            imglist.add(imglist2);
            test_layout.addView(que_view);
        }
        // 恢复已保存的答案选中状态
        for (int i = 0; i < the_quesition_list.size(); i++) {
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size(); j++) {
                Iterator iter = temp.entrySet().iterator();
                while (iter.hasNext()) {
                    HashMap.Entry entry = (HashMap.Entry) iter.next();
                    int key = (Integer) entry.getKey();
                    int val = (Integer) entry.getValue();
                    if (key == i && val == j) {
                        imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    }
                }
            }
        }
    }

    /**
     * 字体设置
     */
    private void set(TextView textView, String question, int i) {
        // Appends "*[多选题]" only when i is 1 (multi-choice) and styles just the appended part, from
        // the end of the question text to the end of the whole string, at 25 px, bold and red. For
        // a single-choice question, start and end are equal, so the spans cover no characters.
        String type, txt;
        if (i == 1) {
            type = "*[多选题]";
            txt = question + type;
        } else {
            txt = question + "";
        }
        int startIndex = question.length();
        int endIndex = txt.length();
        Spannable fs = new SpannableString(txt);// 定义SpannableString
        fs.setSpan(new AbsoluteSizeSpan(25), startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 设置字体大小
        fs.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 设置字体样式为粗体
        fs.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 设置字体颜色
        textView.setText(fs);// 将最终的结果显示在TextView上
    }

    // 右上角按钮的单击方法，子类可重写此方法
    @Override
    public void clickRight() {
        super.clickRight();
    }

    /**
     * Handles a tap on answer j of question i, using the index pair to reach both the model and
     * the icon in imglist.
     */
    class answerItemOnClickListener implements View.OnClickListener {
        private int i;
        private int j;
        private TextView txt;
        private ArrayList<AnswerEntity> the_answer_lists;

        public answerItemOnClickListener(int i, int j, ArrayList<AnswerEntity> the_answer_lists, TextView txt) {
            this.i = i;
            this.j = j;
            this.the_answer_lists = the_answer_lists;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {
            //判断是单选还是多选
            if (the_quesition_list.get(i).getType().equals("1")) {
                //判断答案的状态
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
                // Single choice clears every icon of the question first, so exactly one answer
                // shows as checked after a tap.
                for (int r = 0; r < the_answer_lists.size(); r++) {
                    imglist.get(i).get(r).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }
                imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                // Overwrites any earlier choice for this question; this map entry is what submit
                // sends, not ans_state.
                temp.put(i, j);
                the_quesition_list.get(i).setQue_state(1);
            }
        }

    }

    /**
     * Sends the selected answers for type "04". For example, a jsonStr of
     * [{"questionNum":"24","questionScore":"3",...}] is wrapped as [{"physicalType":
     * "04","listQuestion": [ ...that array... ]}].
     */
    private void addPhysiquePerPoint(String jsonStr) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("userName", App.getInstance().getUser_2().userName);
        params.put("jsonStr", "[{\"physicalType\": \"04\"," +
                "\"listQuestion\": " + jsonStr + "}]");
        UserManager.getInstance().addPhysiquePerPoint(context, params, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {
                // The next screen opens whenever done is called, whatever the code value, and the
                // "sex" extra received by this screen is passed along to it.
                Intent in = new Intent(context, QuestionnaireFiveAc.class);
                in.putExtra("sex", getIntent().getStringExtra("sex"));
                startActivity(in);
                hideProgressDialog();
            }

            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }

    /**
     * Collects the answers from temp into a JSON array and submits it, but only if every question
     * counts as answered.
     */
    class submitOnClickListener implements View.OnClickListener {
        private PageEntity page;

        public submitOnClickListener(PageEntity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // This is null until the fetch callback has built the questions, for example after a
            // failed fetch.
            if (the_quesition_list == null) {
                return;
            }
            boolean complete = true;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < the_quesition_list.size(); i++) {
                the_answer_list = the_quesition_list.get(i).getAnswers();
                //判断题目是否已作答
                if (the_quesition_list.get(i).getQue_state() == 0&&listQuestionBeen.size()==0) {
                    Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
                    complete = false;
                    // Setting this to null is harmless, because complete is false and the later
                    // check short-circuits before jsonArray.length() is called.
                    jsonArray = null;
                    break;
                } else {
                    for (int j = 0; j < the_answer_list.size(); j++) {
                        //选择答案
                        Iterator iter = temp.entrySet().iterator();
                        while (iter.hasNext()) {
                            HashMap.Entry entry = (HashMap.Entry) iter.next();
                            int key;
                            key = (Integer) entry.getKey();
                            int val;
                            val = (Integer) entry.getValue();
                            if (key == i && val == j) {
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
            // Nothing is sent when no entry in temp matched a shown question, even if every
            // que_state is set.
            if (complete && jsonArray.length() > 0) {
                addPhysiquePerPoint(jsonArray.toString());
            }
        }
    }
    /**
     * Loads the user's saved answers for type "04" and then builds the page, so saved choices
     * appear pre-selected.
     */
    private void physiquePerList() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("physicalType", "04");
        UserManager.getInstance().physiquePerList(context, params, new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
            @Override
            public void done(int code, CommonResult<PhysiquePerListEntity> result) {
                if (result.data != null) {
                    if (result.data.listQuestion != null && result.data.listQuestion.size() > 0) {
                       listQuestionBeen.clear();
                        listQuestionBeen.addAll(result.data.listQuestion);
                        for (int i=0;i<result.data.listQuestion.size();i++){
                            // Maps the position in the server list to an answer index by
                            // subtracting 1 from the score. For example, an entry at position 0
                            // with questionScore "4" becomes temp 0 to 3, the fourth answer of the
                            // first question. Positions are used, not questionNum.
                            temp.put(i,Integer.valueOf(result.data.listQuestion.get(i).questionScore)-1);
                        }
                    }
                }
                // The questions are built whether or not the response carries data. This runs after
                // temp is filled so the restore step in initView can see the saved answers.
                initDate();
                hideProgressDialog();
            }
            @Override
            public void error(String error) {
                hideProgressDialog();
                dialogToast(error);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may have replaced the static reference since this one was created, and
        // that newer instance must not be cleared.
        if (instance == this) {
            instance = null;
        }
    }

}
