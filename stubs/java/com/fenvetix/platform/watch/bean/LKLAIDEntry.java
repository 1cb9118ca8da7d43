package com.fenvetix.platform.watch.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LKLAIDEntry {
    private String aid;

    public LKLAIDEntry(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }
}
