package com.newland.mtype.module.common.tlvmsgmanage;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class StepLenght {

    public void setWalk(int arg0) {
    }

    public void setRun(int arg0) {
    }

    public int getWalk() {
        return 0;
    }

    public int getRun() {
        return 0;
    }
}
