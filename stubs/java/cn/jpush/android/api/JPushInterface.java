// Stand-in for the JPush push service's JPushInterface (the SDK and its push servers can't be had):
// registration is a no-op, so no device id is ever issued and no message arrives;
// getRegistrationID() answers "" as the real one does before registering.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    /** No registration with a push server happens here, so there is no id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
