/*
 * Runs the ninth questionnaire screen, for physical type "09". On create it fetches the user's
 * earlier answers and records each earlier choice in temp. When that fetch returns, it builds
 * seven fixed single-choice questions and inflates a view for each one, marking any earlier
 * choices. Clicking an answer updates the answer images and temp. Submit turns the temp entries
 * into JSON and posts them. On any completed post it opens the result screen and finishes this
 * screen and the eight earlier questionnaire screens.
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

// 第九个页面
public class QuestionnaireNineAc extends BaseActivity {

    private LinearLayout test_layout;
    private ArrayList<QuesitionEntity> the_quesition_list;
    private Context context;
    private ArrayList<AnswerEntity> the_answer_list;
    private View que_view;
    private View ans_view;
    private PageEntity page;
    private LayoutInflater xInflater;
    private ArrayList<ImageView> imglist2;
    /**
     * One inner list per question, in question order, holding that question's answer ImageViews by
     * answer index, so imglist.get(i).get(j) is the image for answer j of question i.
     */
    private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<ArrayList<ImageView>>();
    /**
     * Maps a question's position to its chosen answer index, counted from zero. The fetch fills it
     * (score minus one), and single-choice clicks replace entries. Rendering and submit both read
     * it. Each key holds one value, so at most one choice is kept per question.
     */
    private HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();
    /**
     * Non-empty once earlier answers were loaded; submit then skips its unanswered-question check.
     */
    private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<PhysiquePerListEntity.ListQuestionBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_questionnaire);
        context = this;
        setTitleName("问卷调查");
        initView();
    }

    private void initView() {
        xInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Button button = (Button) findViewById(R.id.submit);
        // page is still unassigned here because initDate sets it later, so the listener receives
        // null; its onClick reads the_quesition_list instead of this field.
        button.setOnClickListener(new submitOnClickListener(page));
        // Question views are built only inside this fetch's done callback. If the fetch fails,
        // nothing is built and the_quesition_list stays null, which submit checks for.
        physiquePerList();
    }

    private void initDate() {
        // 设置答案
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

        // The same answerlist instance is handed to all seven questions, so any ans_state change
        // made through one question is seen by every question.
        ArrayList<AnswerEntity> answerlist = new ArrayList<AnswerEntity>();
        answerlist.add(answer1);
        answerlist.add(answer2);
        answerlist.add(answer3);
        answerlist.add(answer4);
        answerlist.add(answer5);

        // 第一个题
        QuesitionEntity quesition = new QuesitionEntity();
        quesition.setQuesitionId("60");
        // All seven questions use type "0", so each one takes the single-choice branch in
        // rendering and in the click listener.
        quesition.setType("0");
        quesition.setContent("60.您没有感冒也会打喷嚏吗？");
        quesition.setAnswers(answerlist);
        quesition.setQue_state(0);


        QuesitionEntity quesition2 = new QuesitionEntity();
        quesition2.setQuesitionId("61");
        quesition2.setType("0");
        quesition2.setContent("61.您没有感冒也会鼻塞、流鼻涕吗？");
        quesition2.setAnswers(answerlist);
        quesition2.setQue_state(0);

        QuesitionEntity quesition3 = new QuesitionEntity();
        quesition3.setQuesitionId("62");
        quesition3.setType("0");
        quesition3.setContent("62.您有因季节变化、温度变化或异味等原因而咳喘的现象吗？");
        quesition3.setAnswers(answerlist);
        quesition3.setQue_state(0);

        QuesitionEntity quesition4 = new QuesitionEntity();
        quesition4.setQuesitionId("63");
        quesition4.setType("0");
        quesition4.setContent("63.您容易过敏（药物、食物、气味、花粉、季节交替时、气候变化等）吗？");
        quesition4.setAnswers(answerlist);
        quesition4.setQue_state(0);

        QuesitionEntity quesition5 = new QuesitionEntity();
        quesition5.setQuesitionId("64");
        quesition5.setType("0");
        quesition5.setContent("64.您的皮肤起荨麻疹（风团、风疹块、风疙瘩）吗？");
        quesition5.setAnswers(answerlist);
        quesition5.setQue_state(0);

        QuesitionEntity quesition6 = new QuesitionEntity();
        quesition6.setQuesitionId("65");
        quesition6.setType("0");
        quesition6.setContent("65.您的皮肤因过敏 出现过紫癜（紫红色瘀点、瘀斑）吗？");
        quesition6.setAnswers(answerlist);
        quesition6.setQue_state(0);

        QuesitionEntity quesition7 = new QuesitionEntity();
        quesition7.setQuesitionId("66");
        quesition7.setType("0");
        quesition7.setContent("66.您的皮肤一抓就红，并出现抓痕吗？");
        quesition7.setAnswers(answerlist);
        quesition7.setQue_state(0);


        ArrayList<QuesitionEntity> quesitionList = new ArrayList<QuesitionEntity>();

        quesitionList.add(quesition);
        quesitionList.add(quesition2);
        quesitionList.add(quesition3);
        quesitionList.add(quesition4);
        quesitionList.add(quesition5);
        quesitionList.add(quesition6);
        quesitionList.add(quesition7);


        // 设置页面
        page = new PageEntity();
        page.setPageId("000");
        page.setStatus("0");
        page.setTitle("第一次调查问卷");
        page.setQuesitions(quesitionList);

        // Calls the PageEntity overload, not the no-argument initView, so the views are built from
        // this fixed page.
        initView(page);

    }

    private void initView(PageEntity thepage) {
        // Views are appended to this container, so running this more than once would add duplicate
        // questions.
        test_layout = (LinearLayout) findViewById(R.id.lly_test);

        // 设置问题列表
        the_quesition_list = thepage.getQuesitions();

        for (int i = 0; i < the_quesition_list.size(); i++) {

            que_view = xInflater.inflate(
                    R.layout.quesition_layout, null);
            TextView question_txt = (TextView) que_view
                    .findViewById(R.id.txt_question_item);
            LinearLayout lly_answer = (LinearLayout) que_view
                    .findViewById(R.id.lly_answer);

            // Type "1" appends the red multiple-choice marker to the text; any other type gets no
            // marker.
            if (the_quesition_list.get(i).getType().equals("1")) {

                set(question_txt, the_quesition_list.get(i).getContent(), 1);
            } else {
                set(question_txt, the_quesition_list.get(i).getContent(), 0);
            }


            imglist2 = new ArrayList<>();
            LinearLayout lly_answer_1 = new LinearLayout(context);
            LinearLayout.LayoutParams p_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lly_answer_1.setLayoutParams(p_1);


            LinearLayout lly_answer_2 = new LinearLayout(context);
            LinearLayout.LayoutParams p_2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lly_answer_2.setLayoutParams(p_2);

            // Runs one step past the answer count. The extra step adds an empty answer view to the
            // second row, so with five answers row one gets indices 0–2 and row two gets 3, 4 and
            // a blank cell. Each cell has weight 1, so the two rows line up in three equal
            // columns.
            for (int j = 0; j < the_quesition_list.get(i).getAnswers().size() + 1; j++) {

                ans_view = xInflater.inflate(
                        R.layout.answer_layout, null);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);

                ans_view.setLayoutParams(p);

                // This filler view gets no text, no listener and no entry in imglist2, so imglist2
                // indices still match answer indices.
                if (j == the_quesition_list.get(i).getAnswers().size()) {
                    lly_answer_2.addView(ans_view);
                } else {

                    TextView answer_txt = (TextView) ans_view
                            .findViewById(R.id.txt_answer_item);
                    ImageView img = (ImageView) ans_view.findViewById(R.id.image);

                    if (the_quesition_list.get(i).getType().equals("1")) {

                        img.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add_no_choose));
                    } else {

                        img.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.add_no_choose));
                    }

                    Log.e("---", "------" + img);
                    // Images are added in j order, which keeps an image's index equal to its
                    // answer index for the listeners and the restore pass.
                    imglist2.add(img);
                    answer_txt.setText(the_quesition_list.get(i).getAnswers().get(j).getAnswer_content());

                    LinearLayout lly_answer_size = (LinearLayout) ans_view
                            .findViewById(R.id.lly_answer_size);
                    // The listener captures the question position i and the answer index j, which
                    // are later used to index imglist and temp.
                    lly_answer_size
                            .setOnClickListener(new answerItemOnClickListener(
                                    i, j, the_quesition_list.get(i).getAnswers(), answer_txt));

                    if (j < 3) {
                        lly_answer_1.addView(ans_view);
                    } else {
                        lly_answer_2.addView(ans_view);
                    }
                }
            }
            LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lly_answer.setLayoutParams(p3);
            lly_answer.setOrientation(LinearLayout.VERTICAL);
            lly_answer.addView(lly_answer_1);
            lly_answer.addView(lly_answer_2);

            imglist.add(imglist2);
            test_layout.addView(que_view);
        }

        // Restores earlier choices after every image exists. For each question n and answer i it
        // marks the image when temp maps n to i. Server entries are keyed by their position in the
        // returned list, not by questionNum, so the first returned score marks question 60.
        for (int n = 0; n < the_quesition_list.size(); n++) {

            for (int i = 0; i < the_quesition_list.get(n).getAnswers().size(); i++) {

                for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                    if (entry.getKey() == n && entry.getValue() == i) {

                        imglist.get(n).get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                    }
                }
            }

        }
    }

    //  设置question的字体颜色以及相关格式
    private void set(TextView textView, String text, int typestyle) {
        // first is the length before any suffix, so the spans cover only the appended part. For
        // type 1, "*[多选题]" adds six characters, which are drawn red, bold and at 25px. For other
        // types first equals second and the spans cover nothing.
        int first = text.length();
        if (typestyle == 1) {
            // 多选题

            text = text + "*[多选题]";
        } else {

            text = text + "";
        }
        int second = text.length();
        Spannable WordtoSpan = new SpannableString(text);

        WordtoSpan.setSpan(new AbsoluteSizeSpan(25), first, second,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), first, second,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), first, second,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(WordtoSpan);
    }


    private void addPhysiquePerPoint(String listQuestion) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("userName", App.getInstance().getUser_2().userName);
        // Wraps the answers in one object tagged "09". For example, a listQuestion of "[{...}]"
        // gives [{"physicalType": "09","listQuestion": [{...}]}].
        String jsonStr = "[{\"physicalType\": \"09\",\"listQuestion\": " + listQuestion + "}]";
        map.put("jsonStr", jsonStr);
        UserManager.getInstance().addPhysiquePerPoint(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int code, BaseResult result) {
                // This runs for any code value, then closes the earlier questionnaire screens
                // still open through their static instance fields.
                startActivity(new Intent(context, ResurtSelfAc.class));
                if (QuestionnaireAc.instance != null) QuestionnaireAc.instance.finish();
                if (QuestionnaireTwoAc.instance != null) QuestionnaireTwoAc.instance.finish();
                if (QuestionnaireThreeAc.instance != null) QuestionnaireThreeAc.instance.finish();
                if (QuestionnaireForthAc.instance != null) QuestionnaireForthAc.instance.finish();
                if (QuestionnaireFiveAc.instance != null) QuestionnaireFiveAc.instance.finish();
                if (QuestionnaireSixAc.instance != null) QuestionnaireSixAc.instance.finish();
                if (QuestionnaireSevenAc.instance != null) QuestionnaireSevenAc.instance.finish();
                if (QuestionnaireEightAc.instance != null) QuestionnaireEightAc.instance.finish();
                // This screen is finished along with the earlier ones, so going back from the
                // result screen does not return to the questionnaire.
                finish();
                hideProgressDialog();
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);
            }
        });

    }

    // 获取已提交的答案
    private void physiquePerList() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", App.getInstance().getUser_2().userId);
        map.put("physicalType", "09");
        UserManager.getInstance().physiquePerList(context, map, new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
            @Override
            public void done(int code, CommonResult<PhysiquePerListEntity> entityCommonResult) {

                // Earlier answers are loaded only when data and a non-empty listQuestion are both
                // present; otherwise temp and listQuestionBeen stay empty.
                if (entityCommonResult.data != null) {
                    if (entityCommonResult.data.listQuestion != null && entityCommonResult.data.listQuestion.size() > 0) {
                        listQuestionBeen.clear();
                        listQuestionBeen.addAll(entityCommonResult.data.listQuestion);

                        for (int i = 0; i < entityCommonResult.data.listQuestion.size(); i++) {
                            // Converts the stored 1-based score into a 0-based answer index; for
                            // example, score "5" becomes 4, the answer "总是(非常)". A non-numeric
                            // score makes Integer.valueOf throw inside this callback.
                            temp.put(i, Integer.valueOf(entityCommonResult.data.listQuestion.get(i).questionScore) - 1);
                        }
                    }
                }
                // When data is null, the questions are built with no earlier answers.
                initDate();
                hideProgressDialog();

            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                dialogToast(message);

            }
        });
    }


    /**
     * Handles a tap on one answer row; i is the question position and j is the answer index within
     * it.
     */
    class answerItemOnClickListener implements View.OnClickListener {

        private int i;
        private int j;
        private ArrayList<AnswerEntity> the_answer_lists;
        private TextView txt;

        public answerItemOnClickListener(int i, int j,
                                         ArrayList<AnswerEntity> the_answer_lists, TextView txt) {
            this.i = i;
            this.j = j;
            this.the_answer_lists = the_answer_lists;
            this.txt = txt;
        }

        @Override
        public void onClick(View v) {

            // The multiple-choice branch toggles the answer's ans_state and image, and marks the
            // question answered even when an answer is deselected. It does not write temp, while
            // submit builds its JSON only from temp.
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

                // The loop variable shadows the field i, so this.i is the question and i here runs
                // over its answers. Every image is cleared first, then only j is marked.
                for (int i = 0; i < the_answer_lists.size(); i++) {

                    imglist.get(this.i).get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
                }

                imglist.get(this.i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));

                // Replaces any earlier choice for this question, so submit sends just the latest
                // one.
                temp.put(this.i, j);

                the_quesition_list.get(this.i).setQue_state(1);
            }
        }
    }

    // 提交答案
    class submitOnClickListener implements View.OnClickListener {

        private PageEntity page;

        public submitOnClickListener(PageEntity page) {
            this.page = page;
        }

        @Override
        public void onClick(View arg0) {
            // Null until the fetch has returned successfully and the views were built, so submit
            // does nothing before then.
            if (the_quesition_list == null) {
                return;
            }
            boolean is_over_que = true; // 用来判断是否整个Page已经完全被回答
            JSONArray array = new JSONArray();
            for (int i = 0; i < the_quesition_list.size(); i++) {

                the_answer_list = the_quesition_list.get(i).getAnswers();

                // A question counts as answered when que_state is 1. The check applies only when
                // no earlier answers were loaded; otherwise a question with no temp entry just
                // adds nothing to the array.
                if (the_quesition_list.get(i).getQue_state() == 0 && listQuestionBeen.size() == 0) { // que_state一旦为1就说明已经回答完了这道题

                    is_over_que = false;
                    Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
                    // array is set to null and the loop stops. The final check tests is_over_que
                    // first, so array.length() is never called on null.
                    array = null;
                    break;
                } else {
                    for (int j = 0; j < the_answer_list.size(); j++) {
                        // Emits an object only for the answer whose index temp holds for this
                        // question. The answerId sent as questionScore is index plus one, the
                        // inverse of the minus one applied when loading.
                        for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                            if (entry.getKey() == i && entry.getValue() == j) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("questionNum", the_quesition_list.get(i).getQuesitionId());
                                    object.put("questionScore", the_answer_list.get(j).getAnswerId());
                                    object.put("questionContent", the_answer_list.get(j).getAnswer_content());
                                    array.put(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // Posts only when every required question was answered and at least one choice was
            // collected; an empty array sends nothing.
            if (is_over_que && array.length() > 0) {
                addPhysiquePerPoint(array.toString());
            }
        }
    }

    /**
     * Only delegates to BaseActivity; the right title action gets no screen-specific handling.
     */
    @Override
    public void clickRight() {
        super.clickRight();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
