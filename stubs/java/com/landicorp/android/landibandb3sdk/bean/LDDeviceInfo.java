package com.landicorp.android.landibandb3sdk.bean;

/**
 * Stand-in for the bracelet vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class LDDeviceInfo {
    private String cardScriptVersion;
    private String bandType;
    private String bandAllocation;
    private String ksn;
    private String firmwareVersion;
    private String csn;
    private DeviceCapability deviceCapability = new DeviceCapability();

    public String getCardScriptVersion() {
        return cardScriptVersion;
    }

    public void setCardScriptVersion(String cardScriptVersion) {
        this.cardScriptVersion = cardScriptVersion;
    }

    public String getBandType() {
        return bandType;
    }

    public void setBandType(String bandType) {
        this.bandType = bandType;
    }

    public String getBandAllocation() {
        return bandAllocation;
    }

    public void setBandAllocation(String bandAllocation) {
        this.bandAllocation = bandAllocation;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public DeviceCapability getDeviceCapability() {
        return deviceCapability;
    }

    public void setDeviceCapability(DeviceCapability deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    /** 手环支持的功能 */
    public static class DeviceCapability {
        private boolean supportCallInRemind;
        private boolean supportMsgInRemind;
        private boolean supportHandUpRemind;
        private boolean supportDoubleNums;
        private boolean supportLongSitRemind;
        private boolean supportLostRemind;
        private boolean supportSE;
        private boolean supportWeChatSport;
        private boolean supportHeart;

        public boolean isSupportCallInRemind() {
            return supportCallInRemind;
        }

        public void setSupportCallInRemind(boolean supportCallInRemind) {
            this.supportCallInRemind = supportCallInRemind;
        }

        public boolean isSupportMsgInRemind() {
            return supportMsgInRemind;
        }

        public void setSupportMsgInRemind(boolean supportMsgInRemind) {
            this.supportMsgInRemind = supportMsgInRemind;
        }

        public boolean isSupportHandUpRemind() {
            return supportHandUpRemind;
        }

        public void setSupportHandUpRemind(boolean supportHandUpRemind) {
            this.supportHandUpRemind = supportHandUpRemind;
        }

        public boolean isSupportDoubleNums() {
            return supportDoubleNums;
        }

        public void setSupportDoubleNums(boolean supportDoubleNums) {
            this.supportDoubleNums = supportDoubleNums;
        }

        public boolean isSupportLongSitRemind() {
            return supportLongSitRemind;
        }

        public void setSupportLongSitRemind(boolean supportLongSitRemind) {
            this.supportLongSitRemind = supportLongSitRemind;
        }

        public boolean isSupportLostRemind() {
            return supportLostRemind;
        }

        public void setSupportLostRemind(boolean supportLostRemind) {
            this.supportLostRemind = supportLostRemind;
        }

        public boolean isSupportSE() {
            return supportSE;
        }

        public void setSupportSE(boolean supportSE) {
            this.supportSE = supportSE;
        }

        public boolean isSupportWeChatSport() {
            return supportWeChatSport;
        }

        public void setSupportWeChatSport(boolean supportWeChatSport) {
            this.supportWeChatSport = supportWeChatSport;
        }

        public boolean isSupportHeart() {
            return supportHeart;
        }

        public void setSupportHeart(boolean supportHeart) {
            this.supportHeart = supportHeart;
        }
    }
}
