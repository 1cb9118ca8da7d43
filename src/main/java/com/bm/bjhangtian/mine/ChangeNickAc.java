/*
 * Lets the user edit the nickname passed in by the caller and saves it to the server for the
 * logged-in user. On success it asks the main screen to reload user info and closes.
 */
package com.bm.bjhangtian.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.MainAc;
import com.bm.bjhangtian.R;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.StringResult;

import java.util.HashMap;

public class ChangeNickAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Button btnFinish;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_change_nick);
        context = this;
        setTitleName("修改昵称");
        intView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(this);
        initData();
    }

    private void intView() {
        etName = (EditText) findBy(R.id.et_name);
        btnFinish = (Button) findBy(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        // The caller must supply a nickName extra, since its length is read directly to put the
        // cursor at the end of the prefilled text.
        etName.setText(getIntent().getStringExtra("nickName"));
        etName.setSelection(getIntent().getStringExtra("nickName").length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                updateNickName();
                break;
        }
    }


    /**
     * 修改昵称的接口
     */
    private void updateNickName() {
        // The value is trimmed before both the empty check and the request, so a name made only of
        // spaces is rejected and surrounding spaces are never sent.
        if(TextUtils.isEmpty(etName.getText().toString().trim())){
            dialogToast("昵称不能为空");
            return;
        }

        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getInstance().getUser_2().userId);
        params.put("nickName", etName.getText().toString().trim());
        UserManager.getInstance().updateNickName(context, params, new ServiceCallback<StringResult>() {


            @Override
            public void done(int check, StringResult result) {
                hideProgressDialog();
                dialogToast("昵称修改成功");
                // Refreshes the user data held by the main screen through its static instance, so
                // the new nickname shows there after this screen finishes.
                MainAc.getInstance.getUserInfo();
                finish();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }


    private void initData() {
    }
}
