/*
 * Lets the user edit a community's joining terms in a rich text field and save them to the server.
 * The screen reads two intent extras, associationId and associationProvision. initView wires the
 * agree button and calls initData, which fills the editor. A click then sends both values through
 * UserManager.editAssociation, and the activity closes once the server replies with success.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.widget.rich.RichEdittext;

import java.util.HashMap;

public class CommunityClauseEditAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LinearLayout root;
    private RichEdittext richEdittext;
    private TextView tvAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_community_clause_edit);
        context = this;
        setTitleName("社群条款维护");
        initView();
    }

    private void initView() {
        root = findBy(R.id.root);
        richEdittext = findBy(R.id.rich_edittext);
        tvAgree = findBy(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        initData();
    }

    /**
     * An empty or missing associationProvision extra is replaced with an empty string, so setText
     * never receives null.
     */
    private void initData() {
        if (TextUtils.isEmpty(getIntent().getStringExtra("associationProvision"))) {
            richEdittext.setText("");
        } else {
            richEdittext.setText(getIntent().getStringExtra("associationProvision"));
        }
    }
    /**
     * Blank text stops here with a prompt and sends no request. The associationId extra is
     * forwarded exactly as received. On success the activity finishes. On error the dialog shows
     * the server message and the screen stays open so the user can try again.
     */
    private void editAssociation(){
        if (TextUtils.isEmpty(richEdittext.getText())){
            dialogToast("请添加社群加入条款");
            return;
        }
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("associationId", getIntent().getStringExtra("associationId"));
        map.put("associationProvision", richEdittext.getText().toString());
        UserManager.getInstance().editAssociation(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult userResult) {
                hideProgressDialog();

                App.toast("保存成功");
                finish();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only tvAgree registers this listener, so every click here means save.
     */
    @Override
    public void onClick(View v) {
        //同意条款
        editAssociation();
    }
}
