package com.garteren.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garteren.http.result.BaseResult;
import com.garteren.http.result.BaseResultTwo;
import com.garteren.log.Lg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：GET 把参数放在 URL 上，POST 以表单提交，带文件时以 multipart 提交。
 * 应答是 JSON，解析成回调的泛型类型；BaseResult 的 status 0 为成功（BaseResultTwo 为 1），
 * 其它（失败 1、退出登录 3）回调 error(msg)。回调都在主线程。
 * 代理取 JVM 的 http.proxyHost/http.proxyPort（OkHttp 默认用 ProxySelector）。
 */
public class OkHttpHelp
{
    private static final String TAG = "OkHttpHelp";

    public static final String MSG_NET_ERROR = "网络连接失败，请检查网络";
    public static final String MSG_SERVER_ERROR = "服务器异常";
    public static final String MSG_PARSE_ERROR = "数据解析失败";
    public static final String MSG_FAILE = "请求失败";

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private static OkHttpHelp instance;

    private final OkHttpClient client;
    private final Gson gson = new Gson();

    private OkHttpHelp()
    {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpHelp getinstance()
    {
        if (instance == null)
        {
            instance = new OkHttpHelp();
        }
        return instance;
    }

    /**
     * GET 请求，参数拼在 URL 上。
     */
    public <T> void httpGet(Context context, String url, Map<String, String> params, ServiceCallback<T> callback)
    {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null)
        {
            for (Map.Entry<String, String> e : params.entrySet())
            {
                if (e.getValue() != null)
                {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        send(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /**
     * POST 请求。filePaths 里的文件都以 fileKey 为字段名上传；没有文件（空或 null）时是普通表单。
     */
    public <T> void httpPost(Context context, String url, Map<String, String> params, String fileKey,
                             List<String> filePaths, ServiceCallback<T> callback)
    {
        MultipartBody.Builder multipart = null;
        if (filePaths != null && !TextUtils.isEmpty(fileKey))
        {
            for (String path : filePaths)
            {
                multipart = addFile(multipart, fileKey, path);
            }
        }
        post(url, params, multipart, callback);
    }

    /**
     * POST 请求。第 i 个文件的字段名是 fileKeys 的第 i 个。
     */
    public <T> void httpPost(Context context, String url, Map<String, String> params, List<String> fileKeys,
                             List<String> filePaths, ServiceCallback<T> callback)
    {
        MultipartBody.Builder multipart = null;
        if (filePaths != null && fileKeys != null)
        {
            for (int i = 0; i < filePaths.size() && i < fileKeys.size(); i++)
            {
                multipart = addFile(multipart, fileKeys.get(i), filePaths.get(i));
            }
        }
        post(url, params, multipart, callback);
    }

    private MultipartBody.Builder addFile(MultipartBody.Builder multipart, String key, String path)
    {
        if (TextUtils.isEmpty(path) || !new File(path).isFile())
        {
            Lg.e(TAG, "no file " + path);
            return multipart;
        }
        if (multipart == null)
        {
            multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        File file = new File(path);
        multipart.addFormDataPart(key, file.getName(), RequestBody.create(FILE_TYPE, file));
        return multipart;
    }

    private <T> void post(String url, Map<String, String> params, MultipartBody.Builder multipart,
                          ServiceCallback<T> callback)
    {
        RequestBody body;
        if (multipart != null)
        {
            if (params != null)
            {
                for (Map.Entry<String, String> e : params.entrySet())
                {
                    if (e.getValue() != null)
                    {
                        multipart.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
            }
            body = multipart.build();
        }
        else
        {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null)
            {
                for (Map.Entry<String, String> e : params.entrySet())
                {
                    if (e.getValue() != null)
                    {
                        form.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = form.build();
        }
        send(new Request.Builder().url(url).post(body).build(), callback);
    }

    private <T> void send(final Request request, final ServiceCallback<T> callback)
    {
        Lg.i(TAG, request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Lg.e(TAG, request.url() + " " + e);
                postError(callback, MSG_NET_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                String json;
                try
                {
                    json = response.body() == null ? "" : response.body().string();
                }
                catch (IOException e)
                {
                    postError(callback, MSG_NET_ERROR);
                    return;
                }
                finally
                {
                    response.close();
                }
                if (!response.isSuccessful())
                {
                    postError(callback, MSG_SERVER_ERROR + "(" + response.code() + ")");
                    return;
                }
                handle(json, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void handle(String json, final ServiceCallback<T> callback)
    {
        Type type = resultType(callback);
        final T result;
        try
        {
            result = (T) gson.fromJson(json, type);
        }
        catch (RuntimeException e)
        {
            Lg.e(TAG, "parse " + e + ": " + json);
            postError(callback, MSG_PARSE_ERROR);
            return;
        }
        if (result == null)
        {
            postError(callback, MSG_PARSE_ERROR);
            return;
        }
        final int status;
        String msg = null;
        boolean success;
        if (result instanceof BaseResultTwo)
        {
            status = ((BaseResultTwo) result).status;
            msg = ((BaseResultTwo) result).msg;
            success = status == BaseResultTwo.STATUS_SUCCESS;
        }
        else if (result instanceof BaseResult)
        {
            status = ((BaseResult) result).status;
            msg = ((BaseResult) result).msg;
            // 失败和退出登录都回调 error
            success = status == BaseResult.STATUS_SUCCESS;
        }
        else
        {
            status = 0;
            success = true;
        }
        if (!success)
        {
            final String m = TextUtils.isEmpty(msg) ? MSG_FAILE : msg;
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.error(m, result);
                    callback.error(m);
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.done(status, result);
            }
        });
    }

    private void postError(final ServiceCallback<?> callback, final String msg)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.error(msg);
            }
        });
    }

    /**
     * 回调类声明的 ServiceCallback 泛型参数，取不到时按 BaseResult 解析。
     */
    private static Type resultType(ServiceCallback<?> callback)
    {
        Class<?> c = callback.getClass();
        while (c != null && c != ServiceCallback.class)
        {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == ServiceCallback.class)
            {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType)
                {
                    return TypeToken.get(arg).getType();
                }
                break;
            }
            c = c.getSuperclass();
        }
        return BaseResult.class;
    }
}
