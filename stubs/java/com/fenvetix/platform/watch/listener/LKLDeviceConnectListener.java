package com.fenvetix.platform.watch.listener;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public interface LKLDeviceConnectListener {
    /** 连接结果：是否连上，结果码 */
    void connectResult(boolean connected, int code);
}
