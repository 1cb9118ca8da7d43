package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDAIDEntry {
    private final String aid;

    public LDAIDEntry(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }
}
