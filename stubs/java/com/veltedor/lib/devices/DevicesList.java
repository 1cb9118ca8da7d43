package com.veltedor.lib.devices;

/**
 * Stand-in for the Bluetooth vendor library's class of the same name (the real library is not available): only the
 * members the app calls.
 */
public class DevicesList {
    private static long connectTime;

    /** Notes the time of the last connect or disconnect */
    public static long getConnectTime() {
        connectTime = System.currentTimeMillis();
        return connectTime;
    }
}
