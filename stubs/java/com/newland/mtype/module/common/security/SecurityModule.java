package com.newland.mtype.module.common.security;

import com.newland.me.module.security.GetDeviceInfo;
import com.newland.mtype.util.ISOUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand): what
 * is set is kept on that device.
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
        band.serialPortClosed = arg0;
    }

    public byte[] cycleTest(byte[] arg0) {
        return null;
    }

    public GetDeviceInfo getDeviceInfo() {
        com.landicorp.android.landibandb3sdk.bean.LDDeviceInfo info = band.deviceInfo;
        return new GetDeviceInfo(info.getFirmwareVersion(), info.getKsn(), info.getBandType(),
                info.getBandAllocation() == null ? new byte[0] : info.getBandAllocation().getBytes());
    }

    /** arg0: the AIDs, each as a 2-byte BCD length and that many bytes; null: the card's */
    public void flushBalance(byte[] arg0) {
        List<String> aids = new ArrayList<>();
        for (int i = 0; arg0 != null && i + 2 <= arg0.length; ) {
            int len = Integer.parseInt(ISOUtils.hexString(Arrays.copyOfRange(arg0, i, i + 2)));
            aids.add(ISOUtils.hexString(Arrays.copyOfRange(arg0, i + 2, i + 2 + len)));
            i += 2 + len;
        }
        band.flushBalance(aids);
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
        band.blueToothParams = new byte[]{arg0, arg1};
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
