package com.newland.mtype.module.common.emv;

import android.content.Context;
import com.newland.mtype.module.common.emv.level2.EmvLevel2ControllerExtListener;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class EmvModule {

    public void initEmvModule(Context arg0) {
    }

    public void addAID(AIDConfig arg0) {
    }

    public void addCAPublicKey(byte[] arg0, CAPublicKey arg1) {
    }

    public void clearAllAID() {
    }

    public void clearAllCAPublicKey(byte[] arg0) {
    }

    public void deleteAID(byte[] arg0) {
    }

    public void deleteCAPublicKey(byte[] arg0, int arg1) {
    }

    public CAPublicKey fetchSpecifiedCAPublicKey(byte[] arg0, int arg1) {
        return null;
    }

    public EmvCardInfo getAccountInfo(Object arg0) {
        return null;
    }

    public EmvTransController getEmvTransController(EmvLevel2ControllerExtListener arg0) {
        return null;
    }

    public Boolean setTrmnlParams(TerminalConfig arg0) {
        return null;
    }
}
