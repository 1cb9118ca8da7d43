package com.newland.mtype.module.common.iccard;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class ICCardModule {

    public void authority(String arg0, String arg1, String arg2) {
    }

    public void unbundling() {
    }

    public byte[] call(ICCardSlot arg0, ICCardType arg1, byte[] arg2, long arg3, TimeUnit arg4) {
        return null;
    }

    public void powerOff(ICCardSlot arg0, ICCardType arg1) {
    }

    public byte[] powerOn(ICCardSlot arg0, ICCardType arg1) {
        return null;
    }
}
