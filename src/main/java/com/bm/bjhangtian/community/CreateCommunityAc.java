/*
 * Screen for creating a community. It has name and description fields, a type chosen from an
 * action sheet, a web view showing fixed text, an agree toggle and a submit button. onClick
 * handles every interaction. The toggle state lives in isflag, and the chosen type is kept only as
 * tvType's text. Submit closes the activity.
 */
package com.bm.bjhangtian.community;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.bgalert.BGAAlertAction;
import com.bm.bgalert.BGAAlertController;
import com.bm.bjhangtian.R;
import com.bm.util.Util;

public class CreateCommunityAc extends BaseActivity implements View.OnClickListener {

    private Context context;

    private EditText etName;
    private TextView tvType;
    private EditText etJj;
    private WebView webview;
    private TextView tvAgress;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_create_community);
        context = this;
        setTitleName("创建社群");
        initView();
    }

    private void initView() {
        etName = findBy(R.id.et_name);
        tvType = findBy(R.id.tv_type);
        etJj = findBy(R.id.et_jj);
        webview = findBy(R.id.webview);
        tvAgress = findBy(R.id.tv_agress);
        tvSubmit = findBy(R.id.tv_submit);
        tvAgress.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvType.setOnClickListener(this);

        initData();
    }

    private void initData() {
        // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older devices use the NORMAL layout
        // algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.NORMAL);
        }
        String content = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aenean euismod bibendum laoreet. Proin gravida dolor sit amet lacus accumsan et viverra justo commodo. Proin sodales pulvinar tempor. Cum sociis natoque penatibus et magnis dis parturient montes, nascetur ridiculus mus. Nam fermentum, nulla luctus pharetra vulputate, felis tellus mollis orci, sed rhoncus sapien nunc eget.";

        // Util.getHtmlData wraps the text as HTML. It is loaded with an explicit UTF-8 MIME type
        // so non-ASCII text renders correctly.
        webview.loadData(Util.getHtmlData(getNullData(content)), "text/html; charset=utf-8", "utf-8");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agress:
                // isflag starts true, so the first tap sets the fu_choose_no icon and flips isflag
                // to false, and the next tap sets fu_choose and flips it back. After each flip,
                // true goes with fu_choose and false with fu_choose_no.
                if (isflag) {
                    tvAgress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fu_choose_no, 0, 0, 0);
                } else {
                    tvAgress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fu_choose, 0, 0, 0);
                }
                isflag = !isflag;
                break;
            case R.id.tv_submit:
                finish();
                break;
            case R.id.tv_type://类型
                showAlertController(BGAAlertController.AlertControllerStyle.ActionSheet);
                break;
        }
    }

    /**
     * Read and flipped only by the tv_agress case in onClick. It is paired with the fu_choose icon
     * when true.
     */
    boolean isflag = true;


    /**
     * Builds an action sheet with a cancel entry and four type entries. Each type entry's delegate
     * writes its own label into tvType, the only place the choice is stored. Cancel does nothing,
     * and setCancelable(true) lets the sheet be dismissed without a choice, which leaves tvType
     * unchanged.
     */
    private void showAlertController(BGAAlertController.AlertControllerStyle preferredStyle) {
        BGAAlertController alertController = new BGAAlertController(this, 0, 0, preferredStyle);

        BGAAlertAction cancelAction = new BGAAlertAction("取消", BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
            }
        });
        alertController.addAction(cancelAction);

        BGAAlertAction outdoorAction = new BGAAlertAction("户外", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {

                tvType.setText("户外");
            }
        });


        alertController.addAction(outdoorAction);
        BGAAlertAction fishingAction = new BGAAlertAction("垂钓", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("垂钓");
            }
        });
        alertController.addAction(fishingAction);

        BGAAlertAction parentChildAction = new BGAAlertAction("亲子", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("亲子");
            }
        });
        alertController.addAction(parentChildAction);
        BGAAlertAction lectureAction = new BGAAlertAction("讲座", BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
            @Override
            public void onClick() {
                tvType.setText("讲座");
            }
        });
        alertController.addAction(lectureAction);

        alertController.setCancelable(true);
        alertController.show();
    }

}
