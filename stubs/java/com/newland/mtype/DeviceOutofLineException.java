package com.newland.mtype;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class DeviceOutofLineException extends RuntimeException {

    public DeviceOutofLineException(String message) {
        super(message);
    }
}
