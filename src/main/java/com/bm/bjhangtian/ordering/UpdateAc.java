/*
 * Shows the installed version and checks the server for a newer one. onCreate leads through
 * initView to initData, which prints the local version name and calls getNewVersion; if the server
 * reports a higher version, the notice text, new-badge image and update button are revealed.
 * Tapping the update button runs updateDiy, which queries again through UpdateAppManager, turns
 * the reply into an UpdateAppBean in parseJson and opens the manager's update dialog.
 * getNewVersion stores versionCode, uploadUrl and isHideClancle, parseJson rewrites isHideClancle,
 * and a message with what 101 starts a download of uploadUrl through UpdateUtil.
 */
package com.bm.bjhangtian.ordering;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.UserManager;
import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.UpdateInfo;
import com.bm.util.CProgressDialogUtils;
import com.bm.util.Helper;
import com.bm.util.OkGoUpdateHttpUtil;
import com.bm.util.StatusBarUtils;
import com.bm.util.UpdateUtil;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.tool.Tools;
import com.solvefen.UpdateAppBean;
import com.solvefen.UpdateAppManager;
import com.solvefen.UpdateCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 */

public class UpdateAc extends BaseActivity implements View.OnClickListener{

    private ImageView ivNew;
    private TextView tvType, tvUpdate;

    private LinearLayout root;

    private Context context;
    /**
     * Download address of the latest package, filled from the server reply in getNewVersion and
     * read by the handler when it starts a download.
     */
    String uploadUrl = null;
    private String versionCode = "";
    /**
     * True when the server's way field parses to 1, which the reply comments mark as a forced
     * update; parseJson passes it to setConstraint.
     */
    boolean isHideClancle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_update);
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 0);//状态栏透明和间距处理
        Helper.setStateBarTextColor(this);
        context = this;

        setTitleName("版本更新");
        initView();
    }

    private void initView() {
        root = (LinearLayout) findBy(R.id.root);
        tvType = (TextView) findBy(R.id.tv_type);
        ivNew = (ImageView) findBy(R.id.iv_new);
        tvUpdate = (TextView) findBy(R.id.tv_update);
        tvUpdate.setOnClickListener(this);
        initData();
    }

      private void initData() {
          // Only the local version is shown at first; getNewVersion replaces this text when the
          // server version is higher.
          tvType.setText("V" + Tools.getVersionName(context));

          getNewVersion();
      }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The activity listens only on the update button, so every click runs the manager-driven
        // check.
        updateDiy();
    }

    /**
     * 获取最新版本
     */
    public void getNewVersion(){
        // Same two request values that updateDiy sends; here no sign field is added.
        HashMap<String, String> map = new HashMap<>();
        map.put("platformType", "02");
        map.put("type", "1");
        UserManager.getInstance().version(context, map, new ServiceCallback<CommonResult<UpdateInfo>>() {
            @Override
            public void done(int id, CommonResult<UpdateInfo> entity) {
                // A reply without data leaves the screen showing just the local version.
                if(null!=entity.data){
                    versionCode = entity.data.version;
                    uploadUrl = entity.data.installPackage;
                    // Versions are compared as integers after removing the dots: a server "1.2.3"
                    // becomes 123 and a local "1.2.2" becomes 122, so 123 > 122 reveals the update
                    // controls.
                    int updateVerName = getNullIntData(entity.data.version.replace(".", ""));//服务器版本
                    int locVerName = getNullIntData(Tools.getVersionName(context).replace(".", ""));//本地版本
                    if(1 == getNullIntData(entity.data.way)){
                        isHideClancle = true;
                    }else{
                        isHideClancle = false;
                    }
                    // When the server number is equal or lower, none of the three views is
                    // changed.
                    if(updateVerName > locVerName){
                        tvType.setText("当前有新版本可以更新");
                        ivNew.setVisibility(View.VISIBLE);
                        tvUpdate.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    /**
     * Created on the main thread, so download runs there; only what 101 is acted on and any other
     * message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if(msg.what == 101){
                download(uploadUrl);
            }
        }
    };

    /**
     * Builds a new UpdateUtil on each call and lets its showDialog handle the given package URL.
     */
    public void download(String url){
        UpdateUtil util = new UpdateUtil(context);
        util.showDialog(url);
    }

    public void updateDiy() {
        HashMap<String, String> map = new HashMap<>();
        map.put("platformType", "02");
        map.put("type", "1");
        // The sign is computed before it is put in the map, so it covers only platformType and
        // type and not itself.
        String sign = Helper.createSign(map, "");
        map.put("sign", sign);


        new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl("http://updates.example:80/api/version/version.do")
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setPost(false)
                .setParams(map)
                .hideDialogOnDownloading(false)
                .setThemeColor(0xffffac5d)
                .build()
                .checkNewApp(new UpdateCallback() {

                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Returned with no update fields set when the status is not "0", when data
                        // is missing or malformed, or when the server version is not higher.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        String status;
                        try {
                            JSONObject jsonObject = new JSONObject( json );
                            status = jsonObject.optString("status");
                            // optString gives "" for a missing status, which also ends in the
                            // server-error toast.
                            if (status.equals("0")) {
                                //判断更新
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (null != data) {
                                    String id = data.optString("id");
                                    String version = data.optString("version");//最新版本
                                    String updateContent = data.optString("updateContent");//更新内容
                                    String platformType = data.optString("platformType");//平台类型
                                    String installPackage = data.optString("installPackage");//安装包地址
                                    String way = data.optString("way");//更新方式	0普通1强制
                                    String type = data.optString("type");//版本类型
                                    // Same dot-stripping integer comparison as in getNewVersion,
                                    // e.g. "2.0.1" against a local "2.0.0" compares 201 with 200.
                                    int updateVerName = getNullIntData(version.replace(".", ""));//服务器版本
                                    int locVerName = getNullIntData(Tools.getVersionName(context).replace(".", ""));//本地版本
                                    // Refreshes isHideClancle from this reply, overwriting the
                                    // value getNewVersion set.
                                    if(1 == getNullIntData(way)){
                                        isHideClancle = true;
                                    }else{
                                        isHideClancle = false;
                                    }
                                    if(updateVerName > locVerName){
                                        updateAppBean
                                            //（必须）是否更新Yes,No
                                            .setUpdate("Yes")
                                            //（必须）新版本号，
                                            .setNewVersion(version)
                                            //（必须）下载地址
                                            .setApkFileUrl(installPackage)
                                            //（必须）更新内容
                                            .setUpdateLog(updateContent)
                                            //是否强制更新，可以不设置
                                            .setConstraint(isHideClancle);
                                    }
                                }
                            } else {
                                dialogToast("服务器异常");
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged; the method still returns the bean
                            // built so far.
                            e.printStackTrace();
                        }

                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the manager's own dialog; updateApp itself is not read here.
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {
                        // onBefore and onAfter show and cancel a progress dialog around the check.
                        CProgressDialogUtils.showProgressDialog(UpdateAc.this);
                    }

                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(UpdateAc.this);
                    }

                    @Override
                    public void noNewApp() {
                        Toast.makeText(UpdateAc.this, "没有新版本", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
