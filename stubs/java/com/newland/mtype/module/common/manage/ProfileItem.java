package com.newland.mtype.module.common.manage;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class ProfileItem {
    private final String name;
    private final String info;

    public ProfileItem(String name, String info) {
        this.name = name;
        this.info = info;
    }

    public String getName() { return name; }
    public String getInfo() { return info; }
}
