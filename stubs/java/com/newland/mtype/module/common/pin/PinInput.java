package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.DeviceEventListener;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class PinInput {

    public Object startPinInputWithNonBlock(int arg0, Integer arg1, TimeUnit arg2, DeviceEventListener<PinInputEvent> arg3) {
        return null;
    }

    public void cancelPinInput() {
    }
}
