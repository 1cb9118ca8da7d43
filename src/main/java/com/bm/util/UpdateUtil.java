package com.bm.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包：显示下载进度，下完后打开安装界面
 */
public class UpdateUtil {

    private Context context;
    private ProgressDialog progressDialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdateUtil(Context context) {
        this.context = context;
    }

    /**
     * 显示下载进度框并开始下载 url
     */
    public void showDialog(String url) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍候...");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            fail();
            return;
        }
        // 放在 FileProvider 已登记的 files/capture/ 目录下
        final File dir = new File(context.getFilesDir(), "capture");
        final File apk = new File(dir, "update.apk");
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    fail();
                    return;
                }
                long total = body.contentLength();
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    in = body.byteStream();
                    out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            final int progress = (int) (sum * 100 / total);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(progress);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            install(apk);
                        }
                    });
                } catch (IOException e) {
                    fail();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    response.close();
                }
            }
        });
    }

    private void fail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Helper.showToast("下载失败");
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            context.getFilesDir().setExecutable(true, false);
            apk.getParentFile().setExecutable(true, false);
            apk.setReadable(true, false);
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
