package com.bm.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.solvefen.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新用的网络请求（OkHttp 实现），回调都在主线程
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    private static OkHttpClient sClient;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            callBack.onError("地址错误：" + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            callBack.onError("地址错误：" + url);
            return;
        }
        enqueue(request, callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onError("HTTP " + code);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String fileDir, @NonNull String fileName, @NonNull final FileCallback callback) {
        callback.onBefore();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError("地址错误：" + url);
            return;
        }
        final File dir = new File(fileDir);
        final File file = new File(dir, fileName);
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    if (body != null) {
                        body.close();
                    }
                    final int code = response.code();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("HTTP " + code);
                        }
                    });
                    return;
                }
                final long total = body.contentLength();
                FileOutputStream out = null;
                try {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            final float progress = sum * 1f / total;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    body.close();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }
}
