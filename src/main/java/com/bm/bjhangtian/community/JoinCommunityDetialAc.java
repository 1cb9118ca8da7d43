/*
 * Shows one community's picture, title, category, member count and description, read from an
 * AssociationListEntity passed in the intent. Tapping the agree button opens CommunityClauseAc
 * with that community's provision text and id.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.AssociationListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加入社区详情
 */
public class JoinCommunityDetialAc extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LinearLayout root;
    private ImageView ivImg;
    private TextView tvName;
    private ImageView ivType;
    private TextView tvType;
    private TextView tvNum;
    private TextView tvContent;
    private TextView tvAgree;
    /**
     * Holds the most recently created screen. onDestroy here resets it to null.
     */
    public static JoinCommunityDetialAc instance = null;
    private AssociationListEntity associationListEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_join_community_detial);
        context = this;
        instance = this;
        setTitleName("社区详情");
        // Expects the "content" extra that JoinCommunityListAc sets; initData reads its fields
        // directly.
        associationListEntity = (AssociationListEntity) getIntent().getSerializableExtra("content");
        initView();
    }

    private void initView() {
        root = (LinearLayout) findBy(R.id.root);
        ivImg = (ImageView) findBy(R.id.iv_img);
        tvName = (TextView) findBy(R.id.tv_name);
        ivType = (ImageView) findBy(R.id.iv_type);
        tvType = (TextView) findBy(R.id.tv_type);
        tvNum = (TextView) findBy(R.id.tv_num);
        tvContent = (TextView) findBy(R.id.tv_content);
        tvAgree = (TextView) findBy(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        initData();
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(associationListEntity.associationImage, ivImg, App.getInstance().getZListViewDisplayImageOptions());
        tvName.setText(getNullData(associationListEntity.associationTitle));


        tvType.setText(getNullData(associationListEntity.className));
        // The member count is followed by the unit character, so a count of 25 becomes "25人".
        tvNum.setText(getNullDataInt(associationListEntity.userCount) + "人");

        tvContent.setText(getNullData(associationListEntity.associationDescription));
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if this screen is still the one stored, so destroying an older
        // screen does not wipe a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, CommunityClauseAc.class);
        intent.putExtra("content", associationListEntity.associationProvision);
        intent.putExtra("associationId", associationListEntity.associationId);
        startActivity(intent);
    }
}
