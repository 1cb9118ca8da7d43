package com.fenvetix.platform.watch.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class Device {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
