/*
 * Shows a fixed eight-question single-choice questionnaire (questions 32 to 39, each with five
 * graded options), marks answers already saved on the server, and posts the chosen scores back
 * before opening QuestionnaireSixAc. onCreate calls initView(), which wires the submit button and
 * starts physiquePerList(). That request's success callback fills temp with earlier answers and
 * then calls initDate(), which builds the page and hands it to initView(PageEntity) to inflate the
 * views. Clicks on answer cells update temp, the icons in imglist and each question's que_state,
 * and the submit listener turns temp into a JSON array for addPhysiquePerPoint(). Both requests
 * send physicalType "05".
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

public class QuestionnaireFiveAc extends BaseActivity {
	private LayoutInflater xInflater;
	private PageEntity page;
	private View ans_view;//题目答案布局,题目布局
	private LinearLayout test_layout;//整个页面布局list
	private ArrayList<QuesitionEntity> the_quesition_list;
	private ArrayList<AnswerEntity> the_answer_list;
	/**
	 * Indexed as [question index][answer index], and it holds only the icons of real answers,
	 * never the blank filler cell, so its indices match each question's answers list.
	 */
	private ArrayList<ArrayList<ImageView>> imglist = new ArrayList<ArrayList<ImageView>>();
	/**
	 * Rebuilt for each question inside initView(PageEntity) and then appended to imglist.
	 */
	private ArrayList<ImageView> imglist2;//单个题目的答案图标
	private View que_view;
	private Context context;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still refers to this activity.
	 */
	public static  QuestionnaireFiveAc instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_questionnaire);
		context = this;
		instance = this;
		setTitleName("问卷调查");
		initView();
	}

	// 题目序号 -> 已选答案序号
	private HashMap<Integer,Integer> temp = new HashMap<Integer, Integer>();

	private void initView() {
		xInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		Button sub = (Button) findViewById(R.id.submit);
		// page is still null at this point, because initDate assigns it only after the list
		// request returns, and onClick reads the activity's fields instead.
		sub.setOnClickListener(new submitOnClickListener(page));
		// The views are built from this request's callback, not here, so the page stays empty
		// until the server answers; on error nothing is built and submit returns early because
		// the_quesition_list is still null.
		physiquePerList();
	}

	/**
	 * Builds the questions locally rather than from the server. All eight questions receive the
	 * same alist instance, so an ans_state set on one answer object is seen through every
	 * question, and type "0" marks each one as single choice.
	 */
	private void initDate() {
		AnswerEntity a = new AnswerEntity();
		a.setAnswerId("1");
		a.setAnswer_content("没有(根本不)");
		a.setAns_state(0);

		AnswerEntity a2 = new AnswerEntity();
		a2.setAnswerId("2");
		a2.setAnswer_content("很少(有一点)");
		a2.setAns_state(0);

		AnswerEntity a3 = new AnswerEntity();
		a3.setAnswerId("3");
		a3.setAnswer_content("有时(有些)");
		a3.setAns_state(0);

		AnswerEntity a4 = new AnswerEntity();
		a4.setAnswerId("4");
		a4.setAnswer_content("经常(相当)");
		a4.setAns_state(0);

		AnswerEntity a5 = new AnswerEntity();
		a5.setAnswerId("5");
		a5.setAnswer_content("总是(非常)");
		a5.setAns_state(0);
		
		ArrayList<AnswerEntity> alist = new ArrayList<AnswerEntity>();
		alist.add(a);
		alist.add(a2);
		alist.add(a3);
		alist.add(a4);
		alist.add(a5);
		
		QuesitionEntity q1 = new QuesitionEntity();
		q1.setQuesitionId("32");
		q1.setType("0");
		q1.setContent("32.您感到胸闷或腹部胀满吗？");
		q1.setAnswers(alist);
		q1.setQue_state(0);

		QuesitionEntity q2 = new QuesitionEntity();
		q2.setQuesitionId("33");
		q2.setType("0");
		q2.setContent("33.您感到身体沉重不轻松或不爽快吗？");
		q2.setAnswers(alist);
		q2.setQue_state(0);

		QuesitionEntity q3 = new QuesitionEntity();
		q3.setQuesitionId("34");
		q3.setType("0");
		q3.setContent("34.您腹部肥满松软吗？");
		q3.setAnswers(alist);
		q3.setQue_state(0);

		QuesitionEntity q4 = new QuesitionEntity();
		q4.setQuesitionId("35");
		q4.setType("0");
		q4.setContent("35.您有额部油脂分泌多的现象吗？");
		q4.setAnswers(alist);
		q4.setQue_state(0);

		QuesitionEntity q5 = new QuesitionEntity();
		q5.setQuesitionId("36");
		q5.setType("0");
		q5.setContent("36.您上眼睑比别人肿（上眼睑有轻微隆起的现象）吗？");
		q5.setAnswers(alist);
		q5.setQue_state(0);

		QuesitionEntity q6 = new QuesitionEntity();
		q6.setQuesitionId("37");
		q6.setType("0");
		q6.setContent("37.您嘴里有黏黏的感觉吗？");
		q6.setAnswers(alist);
		q6.setQue_state(0);

		QuesitionEntity q7 = new QuesitionEntity();
		q7.setQuesitionId("38");
		q7.setType("0");
		q7.setContent("38.您平时痰多，特别是感到咽喉部总 有痰堵着吗？");
		q7.setAnswers(alist);
		q7.setQue_state(0);

		QuesitionEntity q8 = new QuesitionEntity();
		q8.setQuesitionId("39");
		q8.setType("0");
		q8.setContent("39.您舌苔厚腻或有舌苔厚厚的感觉吗？");
		q8.setAnswers(alist);
		q8.setQue_state(0);

		ArrayList<QuesitionEntity> q_alist = new ArrayList<QuesitionEntity>();
		q_alist.add(q1);
		q_alist.add(q2);
		q_alist.add(q3);
		q_alist.add(q4);
		q_alist.add(q5);
		q_alist.add(q6);
		q_alist.add(q7);
		q_alist.add(q8);
		
		page = new PageEntity();
		page.setPageId("000");
		page.setStatus("0");
		page.setTitle("第一次调查问卷");
		page.setQuesitions(q_alist);
		
		initView(page);
	}

	/*设置页面显示*/
	private void initView(PageEntity page) {
		// 获取LinearLayout容器
		test_layout = (LinearLayout) findViewById(R.id.lly_test);
		// Inflates one quesition_layout per question, splits its answers into two horizontal rows,
		// and collects each row's icons into imglist.
		the_quesition_list = page.getQuesitions();

			for (int i = 0; i < the_quesition_list.size(); i++) {
				// 加载布局
				que_view = xInflater.inflate(R.layout.quesition_layout, null);
				// 得到TextView控件
				TextView tvName = (TextView) que_view.findViewById(R.id.txt_question_item);
				LinearLayout que_answer_layout = (LinearLayout) que_view.findViewById(R.id.lly_answer);
				// 设置TextView的内容
				if (the_quesition_list.get(i).getType().equals("1")) {
					set(tvName, the_quesition_list.get(i).getContent(),1);
				}else {
					set(tvName, the_quesition_list.get(i).getContent(),0);
				}
				
				imglist2 = new ArrayList<ImageView>();
				/** 下面是动态添加答案布局到LinearLayout中 **/
				LinearLayout lay = new LinearLayout(context);
				lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				LinearLayout lay2 = new LinearLayout(context);
				lay2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// Runs one step past the last answer to add a blank cell. With five answers,
				// j=0..2 go to lay, j=3 and 4 go to lay2, and j=5 adds the filler to lay2, so both
				// rows hold three weight-1 cells and the columns line up.
				for (int j = 0; j < the_quesition_list.get(i).getAnswers().size()+1; j++) {
					ans_view = xInflater.inflate(R.layout.answer_layout, null);
					ans_view.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
					 // The filler gets no text, icon or listener and is kept out of imglist2,
					 // which keeps icon indices equal to answer indices.
					 if (j == the_quesition_list.get(i).getAnswers().size()) {
						lay2.addView(ans_view);
					}else {
					TextView answer_content = (TextView) ans_view.findViewById(R.id.txt_answer_item);
					ImageView chose_drawable = (ImageView) ans_view.findViewById(R.id.image);
					if (the_quesition_list.get(i).getType().equals("1")) {
						chose_drawable.setBackgroundDrawable(
								getResources().getDrawable(R.drawable.add_no_choose));
                    }else {
                    	 chose_drawable.setBackgroundDrawable(
								getResources().getDrawable(R.drawable.add_no_choose));
					}
					 Log.e("---", "------"+chose_drawable);
					imglist2.add(chose_drawable);
					 answer_content
								.setText(the_quesition_list.get(i).getAnswers()
										.get(j).getAnswer_content());
					 LinearLayout relative = (LinearLayout) ans_view.findViewById(R.id.lly_answer_size);
					// The listener captures i and j, so a later click maps straight into imglist
					// and temp without searching.
					relative.setOnClickListener(new answerItemOnClickListener(i,j,the_quesition_list.get(i).getAnswers(),answer_content));
					if (j<3) {
					lay.addView(ans_view);
					}else {
					lay2.addView(ans_view);
				}
				}
				}
				que_answer_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				que_answer_layout.setOrientation(LinearLayout.VERTICAL);
				que_answer_layout.addView(lay);
				que_answer_layout.addView(lay2);
				imglist.add(imglist2);
				test_layout.addView(que_view);
			}
		
		// Marks the saved answer of each question. An entry 2->3 gives the fourth icon of the
		// third question the add_choose drawable, while que_state stays 0, since only clicks set
		// it.
		for (int i = 0; i < the_quesition_list.size(); i++) {
			for (int j = 0; j < the_quesition_list.get(i).getAnswers().size(); j++) {
				for (Map.Entry<Integer, Integer> entry: temp.entrySet()) {
					if (entry.getKey() == i && entry.getValue() == j) {
						imglist.get(i).get(j).setBackgroundDrawable(
								getResources().getDrawable(R.drawable.add_choose));
					}
				}
			}
		}
	}
	
	/** 设置单选或多选标志 **/
	private void set(TextView tv,String textString,int type) {
		// Type 1 appends "*[多选题]" and styles only that suffix as 25px bold red. For type 0
		// firstLoc equals size, so the spans cover an empty range: "34.您腹部肥满松软吗？" has length 12
		// and gets spans 12..12, leaving the title unstyled.
		String text;
		if (type == 1) {
			text = textString + "*[多选题]";
		}else {
			text = "" + textString;
		}
		int firstLoc = textString.length();
		int size = text.length();
		Spannable spanText = new SpannableString(text);
		// 只修饰题目后面追加的标志
		spanText.setSpan(new AbsoluteSizeSpan(25), firstLoc,
				size, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spanText.setSpan(new StyleSpan(Typeface.BOLD), firstLoc,
				size, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(Color.RED), firstLoc,
				size, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(spanText);
	}
	
	
	class submitOnClickListener implements View.OnClickListener {
		private PageEntity page2;
						/*获取问卷PAGEID*/
		public submitOnClickListener (PageEntity page){
			this.page2 = page;
		}
		
		@Override
		public void onClick(View v) {
			// Returns when the page was never built, as after a failed list request.
			if (the_quesition_list == null) {
				return;
			}
			boolean complete = true;
			JSONArray array = new JSONArray();

			for (int i = 0; i < the_quesition_list.size(); i++) {
				the_answer_list = the_quesition_list.get(i).getAnswers();
				// The unanswered check fires only for a question never clicked while no earlier
				// answers came from the server; once listQuestionBeen is non-empty, untouched
				// questions pass and their restored temp entries are sent.
				if (the_quesition_list.get(i).getQue_state() == 0) {
					if (listQuestionBeen.size() == 0) {
						Toast.makeText(getApplicationContext(), "您的题目没有答完", Toast.LENGTH_LONG).show();
						// array is nulled here, and complete is cleared so the check below short-circuits
						// before array.length() is reached.
						array = null;
						complete = false;
						break;
					}
				}
				// temp holds at most one entry per question, so each question adds at most one
				// object. An entry 0->2 yields
				// {"questionNum":"32","questionScore":"3","questionContent":"有时(有些)"}.
				for (int k = 0; k < the_answer_list.size(); k++) {
						for (Map.Entry<Integer, Integer> entry: temp.entrySet()) {
							if (entry.getKey() == i && entry.getValue() == k) {
								JSONObject obj = new JSONObject();
								try {
									obj.put("questionNum", the_quesition_list.get(i).getQuesitionId());
									obj.put("questionScore",the_answer_list.get(k).getAnswerId());
									obj.put("questionContent",the_answer_list.get(k).getAnswer_content());
									array.put(obj);
								} catch (JSONException e) {
									e.printStackTrace();
								}								
						}
					}
				}
			}
			
			// complete must stay first, because array is null whenever the unanswered check above failed.
			if (complete && array.length() > 0) {
				addPhysiquePerPoint(array.toString());
			}
		}
	}
	/**
	 * One instance per answer cell, bound to that cell's question and answer position.
	 */
	class answerItemOnClickListener implements View.OnClickListener {

		private int questionIndex;//题目序号
		private int answerIndex;//答案序号
		private ArrayList<AnswerEntity> answers;
		private TextView text;
		
		public answerItemOnClickListener(int questionIndex, int answerIndex,ArrayList<AnswerEntity> answers,TextView text) {
			this.questionIndex = questionIndex;
			this.answerIndex = answerIndex;
			this.answers = answers;
			this.text = text;
		}
		@Override
		public void onClick(View v) {
			// Type "1" toggles the answer's ans_state and icon without writing temp; both branches
			// set que_state to 1, so deselecting still counts as answered.
			if (the_quesition_list.get(questionIndex).getType().equals("1")) {
				if (the_quesition_list.get(questionIndex).getAnswers().get(answerIndex).getAns_state() == 0) {
					imglist.get(questionIndex).get(answerIndex).setBackgroundDrawable(
							getResources().getDrawable(R.drawable.add_choose));
					the_quesition_list.get(questionIndex).getAnswers().get(answerIndex).setAns_state(1);
					the_quesition_list.get(questionIndex).setQue_state(1);
				}else {
					imglist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
					the_quesition_list.get(questionIndex).getAnswers().get(answerIndex).setAns_state(0);
					the_quesition_list.get(questionIndex).setQue_state(1);
				}
			}else {
                // Clears every icon of this question and then marks the clicked one, and temp.put
                // replaces any earlier choice, keeping one answer per question.
                for (int i = 0; i < answers.size(); i++) {
                	imglist.get(questionIndex).get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_no_choose));
				}
                imglist.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.add_choose));
                temp.put(questionIndex, answerIndex);
                the_quesition_list.get(questionIndex).setQue_state(1);
			}
		}
	}
	private void addPhysiquePerPoint(String jsonStr){
		showProgressDialog();
		HashMap<String,String> params = new HashMap<>();
		params.put("userId",App.getInstance().getUser_2().userId);
		params.put("userName",App.getInstance().getUser_2().userName);
		// Wraps the answer array in a one-element array tagged with physicalType "05", giving
		// [{"physicalType": "05","listQuestion": [...]}].
		params.put("jsonStr","[{" +
				"\"physicalType\": \"05\"," +
				"\"listQuestion\": "+jsonStr+
				"}]");
		UserManager.getInstance().addPhysiquePerPoint(context,params,new ServiceCallback<BaseResult>(){
			@Override
			public void done(int code, BaseResult result) {
				// Opens the next questionnaire page for any result code, forwarding the "sex"
				// extra this activity received.
				Intent intent = new Intent(context, QuestionnaireSixAc.class);
				intent.putExtra("sex",getIntent().getStringExtra("sex"));
				startActivity(intent);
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
	 * Only its size is read here, as a sign that earlier answers exist on the server.
	 */
	private ArrayList<PhysiquePerListEntity.ListQuestionBean> listQuestionBeen = new ArrayList<>();
	private void physiquePerList(){
		showProgressDialog();
		HashMap<String,String> params = new HashMap<>();
		params.put("userId",App.getInstance().getUser_2().userId);
		params.put("physicalType","05");
		UserManager.getInstance().physiquePerList(context,params,new ServiceCallback<CommonResult<PhysiquePerListEntity>>(){
			@Override
			public void done(int code, CommonResult<PhysiquePerListEntity> result) {
				if (result.data != null) {
					if (result.data.listQuestion != null && result.data.listQuestion.size() > 0) {
						listQuestionBeen.clear();
						listQuestionBeen.addAll(result.data.listQuestion);
						for (int i = 0; i < result.data.listQuestion.size(); i++) {
							// Scores are the 1-based answer ids, so subtracting 1 gives the answer
							// index: "4" becomes 3, which is "经常(相当)". Keys are positions in the
							// server list and match questions only when the server returns them in
							// initDate's order. A non-numeric score throws NumberFormatException
							// here.
							temp.put(i,Integer.valueOf(result.data.listQuestion.get(i).questionScore) - 1);
						}
					}
				}
				// The page is built only after earlier answers are copied into temp, so the
				// restore loop in initView(PageEntity) sees them. When data is null, it is built
				// with no earlier answers.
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
	@Override
	public void clickRight() {
		super.clickRight();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards against clearing the field when another instance has already replaced this one.
		if (instance == this) {
			instance = null;
		}
	}
}
