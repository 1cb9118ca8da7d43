package com.newland.me;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class ConnUtils {
    private static final DeviceConnManager MANAGER = new DeviceConnManager();

    public static DeviceConnManager getDeviceManager() {
        return MANAGER;
    }
}
