/*
 * Search screen for goods or shops. A popup list filled from Constant.seachType sets the type
 * label, and the search button saves a non-empty keyword to history under that label before
 * opening the results screen. History rows are read as "keyword##type" strings: "商品" opens
 * ZYShopListActivity and "店铺" opens DPAc, with the keyword passed as "key". mhandler receives the
 * popup choice and refreshes the history list, and a dialog can clear all history.
 */
package com.bm.bjhangtian.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.ShoppingSeachAdapter;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.mall.ziying.ZYShopListActivity;
import com.bm.dialog.PopupUtil;
import com.bm.dialog.ThreeButtonCleanDialog;
import com.bm.entity.SearchAutoData;
import com.bm.util.Constant;
import com.bm.util.SaveSearchHistory;
import com.bm.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索店铺 商品
 */
public class ShoppingSeachAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static handle to the live screen, cleared in onDestroy only while it still points at this
     * instance.
     */
    public static ShoppingSeachAc instance;
    private Context context;
    private EditText et_seach;
    private ImageButton ib_left;
    public LinearLayout ll_hs, ll_clear, ll_type;
    private TextView tv_seacher, tv_typeName;
    private View views;
    ThreeButtonCleanDialog buttonDialog;
    private List<SearchAutoData> lists = new ArrayList<>();
    private ShoppingSeachAdapter adapter = null;
    /**
     * Index of the chosen search type as a string, starting at "0" and updated from msg.arg1 in
     * mhandler.
     */
    public String type = "0";
    private ListView lv_list;
    public View v_;
    /**
     * Labels copied from Constant.seachType in order, so a popup index maps straight to a label.
     */
    List<String> strList = new ArrayList<>();
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 matches the code given to PopupUtil, and arg1 carries the chosen index,
                // which sets both the label and type.
                case 1:
                    tv_typeName.setText("" + strList.get(msg.arg1));
                    type = msg.arg1 + "";
                    adapter.notifi();
                    break;

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_shopping_seach);//商品搜索
        context = this;
        instance = this;
        initView();
    }

    private void initView() {
        et_seach = (EditText) findBy(R.id.et_seach);
        ib_left = (ImageButton) findBy(R.id.ib_left);
        ll_hs = (LinearLayout) findBy(R.id.ll_hs);
        ll_clear = (LinearLayout) findBy(R.id.ll_clear);
        v_ = findBy(R.id.v_);
        views = findViewById(R.id.view);
        tv_seacher = (TextView) findBy(R.id.tv_seacher);
        ll_type = (LinearLayout) findBy(R.id.ll_type);
        tv_typeName = (TextView) findBy(R.id.tv_typeName);
        lv_list = (ListView) findBy(R.id.lv_list);
        ib_left.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        tv_seacher.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.ll_clear:
                buttonDialog.show();
                break;
            case R.id.ll_type:

                // The popup gets strList, mhandler and code 1, so the user's choice comes back
                // through mhandler case 1.
                PopupUtil.showPopupWindow(ShoppingSeachAc.this, context, strList,
                        ll_type, mhandler, 1, views, tv_typeName);
                break;
            case R.id.tv_seacher://搜索
                Util.hideSoftInput(this);
                // A keyword is saved only if it is non-empty and the label is exactly "商品" or
                // "店铺".
                if (!TextUtils.isEmpty(et_seach.getText())) {
                    if ("商品".equals(tv_typeName.getText().toString().trim())) {
                        SaveSearchHistory.saveSearchHistory(et_seach, context, "商品");
                    } else if ("店铺".equals(tv_typeName.getText().toString().trim())) {
                        SaveSearchHistory.saveSearchHistory(et_seach, context, "店铺");
                    }
                }
                // gotoSeach reads the input before it is cleared two lines below; swapping that
                // order would send an empty key. The search runs even when the keyword is empty.
                gotoSeach();
                // Refreshing the adapter shows the entry that was just saved.
                adapter.notifi();
                et_seach.setText("");
                break;
        }
    }

    private void initData() {
        for (int i = 0; i < Constant.seachType.length; i++) {
            strList.add(Constant.seachType[i]);
        }
        adapter = new ShoppingSeachAdapter(context, -1);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
        // The confirm dialog is built once. Its "清除" button deletes all history, refreshes the
        // list and hides the clear row and the v_ view.
        buttonDialog = new ThreeButtonCleanDialog(context).setTwoButtonText("确定清空搜索历史?").setFirstButtonText("清除").setBtn1Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaveSearchHistory.delAllHistory(context);
                adapter.notifi();
                ll_clear.setVisibility(View.GONE);
                v_.setVisibility(View.GONE);
            }
        }).autoHide();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //先要收起键盘
        Util.hideSoftInput(this);

        Intent intent = null;
        // Each history entry is split on "##": part 1 is the type label that picks the target
        // screen and part 0 is the keyword. For example, "milk##商品" opens ZYShopListActivity with
        // key "milk".
        if ("商品".equals(adapter.getItem(position).getContent().split("##")[1])) {
            intent = new Intent(context, ZYShopListActivity.class);
        } else if ("店铺".equals(adapter.getItem(position).getContent().split("##")[1])) {
            intent = new Intent(context, DPAc.class);
        }
        intent.putExtra("key", adapter.getItem(position).getContent().split("##")[0]);//history_word
        startActivity(intent);
    }

    private void gotoSeach() {

        Util.hideSoftInput(this);
        Intent intent = null;
        // The target screen is chosen from the trimmed label text rather than from the type field.
        if ("商品".equals(tv_typeName.getText().toString().trim())) {
            intent = new Intent(context, ZYShopListActivity.class);
        } else if ("店铺".equals(tv_typeName.getText().toString().trim())) {
            intent = new Intent(context, DPAc.class);
        }
        intent.putExtra("key", et_seach.getText().toString().trim());
        startActivity(intent);
    }

}
