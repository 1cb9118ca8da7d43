package com.newland.mtype.module.common.healthmanage;

import java.util.Set;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class HealthManage {

    public HealthParam getPersonalHealthParam(Set<Integer> arg0) {
        return null;
    }

    public HealthParam getAllPersonalHealthParam() {
        return null;
    }

    public void setPersonalHealthParam(HealthParam arg0) {
    }

    public void setPersonalHealthParam(byte[] arg0) {
    }
}
