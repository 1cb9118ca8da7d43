package com.landicorp.lklB3;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public interface BluetoothConnectListener {
    /** 连接结果：是否连上，状态码 */
    void isConnected(boolean connected, int status);
}
