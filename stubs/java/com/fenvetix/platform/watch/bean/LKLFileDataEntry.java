package com.fenvetix.platform.watch.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LKLFileDataEntry {
    private final int length;
    private final String content;

    public LKLFileDataEntry(int length, String content) {
        this.length = length;
        this.content = content;
    }

    public int getLength() {
        return length;
    }

    public String getContent() {
        return content;
    }
}
