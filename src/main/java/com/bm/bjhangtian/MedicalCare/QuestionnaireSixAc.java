/*
 * Shows a six-question symptom questionnaire for physical type "06", restores any saved answers
 * from the server, and submits the chosen ones. onCreate calls initView, which wires the submit
 * button and calls physiquePerList. That request's response fills temp and listQuestionBeen, then
 * initDate builds the questions and initView(PageEntity) inflates their rows. Taps on answer rows
 * update temp, the image lists and the question states. Submit turns temp into a JSON array,
 * appends one fixed entry chosen by the "sex" extra, and posts it through addPhysiquePerPoint,
 * which opens QuestionnaireSevenAc when the request completes.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionnaireSixAc extends BaseActivity {
	private LayoutInflater xInflater;
	private LinearLayout test_layout;
	private ArrayList<QuesitionEntity> the_quesition_list;
	private ArrayList<AnswerEntity> the_answer_list;
	private PageEntity page;
	private Context context;
	private View ans_view;
	private View que_view;
	/**
	 * Set in onCreate and cleared in onDestroy, but only while it still refers to this activity.
	 */
	public static QuestionnaireSixAc instance;
	/**
	 * Holds one inner list per question, in question order, with each inner list holding that
	 * question's option ImageViews in answer order. Listeners and the restore loop index it as
	 * imglist.get(questionIndex).get(answerIndex).
	 */
	private ArrayList<ArrayList<ImageView>> imglist=new ArrayList<>();
	/**
	 * Holds the inner list currently being filled for one question inside initView(PageEntity).
	 */
	private ArrayList<ImageView> imglist2;
	/**
	 * Maps question index to chosen option index, so it keeps one option per question. Server data
	 * and single-choice taps both write it, and submit reads it to decide which answers to send.
	 */
	private HashMap<Integer, Integer> temp = new HashMap<Integer, Integer>();
	/**
	 * Holds the saved answers from the server. While it is non-empty, submit skips its
	 * unanswered-question check.
	 */
	private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_questionnaire);
		this.context = this;
		instance = this;
		setTitleName("问卷调查");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		xInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		Button submit = (Button) findViewById(R.id.submit);
		// The listener's onClick reads the_quesition_list, not the page passed here. Until the
		// questions are built, that list is null and submit returns at once.
		submit.setOnClickListener(new submitOnClickListener(page));
		// The question views are only built inside this request's done callback, so the page
		// starts empty.
		physiquePerList();
	}

	/**
	 * Builds a fixed page of six single-choice questions (ids "40" to "45"). Every question shares
	 * the one an_list instance, whose answer ids "1" to "5" are later sent as the score.
	 */
	private void initDate(){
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
		ArrayList<AnswerEntity> an_list = new ArrayList<AnswerEntity>();
		an_list.add(an1);
		an_list.add(an2);
		an_list.add(an3);
		an_list.add(an4);
		an_list.add(an5);

		QuesitionEntity que1 = new QuesitionEntity();
		que1.setQuesitionId("40");
		que1.setType("0");
		que1.setContent("40.您面部或鼻部有油腻感或者油亮发光吗？");
		que1.setAnswers(an_list);
		que1.setQue_state(0);
		QuesitionEntity que2 = new QuesitionEntity();
		que2.setQuesitionId("41");
		que2.setType("0");
		que2.setContent("41.您脸上容易生痤疮或皮肤容易生疮疖吗？");
		que2.setAnswers(an_list);
		que2.setQue_state(0);
		QuesitionEntity que3 = new QuesitionEntity();
		que3.setQuesitionId("42");
		que3.setType("0");
		que3.setContent("42.您感到口苦或嘴里有异味吗？");
		que3.setAnswers(an_list);
		que3.setQue_state(0);
		QuesitionEntity que4 = new QuesitionEntity();
		que4.setQuesitionId("43");
		que4.setType("0");
		que4.setContent("43.您大便黏滞不爽、有解不尽的感觉吗？");
		que4.setAnswers(an_list);
		que4.setQue_state(0);
		QuesitionEntity que5 = new QuesitionEntity();
		que5.setQuesitionId("44");
		que5.setType("0");
		que5.setContent("44.您小便时尿道 有发热感、尿色浓（深）吗？");
		que5.setAnswers(an_list);
		que5.setQue_state(0);
		ArrayList<QuesitionEntity> que_list = new ArrayList<QuesitionEntity>();
		que_list.add(que1);
		que_list.add(que2);
		que_list.add(que3);
		que_list.add(que4);
		que_list.add(que5);

		// Question 45's wording depends on the "sex" extra. Any value other than "女", including a
		// missing extra, gets the male wording; the id stays "45" either way.
		if ("女".equals(getIntent().getStringExtra("sex"))){
			QuesitionEntity que6 = new QuesitionEntity();
			que6.setQuesitionId("45");
			que6.setType("0");
			que6.setContent("45.您带下色黄（白带颜色发黄）吗？（限女性回答)");
			que6.setAnswers(an_list);
			que6.setQue_state(0);
			que_list.add(que6);
		}else {
			QuesitionEntity que6 = new QuesitionEntity();
			que6.setQuesitionId("45");
			que6.setType("0");
			que6.setContent("45.您的阴囊潮湿吗？（限男性回答）");
			que6.setAnswers(an_list);
			que6.setQue_state(0);
			que_list.add(que6);
		}

		page = new PageEntity();
		page.setPageId("000");
		page.setStatus("0");
		page.setTitle("第一次调查问卷");
		page.setQuesitions(que_list);

		// Calls the overload that renders the page; it must run after temp is filled so saved
		// answers can be marked.
		initView(page);
	}

	/**
	 * 构造控件，在屏幕显示
	 * 
	 * @param page
	 */
	private void initView(PageEntity page) {
		// Renders each question as a text row plus two horizontal answer rows. Options 0 to 2 go
		// in the first row and the rest in the second. One blank answer view is appended to the
		// second row at j == size. With five options and weight 1.0, each row then has three equal
		// cells, so both rows share the same column widths.
		test_layout = (LinearLayout) findViewById(R.id.lly_test);
		the_quesition_list = page.getQuesitions();
		for (int i = 0; i < the_quesition_list.size(); i++) {
			que_view =xInflater.inflate(R.layout.quesition_layout, null);
			TextView question = (TextView) que_view.findViewById(R.id.txt_question_item);
			LinearLayout lly_answer = (LinearLayout) que_view.findViewById(R.id.lly_answer);
			if(the_quesition_list.get(i).getType().equals("1")){
				set(question, the_quesition_list.get(i).getContent(), 1);
			}else{
				set(question, the_quesition_list.get(i).getContent(), 0);
			}
			// A new list is made per question, and only real options are added to it, so its
			// indices match answer indices; the blank filler is left out.
			imglist2=new ArrayList<>();
			LinearLayout lly_answer1 = new LinearLayout(context);
			lly_answer1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout lly_answer2 = new LinearLayout(context);
			lly_answer2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < the_quesition_list.get(i).getAnswers().size()+1; j++) {
				ans_view = xInflater.inflate(R.layout.answer_layout, null);
				ans_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
				if(j==the_quesition_list.get(i).getAnswers().size()){
					lly_answer2.addView(ans_view);
				}else{
					TextView txt_ans = (TextView) ans_view.findViewById(R.id.txt_answer_item);
					ImageView image = (ImageView) ans_view.findViewById(R.id.image);
					if(the_quesition_list.get(i).getType().equals("1")){
						image.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
					}else{
						image.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
					}
					Log.e("---","------"+image);
					imglist2.add(image);
					txt_ans.setText(the_quesition_list.get(i).getAnswers().get(j).getAnswer_content());
					LinearLayout size_txt = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
					// The listener captures i and j, which later index the_quesition_list, imglist
					// and temp.
					size_txt.setOnClickListener(new answerItemOnClickListener(i, j, the_quesition_list.get(i).getAnswers(), txt_ans));
					if (j < 3) {
						lly_answer1.addView(ans_view);
					}else{
						lly_answer2.addView(ans_view);
					}
				}
			}
			lly_answer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lly_answer.setOrientation(LinearLayout.VERTICAL);
			lly_answer.addView(lly_answer1);
			lly_answer.addView(lly_answer2);
			imglist.add(imglist2);
			test_layout.addView(que_view);
		}

		// Marks restored answers by checking every (question, option) pair against temp. For
		// example, temp {2→2} marks "有时(有些)" under question 42. Keys outside 0 to 5, such as 411
		// or 412, match no pair and are ignored.
		for (int i=0;i<the_quesition_list.size();i++){
			for (int j=0;j<the_quesition_list.get(i).getAnswers().size();j++){
				for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
					if ((entry.getKey()==(i))&&(entry.getValue()==(j))) {
						imglist.get(i).get(j).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
					}
				}
			}
		}
	}

	/** 设置题目文字，多选题在末尾追加红色粗体的多选标记 */
	private void set(TextView tv, String content, int type) {
		// This local temp shadows the temp field.
		String temp;
		if (type == 1) {
			temp = content + "*[多选题]";
		} else {
			temp = "" + content;
		}
		// The styled range runs from the end of content to the end of the shown text. A
		// 20-character multi-choice title gives range 20 to 26, covering the six characters of
		// "*[多选题]". For single choice pos1 equals pos2, so the text stays unstyled.
		int pos1 = content.length();
		int pos2 = temp.length();
		SpannableString ss = new SpannableString(temp);
		// 绝对大小(AbsoluteSizeSpan)
		ss.setSpan(new AbsoluteSizeSpan(25), pos1, pos2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// 粗体
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), pos1, pos2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// 前景色(ForegroundColorSpan)
		ss.setSpan(new ForegroundColorSpan(Color.RED), pos1, pos2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(ss);
	}

	/**
	 * Checks that the questions were answered, then collects the chosen answers from temp and
	 * sends them.
	 */
	class submitOnClickListener implements View.OnClickListener {
		private PageEntity page;

		public submitOnClickListener(PageEntity page) {
			this.page = page;
		}

		@Override
		public void onClick(View view) {
			JSONArray jsonArray = new JSONArray();
			boolean isQuestionOK = true;
			if (the_quesition_list == null) {
				return;
			}
			for (int i = 0; i < the_quesition_list.size(); i++) {
				the_answer_list = the_quesition_list.get(i).getAnswers();
				// A question with que_state 0 counts as unanswered only when no saved answers were
				// loaded. On the first one found, the toast shows and the loop stops; the null
				// jsonArray is never used because of the isQuestionOK return below.
				if(the_quesition_list.get(i).getQue_state() == 0 && listQuestionBeen.size() == 0){//没有答完
					isQuestionOK = false;
					jsonArray = null;
					Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
					break;
				}else{
					// Adds one object for each (i, j) pair found in temp. Since temp keeps one
					// value per key, each question adds at most one object, with questionScore
					// being that answer's id "1" to "5".
					for (int j = 0; j < the_answer_list.size(); j++) {
						for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
							if ((entry.getKey()==(i))&&(entry.getValue()==(j))) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("questionNum", the_quesition_list.get(i).getQuesitionId());//问题编号
									jsonObject.put("questionScore", the_answer_list.get(j).getAnswerId());//问题得分
									jsonObject.put("questionContent", the_answer_list.get(j).getAnswer_content());//问题内容
									jsonArray.put(jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			if (!isQuestionOK) {
				return;
			}
				// After the answered questions, one fixed entry with score "1" is always appended.
				// When the extra is "女" it uses number "451" and the male text; otherwise it uses
				// "452" and the female text.
				if ("女".equals(getIntent().getStringExtra("sex"))){
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("questionNum", "451");//问题编号
						jsonObject.put("questionScore", "1");//问题得分
						jsonObject.put("questionContent", "您的阴囊潮湿吗？（限男性回答）");//问题内容
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("questionNum", "452");//问题编号
						jsonObject.put("questionScore", "1");//问题得分
						jsonObject.put("questionContent", "您带下色黄（白带颜色发黄）吗？（限女性回答)");//问题内容
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			// Reaching here means isQuestionOK is true and the fixed entry was added, so the array
			// holds at least one object.
			if(isQuestionOK && jsonArray.length() > 0){
				addPhysiquePerPoint(jsonArray.toString());
			}

		}

	}

	/**
	 * 答案监听
	 * 
	 */
	class answerItemOnClickListener implements View.OnClickListener {
		private int questionIndex;
		private int answerIndex;
		private ArrayList<AnswerEntity> the_answer_lists;
		private TextView txt;

		public answerItemOnClickListener(int questionIndex, int answerIndex, ArrayList<AnswerEntity>the_answer_lists, TextView txt) {
			this.questionIndex = questionIndex;
			this.answerIndex = answerIndex;
			this.the_answer_lists = the_answer_lists;
			this.txt=txt;
		}

		@Override
		public void onClick(View v) {
			// Type "1" toggles the option's ans_state and image but does not touch temp. The
			// question stays marked answered even after an option is cleared. Every question on
			// this page is type "0", so only the single-choice branch runs here.
			if (the_quesition_list.get(questionIndex).getType().equals("1")) {// 多选
				if (the_quesition_list.get(questionIndex).getAnswers().get(answerIndex).getAns_state() == 0) {

					imglist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
					the_quesition_list.get(questionIndex).getAnswers().get(answerIndex).setAns_state(1);
					the_quesition_list.get(questionIndex).setQue_state(1);
				} else {
					imglist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
					the_quesition_list.get(questionIndex).getAnswers().get(answerIndex).setAns_state(0);
					the_quesition_list.get(questionIndex).setQue_state(1);
				}
			} else {// 单选
				// Clears every image of this question, marks the tapped one, and overwrites temp
				// for this question. For example, tapping index 2 and then index 0 on question 0
				// leaves temp {0→0}.
				for (int i = 0; i < the_answer_lists.size(); i++) {
					imglist.get(questionIndex).get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
				}
				imglist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
				temp.put(questionIndex, answerIndex);
				the_quesition_list.get(questionIndex).setQue_state(1);
			}
		}
	}

	@Override
	public void clickRight() {
		super.clickRight();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps a newer instance from being cleared when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	/** 添加体质得分，jsonStr 为问题答案的 JSON 数组 */
	private void addPhysiquePerPoint(String jsonStr){
		showProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", App.getInstance().getUser_2().userId);
		params.put("userName",App.getInstance().getUser_2().userName);
		// Wraps the answers in a one-element array tagged with physicalType "06", giving
		// [{"physicalType": "06","listQuestion": [...]}].
		params.put("jsonStr","[{\"physicalType\": \"06\","+"\"listQuestion\": "+jsonStr+"}]");

		UserManager.getInstance().addPhysiquePerPoint(context, params, new ServiceCallback<BaseResult>() {
			@Override
			public void done(int flag, BaseResult o) {
				// Runs without checking flag, passes the "sex" extra on, and leaves this activity
				// open beneath the next one.
				Intent intent = new Intent(context,QuestionnaireSevenAc.class);
				intent.putExtra("sex",getIntent().getStringExtra("sex"));
				startActivity(intent);
				hideProgressDialog();
			}

			@Override
			public void error(String msg) {
				hideProgressDialog();
				// On failure the page stays as it is, so the user can submit again.
				dialogToast(msg);
			}
		});
	}

	private void physiquePerList(){
		showProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", App.getInstance().getUser_2().userId);
		// Asks for this user's saved answers to questionnaire type "06".
		params.put("physicalType","06");
		UserManager.getInstance().physiquePerList(context, params, new ServiceCallback<CommonResult<PhysiquePerListEntity>>() {
			@Override
			public void done(int flag, CommonResult<PhysiquePerListEntity> o) {
				// Null data or an empty list leaves temp and listQuestionBeen unchanged, so the
				// page renders with nothing selected.
				if(o.data != null){
					if(o.data.listQuestion != null && o.data.listQuestion.size() > 0){
						// Clearing first keeps saved answers from piling up if this request runs
						// again.
						listQuestionBeen.clear();
						listQuestionBeen.addAll(o.data.listQuestion);
						for (int i = 0; i < o.data.listQuestion.size(); i++) {
							// The saved score is the answer id from 1 to 5, so subtracting 1 gives
							// the option index: a stored "3" marks index 2, "有时(有些)". The entry goes
							// to its questionNum's question, 40 to 45 being indices 0 to 5 on this page;
							// the other-sex entry (451 or 452) matches no question.
							temp.put(Integer.valueOf(o.data.listQuestion.get(i).questionNum)-40,Integer.valueOf(o.data.listQuestion.get(i).questionScore)-1);
						}
					}
				}
				// The questions are built once this response arrives, with or without saved
				// answers, so the page stays empty only if the request fails.
				initDate();
				hideProgressDialog();
			}

			@Override
			public void error(String msg) {
				// On error initDate is never called, so no questions appear on the page.
				hideProgressDialog();
				dialogToast(msg);
			}
		});
	}
}
