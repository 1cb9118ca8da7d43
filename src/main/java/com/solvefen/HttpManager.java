package com.solvefen;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * 网络请求接口
 * 使用OKhttp，Retrofit或者其他j三方框架来实现
 *
 */
public interface HttpManager extends Serializable {

    /**
     * 异步的get请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    /**
     * 异步的post请求
     *
     * @param url
     * @param params
     * @param callBack
     */
    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);


    /**
     * 文件的下载
     *
     * @param url      下载连接
     * @param fileDir  文件存储的文件夹路径
     * @param fileName 文件名称
     * @param callback 下载的回调
     */
    void download(@NonNull String url, @NonNull String fileDir, @NonNull String fileName, @NonNull FileCallback callback);


    interface Callback {
        void onError(String e);

        void onResponse(String result);
    }

    interface FileCallback {


        /**
         * 下载之前，对于提示界面的更新
         */
        void onBefore();


        /**
         * progress is a float while total is the byte count as a long; both come straight from the
         * implementation.
         */
        void onProgress(float progress, long total);


        void onError(String e);

        void onResponse(File response);
    }

}
