package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class BlueToothBLEConnParams extends com.newland.mtype.conn.DeviceConnParams {

    private final String address;

    public BlueToothBLEConnParams(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
