/*
 * Shows a single switch for binding or unbinding the cloud-card payment account of the current
 * user. On start, getYunBalance reads the bind state and records it in isBind; a later switch
 * change sends checkUser when unbound or unBind when bound, and each reply updates the switch and
 * isBind. The isChange flag makes onCheckedChanged skip exactly one change event, and the code
 * sets it before changing the switch from code so that such a change is not treated as a user
 * request.
 */
package com.bm.bjhangtian.mine;

import android.os.Bundle;

import com.bm.api.UserManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.yunCard.UserExistEntity;
import com.bm.entity.yunCard.YunBindEntity;
import com.bm.util.Helper;
import com.bm.util.StatusBarUtils;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.SwitchButton;
import com.garteren.widget.ToastDialog;

import java.util.HashMap;

public class YunPayActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    private SwitchButton switchButton;
    /**
     * Server-reported bind state; chooses between the bind request and the unbind request on the
     * next toggle.
     */
    private boolean isBind = false;
    /**
     * When true, the next checked-change event is consumed without a request and the flag is
     * cleared. Starts true and is set true again by getYunBalance when bound, and before each
     * setChecked(false) in the bind path.
     */
    private boolean isChange = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_yun_pay);
        setTitleName("云卡通支付");
        initView();
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);
        Helper.setStateBarTextColor(YunPayActivity.this);
    }

    private void initView() {
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        switchButton.setOnCheckedChangeListener(this);
        getYunBalance();
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Skips one event and clears the flag, so only the following change reaches the server.
        if (isChange) {
            isChange = false;
            return;
        }

        showProgressDialog();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        // Not bound yet: the toggle means bind, so checkUser is called; a returned isBind "0"
        // turns the switch back off, anything else turns it on and records the binding.
        if (!isBind) {

            UserManager.getInstance().checkUser(this, parameters, new ServiceCallback<CommonResult<UserExistEntity>>() {
                @Override
                public void done(int requestId, CommonResult<UserExistEntity> entityResult) {
                    hideProgressDialog();
                    if (entityResult != null) {
                        if (entityResult.data.getIsBind().equals("0")) {
                            // Set before setChecked(false) so the change event raised by this
                            // reset is skipped.
                            isChange = true;
                            switchButton.setChecked(false);
                        } else {
                            switchButton.setChecked(true);
                            isBind = true;
                        }
                    }
                    new ToastDialog(YunPayActivity.this, "提示", entityResult.data.getMessage()).show();
                }

                @Override
                public void error(String message) {
                    hideProgressDialog();
                    new ToastDialog(YunPayActivity.this, "提示", message).show();
                    // A failed bind request turns the switch back off and re-arms isChange, the
                    // same pattern as a refused bind.
                    switchButton.setChecked(false);
                    isChange = true;
                }
            });

        } else {
            // Already bound: the toggle means unbind. Only a returned isBind "0" clears isBind and
            // turns the switch off; any other reply leaves the state as it was and only shows the
            // message.
            UserManager.getInstance().unBind(this, parameters, new ServiceCallback<CommonResult<UserExistEntity>>() {
                @Override
                public void done(int requestId, CommonResult<UserExistEntity> entityResult) {
                    hideProgressDialog();
                    if (entityResult.data != null) {
                        if (entityResult.data.getIsBind().equals("0")) {
                            switchButton.setChecked(false);
                            isBind = false;
                        }
                        new ToastDialog(YunPayActivity.this, "提示", entityResult.data.getMessage()).show();
                    }
                }

                @Override
                public void error(String message) {
                    hideProgressDialog();
                    new ToastDialog(YunPayActivity.this, "提示", message).show();
                }
            });
        }
    }

    /**
     * Loads the current bind state when the screen opens. Bound sets the switch on with isBind and
     * isChange true; unbound clears both flags, so the user's first toggle goes straight to the
     * bind request.
     */
    private void getYunBalance() {
        showProgressDialog();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", App.getInstance().getUser_2().userId);
        UserManager.getInstance().getYunBalance(this, parameters, new ServiceCallback<CommonResult<YunBindEntity>>() {
            @Override
            public void done(int requestId, CommonResult<YunBindEntity> entityResult) {
                hideProgressDialog();
                if (entityResult.data != null) {
                    if (entityResult.data.getIsBind().equals("1")) {
                        switchButton.setChecked(true);
                        isBind = true;
                        isChange = true;
                    } else {
                        isBind = false;
                        isChange = false;
                    }
                }
            }

            @Override
            public void error(String message) {
                hideProgressDialog();
                new ToastDialog(YunPayActivity.this, "提示", message).show();

            }
        });
    }
}
