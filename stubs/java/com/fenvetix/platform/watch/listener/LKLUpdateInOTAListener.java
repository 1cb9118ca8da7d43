package com.fenvetix.platform.watch.listener;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public interface LKLUpdateInOTAListener {
    void onOTAProgress(int progress, int current, int total);

    void onOTAError(int errorCode);

    void onOTACompleted();
}
