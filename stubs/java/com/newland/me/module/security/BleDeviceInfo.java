package com.newland.me.module.security;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class BleDeviceInfo {
    private String powerLevel;
    private String uuid;
    private String macAddress;
    private String deviceName;
    private String nickName;
    private String type;

    public String getPowerLevel() { return powerLevel; }
    public void setPowerLevel(String powerLevel) { this.powerLevel = powerLevel; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
