package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDCardScriptFileEntry {
    private final byte[] aidStartContent;

    public LDCardScriptFileEntry(byte[] aidStartContent) {
        this.aidStartContent = aidStartContent;
    }

    public byte[] getAidStartContent() {
        return aidStartContent;
    }
}
