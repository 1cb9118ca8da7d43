/*
 * Shows the settings page: initView binds four rows and a switch with this fragment as listener,
 * and shows a row leading to IPAddressAc only when Constant.Debug is true. Row taps open the
 * feedback, help or update screens. The phone row instead opens a two-button dialog that posts
 * message 100 to mHandler, and the handler places the call.
 */
package com.bm.bjhangtian.fm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.base.BaseFragment;
import com.bm.base.IPAddressAc;
import com.bm.bjhangtian.R;
import com.bm.bjhangtian.medical.ZCXYAc;
import com.bm.bjhangtian.ordering.SuggestAc;
import com.bm.bjhangtian.ordering.UpdateAc;
import com.bm.dialog.UtilDialog;
import com.bm.util.Constant;
import com.bm.util.ProDialog;
import com.bm.util.Util;
import com.bm.util.WeakHandler;
import com.garteren.widget.SwitchButton;

/**
 * 设置
 **/
@SuppressLint("NewApi")
public class SettingFm extends BaseFragment implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {
    SwitchButton switchButton;
    LinearLayout llPhone;
    LinearLayout llSuggest;
    LinearLayout llHelp;
    LinearLayout llVersin;

    private Context context;
    LinearLayout ll_ip;//设置ip
    private ProDialog dialog;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = getActivity();
        initView(view);

    }

    private void initView(View view) {
        switchButton = view.findViewById(R.id.switch_button);
        llPhone = view.findViewById(R.id.ll_phone);
        llSuggest = view.findViewById(R.id.ll_suggest);
        llHelp = view.findViewById(R.id.ll_help);
        llVersin = view.findViewById(R.id.ll_versin);
        ll_ip = view.findViewById(R.id.ll_ip);
        // Debug builds get the IP row with its own listener; otherwise it is GONE and takes no
        // space.
        if (Constant.Debug) {
            ll_ip.setVisibility(View.VISIBLE);
            ll_ip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, IPAddressAc.class));
                }
            });
        } else {
            ll_ip.setVisibility(View.GONE);
        }

        switchButton.setOnCheckedChangeListener(this);
        llPhone.setOnClickListener(this);
        llSuggest.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llVersin.setOnClickListener(this);


    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone://电话
                // The 100 here is the message code that mHandler matches. The number shown here
                // and the one dialed in handleMessage are separate literals, so they must be
                // changed together.
                UtilDialog.dialogTwoBtn(context, "取消", "拨打电话", mHandler, 100, "",
                        "010-55501234");

                break;
            case R.id.ll_suggest://反馈
                Intent intent1 = new Intent(context, SuggestAc.class);
                startActivity(intent1);
                break;
            case R.id.ll_help://帮助
                Intent intent2 = new Intent(context, ZCXYAc.class);
                // ZCXYAc gets its screen title through the title extra.
                intent2.putExtra("title", "帮助");
                startActivity(intent2);
                break;
            case R.id.ll_versin://新版本
                Intent intent3 = new Intent(context, UpdateAc.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Built during field initialization, before initView runs. It reads the context field only
     * when a message arrives, after the dialog opened from onClick, by which point initView has
     * set it.
     */
    WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 100:
                    Util.call("010-55501234", context);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fm_setting;
    }
}
