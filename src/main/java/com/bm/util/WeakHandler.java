package com.bm.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 不会让页面泄漏的 Handler：内部 Handler 只弱引用回调和延时任务，它们由本对象（即页面的字段）强引用。
 * 页面销毁后，排队中的消息和任务不再分发。
 */
public class WeakHandler {

    private final Handler.Callback mCallback;
    private final Handler mExec;
    private final List<Runnable> mTasks = Collections.synchronizedList(new ArrayList<Runnable>());

    public WeakHandler(Handler.Callback callback) {
        this(callback, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback, Looper looper) {
        mCallback = callback;
        mExec = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        mTasks.add(r);
        return mExec.postDelayed(new WeakRunnable(r, mTasks), delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> mTask;
        private final WeakReference<List<Runnable>> mTasks;

        WeakRunnable(Runnable task, List<Runnable> tasks) {
            mTask = new WeakReference<>(task);
            mTasks = new WeakReference<>(tasks);
        }

        @Override
        public void run() {
            Runnable task = mTask.get();
            List<Runnable> tasks = mTasks.get();
            if (task != null && tasks != null && tasks.remove(task)) {
                task.run();
            }
        }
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
