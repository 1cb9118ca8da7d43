package com.landicorp.android.landibandb3sdk.interfaces;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public interface LDUpdateFirmwareListener {
    void updateProgress(float progress);

    void updataError(int errorCode);

    void updataComplete();
}
