package com.bm.emvB3.action;

import android.os.Handler;
import android.os.Looper;

import com.bm.emvB3.WatchControllerManager;

/**
 * 对手环的一次读取：setDevice 给出 WatchControllerManager，start() 在后台线程读手环，
 * 结果在主线程交给监听器（读不到时 onActionFailed）。
 */
public abstract class AbstractAction {

    /** 所有读取的共同回调 */
    public interface ActionResultListener {
        void onActionFailed();

        void onActionProgress();
    }

    protected WatchControllerManager device;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setDevice(WatchControllerManager device) {
        this.device = device;
    }

    protected abstract ActionResultListener getListener();

    /** 有手环管理器和监听器时才能开始 */
    public boolean isValidation() {
        return device != null && getListener() != null;
    }

    public void start() {
        getListener().onActionProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = read();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            getListener().onActionFailed();
                        } else {
                            deliver(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** 在后台线程读手环；读不到时 null */
    protected abstract Object read();

    /** 在主线程交出读到的结果 */
    protected abstract void deliver(Object result);
}
