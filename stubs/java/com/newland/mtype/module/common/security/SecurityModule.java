package com.newland.mtype.module.common.security;

import com.newland.me.module.security.GetDeviceInfo;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class SecurityModule {

    private final com.landicorp.android.landibandb3sdk.LDStandinBand band;

    public SecurityModule(com.landicorp.android.landibandb3sdk.LDStandinBand band) {
        this.band = band;
    }

    public byte[] call1935(byte[] arg0) {
        return null;
    }

    public void changeBTName(String arg0) {
    }

    public void changeOTAMode(byte arg0) {
    }

    public void closeSerialport(boolean arg0) {
    }

    public byte[] cycleTest(byte[] arg0) {
        return null;
    }

    public GetDeviceInfo getDeviceInfo() {
        com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo info = band.deviceInfo;
        return new GetDeviceInfo(info.getFirmwareVersion(), info.getKsn(), info.getBandType(),
                info.getBandAllocation() == null ? new byte[0] : info.getBandAllocation().getBytes());
    }

    public void flushBalance(Object arg0) {
    }

    public void flushBalance(byte[] arg0) {
    }

    public byte[] getCRC() {
        return null;
    }

    public byte[] getSecurityRandom() {
        return null;
    }

    public void powerOff1935() {
    }

    public void powerOn1935() {
    }

    public byte[] readSEL78(byte[] arg0, int arg1) {
        return null;
    }

    public void setBlueToothParams(byte arg0, byte arg1) {
    }

    public void setProductParams(byte arg0, String arg1) {
    }

    public void ukeyPowerOff() {
    }

    public byte[] ukeyCmd(byte[] arg0) {
        return null;
    }

    public void ukeyPowerOn() {
    }

    public byte[] writeSEL78(byte[] arg0) {
        return null;
    }
}
