package com.solvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.bjhangtian.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：向 updateUrl 请求最新版本（get 或 post，带 params），由 UpdateCallback 解析；
 * 有新版本时 showDialogFragment 显示更新内容，点“立即升级”用 HttpManager 下载安装包，下完打开安装界面。
 * 用 Builder 建立。
 */
public class UpdateAppManager {

    private Activity mActivity;
    private HttpManager mHttpManager;
    private String mUpdateUrl;
    private boolean isPost;
    private Map<String, String> mParams;
    private boolean mHideDialog;
    private int mThemeColor;
    private UpdateAppBean mUpdateApp;

    private Dialog mDialog;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        isPost = builder.isPost;
        mParams = builder.params;
        mHideDialog = builder.hideDialog;
        mThemeColor = builder.themeColor;
    }

    /**
     * 检查新版本
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onError(final String e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                    }
                });
            }

            @Override
            public void onResponse(final String result) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        UpdateAppBean bean = callback.parseJson(result);
                        if (bean != null && bean.isUpdate()) {
                            mUpdateApp = bean;
                            callback.hasNewApp(bean, UpdateAppManager.this);
                        } else {
                            callback.noNewApp();
                        }
                    }
                });
            }
        };
        if (isPost) {
            mHttpManager.asyncPost(mUpdateUrl, mParams, httpCallback);
        } else {
            mHttpManager.asyncGet(mUpdateUrl, mParams, httpCallback);
        }
    }

    /**
     * 显示升级对话框（checkNewApp 找到新版本之后）
     */
    public void showDialogFragment() {
        if (mUpdateApp == null || mActivity.isFinishing()) {
            return;
        }
        final UpdateAppBean bean = mUpdateApp;
        View view = mActivity.getLayoutInflater().inflate(R.layout.lib_update_app_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_update_title);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_update_info);
        final ProgressBar pbUpdate = (ProgressBar) view.findViewById(R.id.pb_update);
        final Button btnOk = (Button) view.findViewById(R.id.btn_update_ok);
        Button btnIgnore = (Button) view.findViewById(R.id.btn_update_ignore);

        tvTitle.setText("是否升级到" + bean.getNewVersion() + "版本？");
        tvInfo.setText(bean.getUpdateLog() == null ? "" : bean.getUpdateLog());
        btnOk.setBackgroundColor(mThemeColor);
        // 强制更新时不能取消
        btnIgnore.setVisibility(bean.isConstraint() ? View.GONE : View.VISIBLE);

        mDialog = new Dialog(mActivity);
        mDialog.setTitle("发现新版本");
        mDialog.setContentView(view);
        mDialog.setCancelable(!bean.isConstraint());
        mDialog.setCanceledOnTouchOutside(false);

        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOk.setEnabled(false);
                if (mHideDialog && !bean.isConstraint()) {
                    mDialog.dismiss();
                    Toast.makeText(mActivity, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
                }
                download(bean, pbUpdate, btnOk);
            }
        });
        mDialog.show();
    }

    private void download(UpdateAppBean bean, final ProgressBar pbUpdate, final Button btnOk) {
        if (TextUtils.isEmpty(bean.getApkFileUrl())) {
            Toast.makeText(mActivity, "下载地址为空", Toast.LENGTH_SHORT).show();
            btnOk.setEnabled(true);
            return;
        }
        // 放在 FileProvider 已登记的 files/capture/ 目录下
        File dir = new File(mActivity.getFilesDir(), "capture");
        dir.mkdirs();
        String fileName = mActivity.getPackageName() + "_" + bean.getNewVersion() + ".apk";
        mHttpManager.download(bean.getApkFileUrl(), dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pbUpdate.setProgress(0);
                        pbUpdate.setVisibility(View.VISIBLE);
                        btnOk.setText("正在下载");
                    }
                });
            }

            @Override
            public void onProgress(final float progress, long total) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pbUpdate.setProgress((int) (progress * 100));
                    }
                });
            }

            @Override
            public void onError(final String e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pbUpdate.setVisibility(View.GONE);
                        btnOk.setText("立即升级");
                        btnOk.setEnabled(true);
                        Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final File response) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pbUpdate.setVisibility(View.GONE);
                        btnOk.setText("安装");
                        btnOk.setEnabled(true);
                        // 下完之后再点按钮就是安装
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                install(response);
                            }
                        });
                        if (!mUpdateApp.isConstraint()) {
                            mDialog.dismiss();
                        }
                        install(response);
                    }
                });
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 让系统安装程序能读取私有目录下的安装包
            mActivity.getFilesDir().setExecutable(true, false);
            apk.getParentFile().setExecutable(true, false);
            apk.setReadable(true, false);
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean isPost;
        private Map<String, String> params = new HashMap<>();
        private boolean hideDialog;
        private int themeColor = 0xffe94339;

        /**
         * 当前 Activity
         */
        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 实现 HttpManager 的网络请求
         */
        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /**
         * 检查新版本的地址
         */
        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /**
         * true 用 post，false 用 get
         */
        public Builder setPost(boolean isPost) {
            this.isPost = isPost;
            return this;
        }

        /**
         * 请求参数
         */
        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * 下载时是否关掉对话框（在后台下载）
         */
        public Builder hideDialogOnDownloading(boolean hideDialog) {
            this.hideDialog = hideDialog;
            return this;
        }

        /**
         * 升级按钮的颜色
         */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new NullPointerException("必须设置 activity、httpManager 和 updateUrl");
            }
            return new UpdateAppManager(this);
        }
    }
}
