package com.bm.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.bjhangtian.R;
import com.bm.util.ProDialoging;
import com.garteren.widget.StateBarPlaceholderView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * 界面基类：contentView 把界面放在标题栏 rl_top 之下；标题、左边返回、右边文字或图片按钮；
 * 加载框与提示。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 标题栏
     */
    public RelativeLayout rl_top;
    /**
     * 状态栏占位
     */
    public StateBarPlaceholderView stateBar;
    /**
     * 整个界面（状态栏占位、标题栏、内容）的加载、空、出错状态
     */
    public ProgressLinearLayout progressRelativeLayout;
    /**
     * 标题栏左边的返回按钮
     */
    public ImageButton ib_left;

    private FrameLayout fl_base_content;
    private TextView tv_base_title;
    private TextView tv_base_right;
    private ImageButton ib_base_right;

    private ProDialoging progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressRelativeLayout = (ProgressLinearLayout) getLayoutInflater().inflate(R.layout.ac_base, null);
        rl_top = (RelativeLayout) progressRelativeLayout.findViewById(R.id.rl_top);
        stateBar = (StateBarPlaceholderView) progressRelativeLayout.findViewById(R.id.base_state_bar);
        fl_base_content = (FrameLayout) progressRelativeLayout.findViewById(R.id.fl_base_content);
        ib_left = (ImageButton) progressRelativeLayout.findViewById(R.id.ib_base_left);
        tv_base_title = (TextView) progressRelativeLayout.findViewById(R.id.tv_base_title);
        tv_base_right = (TextView) progressRelativeLayout.findViewById(R.id.tv_base_right);
        ib_base_right = (ImageButton) progressRelativeLayout.findViewById(R.id.ib_base_right);
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeft();
            }
        });
        tv_base_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight();
            }
        });
        ib_base_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ibClickRight();
            }
        });
    }

    /**
     * 设置界面布局，放在标题栏之下
     */
    public void contentView(int layoutResID) {
        fl_base_content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, fl_base_content, true);
        if (progressRelativeLayout.getParent() != null) {
            ((ViewGroup) progressRelativeLayout.getParent()).removeView(progressRelativeLayout);
        }
        setContentView(progressRelativeLayout);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findBy(int id) {
        return (T) findViewById(id);
    }

    public void setTitleName(String title) {
        tv_base_title.setText(title);
    }

    /**
     * 右边文字按钮，点击调 clickRight
     */
    public void setRightName(String name) {
        tv_base_right.setText(name);
        tv_base_right.setVisibility(View.VISIBLE);
    }

    /**
     * 右边图片按钮，点击调 ibClickRight
     */
    public void setIbRightImg(int resId) {
        ib_base_right.setImageResource(resId);
        ib_base_right.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏左边返回按钮
     */
    public void hideLeft() {
        ib_left.setVisibility(View.GONE);
    }

    public void clickLeft() {
        finish();
    }

    public void clickRight() {
    }

    public void ibClickRight() {
    }

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProDialoging(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dialogToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * null 当作空串
     */
    public static String getNullData(String data) {
        return data == null ? "" : data;
    }

    /**
     * 空值当作 "0"
     */
    public static String getNullDataInt(String data) {
        return TextUtils.isEmpty(data) ? "0" : data;
    }

    /**
     * 空值当作 "0"
     */
    public String getNullStringData(String data) {
        return TextUtils.isEmpty(data) ? "0" : data;
    }

    /**
     * 转成整数，空值为 0
     */
    public static int getNullIntData(String data) {
        return TextUtils.isEmpty(data) ? 0 : Integer.valueOf(data);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }
}
