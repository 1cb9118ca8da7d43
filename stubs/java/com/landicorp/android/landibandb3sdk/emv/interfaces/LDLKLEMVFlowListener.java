package com.landicorp.android.landibandb3sdk.emv.interfaces;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.bean.LDPBOCAccountInfo;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public interface LDLKLEMVFlowListener {
    void onRequestSelectApplication(LDPBOCAccountInfo info);

    void onRequestTransferConfirm(LDPBOCAccountInfo info);

    void onRequestPinEntry(LDPBOCAccountInfo info);

    void onRequestOnline(LDPBOCAccountInfo info);

    void onEmvFinished(boolean allowOnline, Bundle bundle);

    void onFallback(LDPBOCAccountInfo info);

    void otherError(int errorCode, String errorMessage);
}
