/*
 * Shows the seventh constitution questionnaire page: seven single-choice questions (46 to 52) with
 * five graded answers each, restores answers the server already holds, and submits the chosen ones
 * before moving on to QuestionnaireEightAc. onCreate wires the submit button and calls
 * physiquePerList. Only that request's success callback builds the questions (initDate) and their
 * views (initView(PageEntity)), so the question list stays null until the reply arrives.
 * Selections live in the temp map (question index to answer index), which restoring, tapping and
 * submitting all share, while imglist holds the answer images in the same index order.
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

public class QuestionnaireSevenAc extends BaseActivity {
    private Context context;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy only while it
     * still points at this instance.
     */
    public static QuestionnaireSevenAc instance;
    private LayoutInflater xInflater;

    private View que_view, ans_view;
    /**
     * Answer images per question, indexed [question][answer] in the same order as
     * the_quesition_list; the blank filler cell of each second row is not added, so each inner
     * list has one entry per real answer.
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<ArrayList<ImageView>>();
    private ArrayList<ImageView> imglist2;
    private ArrayList<QuesitionEntity> the_quesition_list;
    private ArrayList<AnswerEntity> the_answer_list;
    private LinearLayout test_layout;

    private PageEntity page;

    /**
     * Chosen answer per question, keyed by question index with a 0-based answer index. There is
     * one entry per question, so a later tap replaces the earlier choice. It is filled from saved
     * server answers and by taps, and read when painting and submitting.
     */
    private HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();

    /**
     * Answers the server already holds for this type; when non-empty, the submit check for
     * unanswered questions is skipped.
     */
    private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_questionnaire);

        context = this;
        instance = this;
        setTitleName("问卷调查");
        initView();
    }

    private void initView() {
        xInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Button submit = (Button) findViewById(R.id.submit);
        // The listener reads the_quesition_list when clicked, not now, so it works once the server
        // reply has built the questions; a click before that returns without doing anything.
        submit.setOnClickListener(new submitOnClickListener(page));
        // Questions are only built in this request's success callback, so on error the page stays
        // empty.
        physiquePerList();
    }

    /**
     * Builds the fixed page: questions 46 to 52, all type "0" (single choice), each given the same
     * ansList instance of five answers whose ids "1" to "5" are also the scores sent on submit.
     * Because the list is shared, an ans_state change on one question's answer shows on every
     * question.
     */
    private void initDate() {
        AnswerEntity an1 = new AnswerEntity();
        an1.setAnswerId("1");
        an1.setAnswer_content("没有(根本不)");
        an1.setAns_state(0);

        AnswerEntity an2 = new AnswerEntity();
        an2.setAnswerId("2");
        an2.setAnswer_content("很少(有一点)");
        an2.setAns_state(0);

        AnswerEntity an3 = new AnswerEntity();
        an3.setAnswerId("3");
        an3.setAnswer_content("有时(有些)");
        an3.setAns_state(0);

        AnswerEntity an4 = new AnswerEntity();
        an4.setAnswerId("4");
        an4.setAnswer_content("经常(相当)");
        an4.setAns_state(0);

        AnswerEntity an5 = new AnswerEntity();
        an5.setAnswerId("5");
        an5.setAnswer_content("总是(非常)");
        an5.setAns_state(0);

        ArrayList<AnswerEntity> ansList = new ArrayList<AnswerEntity>();
        ansList.add(an1);
        ansList.add(an2);
        ansList.add(an3);
        ansList.add(an4);
        ansList.add(an5);

        QuesitionEntity que1 = new QuesitionEntity();
        que1.setQuesitionId("46");
        que1.setType("0");
        que1.setContent("46.您的皮肤在不知不觉中会出现青紫瘀斑（皮下出血）吗？");
        que1.setAnswers(ansList);
        que1.setQue_state(0);

        QuesitionEntity que2 = new QuesitionEntity();
        que2.setQuesitionId("47");
        que2.setType("0");
        que2.setContent("47.您的两颧部有细微血丝吗？");
        que2.setAnswers(ansList);
        que2.setQue_state(0);

        QuesitionEntity que3 = new QuesitionEntity();
        que3.setQuesitionId("48");
        que3.setType("0");
        que3.setContent("48.您身体上有哪里疼痛吗？");
        que3.setAnswers(ansList);
        que3.setQue_state(0);

        QuesitionEntity que4 = new QuesitionEntity();
        que4.setQuesitionId("49");
        que4.setType("0");
        que4.setContent("49.您面色晦黯或容易出现褐斑吗？");
        que4.setAnswers(ansList);
        que4.setQue_state(0);

        QuesitionEntity que5 = new QuesitionEntity();
        que5.setQuesitionId("50");
        que5.setType("0");
        que5.setContent("50.您会出现黑眼圈吗？");
        que5.setAnswers(ansList);
        que5.setQue_state(0);

        QuesitionEntity que6 = new QuesitionEntity();
        que6.setQuesitionId("51");
        que6.setType("0");
        que6.setContent("51.您容易忘事（健忘）吗？");
        que6.setAnswers(ansList);
        que6.setQue_state(0);

        QuesitionEntity que7 = new QuesitionEntity();
        que7.setQuesitionId("52");
        que7.setType("0");
        que7.setContent("52.您口唇颜色偏黯吗？");
        que7.setAnswers(ansList);
        que7.setQue_state(0);

        ArrayList<QuesitionEntity> qusetionList = new ArrayList<QuesitionEntity>();
        qusetionList.add(que1);
        qusetionList.add(que2);
        qusetionList.add(que3);
        qusetionList.add(que4);
        qusetionList.add(que5);
        qusetionList.add(que6);
        qusetionList.add(que7);

        page = new PageEntity();
        page.setPageId("000");
        page.setStatus("0");
        page.setTitle("第一次调查问卷");
        page.setQuesitions(qusetionList);

        // Runs from the physiquePerList callback after temp is filled, so the restore loop at the
        // end of initView can mark saved answers.
        initView(page);
    }

    /**
     * Inflates one question block per entry with two answer rows beneath it: answers 0 to 2 go in
     * the first row, the rest plus one blank answer cell in the second. With five answers and
     * weight 1 on every cell, each row holds three equal cells, so the second row's two answers
     * line up under the first row's columns.
     */
    private void initView(PageEntity entity) {
        test_layout = (LinearLayout) findViewById(R.id.lly_test);
        the_quesition_list = entity.getQuesitions();
        for (int i = 0; i < the_quesition_list.size(); i++) {
            que_view = xInflater.inflate(R.layout.quesition_layout, null);
            TextView txt = (TextView) que_view.findViewById(R.id.txt_question_item);
            LinearLayout lly_answers = (LinearLayout) que_view.findViewById(R.id.lly_answer);
            if (the_quesition_list.get(i).getType().equals("1")) {
                set(txt, the_quesition_list.get(i).getContent(), 1);
            } else {
                set(txt, the_quesition_list.get(i).getContent(), 0);
            }
            imglist2 = new ArrayList<>();


            LinearLayout lly_answer = new LinearLayout(context);
            lly_answer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout lly_answer2 = new LinearLayout(context);
            lly_answer2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The loop runs one past the answer count; the last pass (j == size) adds the blank
            // filler cell, which gets no text, image entry or click listener.
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size() + 1; j++) {
                ans_view = xInflater.inflate(R.layout.answer_layout, null);
                ans_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                if (j == the_quesition_list.get(i).getAnswers().size()) {
                    lly_answer2.addView(ans_view);
                } else {
                    TextView txt_a = (TextView) ans_view.findViewById(R.id.txt_answer_item);
                    ImageView img = (ImageView) ans_view.findViewById(R.id.image);
                    if (the_quesition_list.get(i).getType().equals("1")) {
                        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    } else {
                        img.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                    }
                    Log.e("---", "------" + img);
                    imglist2.add(img);
                    txt_a.setText(the_quesition_list.get(i).getAnswers().get(j).getAnswer_content());

                    LinearLayout lly_answer_size = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
                    // The listener keeps question index i and answer index j, which index both
                    // the_quesition_list and imglist.
                    lly_answer_size.setOnClickListener(new answerItemOnClickListener(i, j, the_quesition_list.get(i).getAnswers(), txt_a));

                    if (j < 3) {
                        lly_answer.addView(ans_view);
                    } else {
                        lly_answer2.addView(ans_view);
                    }
                }
            }
            lly_answers.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lly_answers.setOrientation(LinearLayout.VERTICAL);
            lly_answers.addView(lly_answer);
            lly_answers.addView(lly_answer2);

            // Added in question order so imglist.get(i) matches the_quesition_list.get(i).
            imglist.add(imglist2);
            test_layout.addView(que_view);
        }
        // Restores saved selections: for each (i, j) with temp holding i → j, the image turns to
        // add_choose. For example, a saved questionScore "3" for the first entry gave temp 0 → 2,
        // so the third answer "有时(有些)" of question 46 shows as chosen. Matching is by position, so
        // the server list's order must follow the questions' order.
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
     * Sets the question text, appending a red bold 25 px "*[多选题]" marker when type is 1. The spans
     * run from the original text length to the new length, covering only the six appended
     * characters; for type 0 both lengths are equal and the spans cover nothing.
     */
    private void set(TextView mytv, String str, int type) {
        String content = str;
        if (type == 1) {
            content += "*[多选题]";
        } else {
            content += "";
        }
        int length = str.length();
        int len = content.length();
        Spannable WordtoSpan2 = new SpannableString(content);
        WordtoSpan2.setSpan(new AbsoluteSizeSpan(25), length, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//字号：25
        WordtoSpan2.setSpan(new StyleSpan(Typeface.BOLD), length, len, Spannable // 粗体
                .SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan2.setSpan(new ForegroundColorSpan(Color.RED), length, len, Spannable // 颜色
                .SPAN_INCLUSIVE_INCLUSIVE);
        mytv.setText(WordtoSpan2);
    }

    class answerItemOnClickListener implements View.OnClickListener {

        private int i, j;
        private ArrayList<AnswerEntity> the_answer_lists;
        private TextView txt;

        public answerItemOnClickListener(int i, int j, ArrayList<AnswerEntity> the_answer_list, TextView txt) {
            this.i = i;
            this.j = j;
            this.the_answer_lists = the_answer_list;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {
            // Multiple choice toggles this answer's ans_state and image, and the question counts
            // as answered even after being toggled off. These picks are not stored in temp, so
            // submit sends nothing for them.
            if (the_quesition_list.get(i).getType().equals("1")) {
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
                // Single choice clears every image of the question, marks the tapped one and
                // overwrites temp's entry, so only one answer per question is ever recorded.
                for (int k = 0; k < the_answer_lists.size(); k++) {
                    imglist.get(i).get(k).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }
                imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                temp.put(i, j);
                the_quesition_list.get(i).setQue_state(1);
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
            // Null until the server reply has built the questions.
            if (the_quesition_list == null) {
                return;
            }
            JSONArray jsonArray = new JSONArray();
            boolean complete = true;
            for (int j = 0; j < the_quesition_list.size(); j++) {
                the_answer_list = the_quesition_list.get(j).getAnswers();
                JSONObject json;
                // The check applies only when the server returned no saved answers; with saved
                // answers, a question without a temp entry is left out of the array rather than
                // stopping the submit.
                if (the_quesition_list.get(j).getQue_state() == 0 && listQuestionBeen.size() == 0) {
                    Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
                    jsonArray = null;
                    complete = false;
                    break;
                } else {
                    //当前题目
                    for (int i = 0; i < the_answer_list.size(); i++) {
                        // Emits one object for each answer recorded in temp. For example, temp 2 →
                        // 3 yields questionNum "48", questionScore "4" and questionContent
                        // "经常(相当)".
                        for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                            if (entry.getKey() == j && entry.getValue() == i) {
                                json = new JSONObject();
                                try {
                                    json.put("questionNum", the_quesition_list.get(j).getQuesitionId());
                                    json.put("questionScore",the_answer_list.get(i).getAnswerId());
                                    json.put("questionContent",the_answer_list.get(i).getAnswer_content());
                                    jsonArray.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // complete is tested first, so the jsonArray nulled on the incomplete path is never
            // dereferenced.
            if (complete && jsonArray.length() > 0) {
                // Nothing is sent if no question has a selection in temp.
                addPhysiquePerPoint(jsonArray.toString());
            }
        }
    }

    /**
     * 提交保存九种体质
     */
    private void addPhysiquePerPoint(String jsonStr) {
        // Sends the user's id and name with the answers; the progress dialog shown here is hidden
        // in both callbacks.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        // Produces [{"physicalType": "07","listQuestion": [...]}], with the answers array inserted
        // as raw JSON text.
        map.put("jsonStr", "[{\"physicalType\": \"07\"," +
                "\"listQuestion\": " + jsonStr + "}]");
        UserManager.getInstance().addPhysiquePerPoint(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int arg0, BaseResult resp) {
                // done moves on without reading resp, forwarding the "sex" extra this activity
                // received to the next questionnaire page.
                Intent intent = new Intent(context, QuestionnaireEightAc.class);
                intent.putExtra("sex", getIntent().getStringExtra("sex"));
                startActivity(intent);
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                // On failure the user stays on this page with selections intact and can submit
                // again.
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    /**
     * 体质分类一条数据
     */
    private void physiquePerList() {
        // Fetches the current user's saved answers for physicalType "07".
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("physicalType", "07");
        UserManager.getInstance().physiquePerList(context, map, new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
            @Override
            public void done(int arg0, CommonResult<PhysiquePerListEntity> resp) {
                if (resp.data != null) {
                    if (resp.data.listQuestion != null && resp.data.listQuestion.size() > 0) {
                        listQuestionBeen.clear();
                        listQuestionBeen.addAll(resp.data.listQuestion);
                        for (int i = 0; i < resp.data.listQuestion.size(); i++) {
                            // questionScore is the 1-based answer id, so subtracting 1 gives the
                            // answer index; a score "5" maps to index 4. Integer.valueOf throws
                            // NumberFormatException if the score is not numeric.
                            temp.put(i, Integer.valueOf(resp.data.listQuestion.get(i).questionScore) - 1);
                        }
                    }
                }
                // The questions are built whether or not the reply carries data. A saved selection,
                // if any, must already be in temp before the views are painted.
                initDate();
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                // initDate is not called here, so no questions are shown and submit does nothing.
                hideProgressDialog();
                dialogToast(msg);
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
        // The check keeps a newer instance, created before this one is destroyed, from losing its
        // reference.
        if (instance == this) {
            instance = null;
        }
    }
}
