package com.bm.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 不会让页面泄漏的 Handler：内部 Handler 只弱引用回调，回调由本对象（即页面的字段）强引用。
 * 页面销毁后，排队中的消息不再分发。
 */
public class WeakHandler {

    private final Handler.Callback mCallback;
    private final Handler mExec;

    public WeakHandler(Handler.Callback callback) {
        this(callback, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback, Looper looper) {
        mCallback = callback;
        mExec = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(r, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
