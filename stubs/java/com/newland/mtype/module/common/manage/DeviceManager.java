package com.newland.mtype.module.common.manage;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls, over the in-memory stand-in device (none is connected unless a run connects LDStandinBand).
 */
public class DeviceManager {

    private final com.landicorp.android.landibandb3sdk.LDStandinBand band;

    public DeviceManager(com.landicorp.android.landibandb3sdk.LDStandinBand band) {
        this.band = band;
    }

    public UpdateAppOrFirmwareResult UpdateAppOrFirmware(UpdateAppState arg0, byte[] arg1, int arg2, int arg3) {
        return null;
    }

    public byte[] MT100PowerOn(int arg0) {
        return null;
    }

    public void MT100PowerOff() {
    }

    public static ProFileResult operateFile(FileOperateType arg0, FileType arg1, Object arg2) {
        return null;
    }

    public static ProFileResult operateFile(FileOperateType arg0, FileType arg1, byte[] arg2) {
        return null;
    }

    /** Binds the bracelet to the key (kept as hex in its boundId) */
    public boolean deviceBinding(byte[] arg0, long arg1, TimeUnit arg2) {
        band.boundId = com.newland.mtype.util.ISOUtils.hexString(arg0);
        return true;
    }

    public byte[] getBatteryInfo() {
        return String.valueOf(band.battery).getBytes();
    }

    public Date getDeviceDate() {
        return null;
    }

    public byte[] LvXinOnCmd(byte[] arg0, int arg1) {
        return null;
    }

    public void reset() {
    }

    public void restoreFactory(RestoreType[] arg0) {
    }

    public byte[] selfCheck(byte[] arg0, byte[] arg1) {
        return null;
    }

    public void setSysDormantTime(int arg0, int arg1, int arg2) {
    }

    public void setDeviceDate(Date arg0) {
    }

    public void shutdownDevice(DeviceBehavior arg0) {
    }

    public static void writeFile(String arg0, FileType arg1, int arg2, int arg3, byte[] arg4) {
    }
}
