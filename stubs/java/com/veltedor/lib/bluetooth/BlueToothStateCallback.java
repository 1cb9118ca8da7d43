package com.veltedor.lib.bluetooth;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
public interface BlueToothStateCallback {
    void getbleConnectState(int state);
}
