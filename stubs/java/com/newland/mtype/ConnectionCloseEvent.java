package com.newland.mtype;

import com.newland.mtype.event.DeviceEvent;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class ConnectionCloseEvent extends com.newland.mtype.event.DeviceEvent {

    public boolean isSuccess() {
        return false;
    }

    public boolean isFailed() {
        return false;
    }
}
