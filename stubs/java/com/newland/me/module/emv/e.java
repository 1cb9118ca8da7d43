package com.newland.me.module.emv;


import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class e {
    /** A transaction on the stand-in card reader; the controller reports to the listener */
    public EmvTransController getEmvTransController(EmvControllerListener listener) {
        return new EmvTransController(listener);
    }




}
