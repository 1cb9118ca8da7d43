package com.newland.mtype.event;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class DeviceEvent {
    private Exception exception;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
