package com.veltedor.lib.bluetooth;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
public interface BlueToothDataListener {
    void getBluetoothData(String data);

    /** 0 disconnected, 1 connected, 2 connect failed, 4 reconnected, 5 timeout */
    void getBluetoothConnectState(int state);

    void getBluetoothRSSI(int rssi);
}
