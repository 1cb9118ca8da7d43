package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEvent;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class PinInputEvent extends com.newland.mtype.event.DeviceEvent {

    public boolean isUserCanceled() {
        return false;
    }

    public boolean isSuccess() {
        return false;
    }

    public byte[] getRandomNum() {
        return null;
    }

    public byte[] getEncrypPin() {
        return null;
    }

    public int getInputLen() {
        return 0;
    }

    public boolean isFailed() {
        return false;
    }
}
