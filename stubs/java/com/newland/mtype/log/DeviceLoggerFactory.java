package com.newland.mtype.log;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class DeviceLoggerFactory {

    public static DeviceLogger getLogger(Class<?> arg0) {
        return new DeviceLogger(arg0.getSimpleName());
    }
}
