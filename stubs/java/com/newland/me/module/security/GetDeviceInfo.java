package com.newland.me.module.security;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class GetDeviceInfo {
    private final String firmwareVersion;
    private final String ksn;
    private final String productId;
    private final byte[] prodAllocation;

    public GetDeviceInfo(String firmwareVersion, String ksn, String productId, byte[] prodAllocation) {
        this.firmwareVersion = firmwareVersion;
        this.ksn = ksn;
        this.productId = productId;
        this.prodAllocation = prodAllocation;
    }

    public String getFirmwareVersion() { return firmwareVersion; }
    public String getKsn() { return ksn; }
    public String getProductId() { return productId; }
    public byte[] getProdAllocation() { return prodAllocation; }
}
