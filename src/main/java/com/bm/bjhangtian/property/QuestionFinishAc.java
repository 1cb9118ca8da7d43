/*
 * Shows the completion screen that PropetyQuestionnaireAc opens after a successful submission; it
 * sets the layout and title and looks up two layout containers, and its initData adds nothing
 * more.
 */
package com.bm.bjhangtian.property;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;

public class QuestionFinishAc extends BaseActivity {

    private Context context;
    private LinearLayout ll1,ll2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_question_finish);
        context = this;
        setTitleName("问卷调查");
        initView();
    }

    private void initView() {
        ll1 = (LinearLayout) findBy(R.id.ll_1);
        ll2 = (LinearLayout) findBy(R.id.ll_2);
        initData();
    }

    private void initData(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
