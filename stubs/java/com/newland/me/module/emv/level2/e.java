package com.newland.me.module.emv.level2;

import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.level2.EmvLevel2ControllerExtListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class e extends EmvModule {

    /** The payment card's transaction log: the stand-in card holds none */
    public List<PbocTransLog> fetchPbocLog(EmvLevel2ControllerExtListener listener) {
        return new ArrayList<>();
    }
}
