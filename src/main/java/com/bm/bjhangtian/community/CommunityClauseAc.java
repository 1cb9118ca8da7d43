package com.bm.bjhangtian.community;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import java.util.HashMap;

/**
 * 社群加入条款：显示条款（extra "content"），同意后申请加入社群（extra "associationId"）。
 */
public class CommunityClauseAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tvContent;
    private TextView tvAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_community_clause);
        context = this;
        setTitleName("社群条款");
        tvContent = findBy(R.id.tv_content);
        tvAgree = findBy(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        String content = getIntent().getStringExtra("content");
        tvContent.setText(TextUtils.isEmpty(content) ? "暂无条款" : content);
    }

    @Override
    public void onClick(View view) {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("associationId", getIntent().getStringExtra("associationId"));
        map.put("userId", App.getInstance().getUser_2().userId);
        // 01 申请（管理员审核：03 通过，02 拒绝，见 ApplicationListAcAdapter）
        map.put("flag", "01");
        UserManager.getInstance().applyAssociationUser(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int i, BaseResult result) {
                hideProgressDialog();
                App.toast("申请已提交，请等待审核");
                finish();
            }

            @Override
            public void error(String errorMsg) {
                hideProgressDialog();
                dialogToast(errorMsg);
            }
        });
    }
}
