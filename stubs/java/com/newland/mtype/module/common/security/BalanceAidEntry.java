package com.newland.mtype.module.common.security;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class BalanceAidEntry {

    public int getAidLen() {
        return 0;
    }

    public String getAid() {
        return null;
    }
}
