/*
 * Receives broadcasts, logs the "deviceState" string extra of each one, and then notifies an
 * optional listener. The listener is told only that a broadcast arrived, not what the state value
 * was.
 */
package com.landicorp.android.landibandb3sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 连接状态广播
 */
public class LDBLEStateReceiver extends BroadcastReceiver {
    private final String tag = this.getClass().getSimpleName();

    private StateListener listener;

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("deviceState");
        Log.e(tag, "DeviceState:" + state);
        // The listener may be unset; broadcasts that arrive before setListener is called are only
        // logged.
        if (null != listener) {
            listener.onStateChanged();
        }
    }

    public interface StateListener {

        void onStateChanged();
    }

}
