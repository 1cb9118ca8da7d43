package com.newland.mtype.module.common.cardpackageinfo;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class AidEntry {
    private final int aidLen;
    private final String aid;
    private final int aidNamelen;
    private final String aidName;

    public AidEntry(int aidLen, String aid, int aidNamelen, String aidName) {
        this.aidLen = aidLen;
        this.aid = aid;
        this.aidNamelen = aidNamelen;
        this.aidName = aidName;
    }

    public int getAidLen() { return aidLen; }
    public String getAid() { return aid; }
    public int getAidNamelen() { return aidNamelen; }
    public String getAidName() { return aidName; }
}
