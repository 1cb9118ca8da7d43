package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;
import com.newland.mtype.ModuleType;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class EmvTransController {

    private final EmvControllerListener listener;
    private com.newland.mtype.ModuleType slot;

    public EmvTransController(EmvControllerListener listener) {
        this.listener = listener;
    }

    public void setSlot(com.newland.mtype.ModuleType slot) {
        this.slot = slot;
    }

    public void cancelEmv() {
    }

    public void cancelEmv(boolean arg0) {
    }

    public void startEmv(int arg0, int arg1, BigDecimal arg2, boolean arg3) {
    }

    public void selectApplication(byte[] arg0) {
    }

    public void secondIssuance(SecondIssuanceRequest arg0) {
    }
}
