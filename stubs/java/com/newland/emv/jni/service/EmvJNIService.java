package com.newland.emv.jni.service;

import com.newland.emv.jni.type.capk;
import com.newland.emv.jni.type.emv_oper;
import com.newland.emv.jni.type.emv_opt;

/**
 * Stand-in for the EMV kernel vendor's SDK class of the same name (the real native kernel is not available): the
 * kernel is not there, so every call answers -1 (failure) and no transaction starts.
 */
public class EmvJNIService {

    public static final int NO_KERNEL = -1;

    public String jniemvgetVersion() {
        return "";
    }

    public int jniemvInitialize(String path, emv_oper oper) {
        return NO_KERNEL;
    }

    public int jniemvOperCAPK(capk key, int operation) {
        return NO_KERNEL;
    }

    public int jniemvStart(emv_opt option) {
        return NO_KERNEL;
    }
}
