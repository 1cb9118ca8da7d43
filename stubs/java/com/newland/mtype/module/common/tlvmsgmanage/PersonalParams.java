package com.newland.mtype.module.common.tlvmsgmanage;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class PersonalParams {

    public int getHeight() {
        return 0;
    }

    public int getWeight() {
        return 0;
    }

    public int getSex() {
        return 0;
    }

    public void setHeight(int arg0) {
    }

    public void setWeight(int arg0) {
    }

    public void setSex(int arg0) {
    }
}
