package com.newland.mtype.tlv;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): one tag-length-value.
 */
public class TLVMsg {
    private final int tag;
    private final byte[] value;

    public TLVMsg(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }

    /** The length as one byte */
    public byte[] getL() {
        return new byte[]{(byte) (value == null ? 0 : value.length)};
    }
}
