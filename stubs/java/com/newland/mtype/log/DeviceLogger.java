package com.newland.mtype.log;

import android.util.Log;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls; logs through Android's Log under the name of the class it logs for.
 */
public class DeviceLogger {

    private final String tag;

    public DeviceLogger(String tag) {
        this.tag = tag;
    }

    public void error(String arg0) {
        Log.e(tag, arg0);
    }

    public void debug(String arg0) {
        Log.d(tag, arg0);
    }

    public void info(String arg0, Exception arg1) {
        Log.i(tag, arg0, arg1);
    }

    public void info(String arg0) {
        Log.i(tag, arg0);
    }
}
