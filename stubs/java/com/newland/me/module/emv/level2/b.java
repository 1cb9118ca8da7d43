package com.newland.me.module.emv.level2;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvTransController;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class b {
    private final EmvTransController controller;

    private b(EmvTransController controller) {
        this.controller = controller;
    }

    public static b a(EmvTransController controller) {
        return new b(controller);
    }

    /** The card slot the transaction reads from */
    public void a(ModuleType slot) {
        controller.setSlot(slot);
    }
}
