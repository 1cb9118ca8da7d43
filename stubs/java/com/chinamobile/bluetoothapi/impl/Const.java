package com.chinamobile.bluetoothapi.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the secure element vendor's SDK class of the same name (the real SDK is not available): only the
 * members the app calls. No secure element is in reach (ISEService has no readers), so none of these is ever made.
 */
public class Const {
    private static final Map<String, String> PARAMS = new HashMap<>();

    /** The service's request parameters */
    public static void setParams(Map<String, String> params) {
        PARAMS.clear();
        if (params != null) {
            PARAMS.putAll(params);
        }
    }
}
