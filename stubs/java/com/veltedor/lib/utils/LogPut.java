package com.veltedor.lib.utils;

import android.util.Log;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
public class LogPut {
    public static void xrzPrint(String msg) {
        Log.d("veltedor", msg);
    }
}
