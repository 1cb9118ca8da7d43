package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class TLVPackage {
    private final Map<Integer, byte[]> values = new LinkedHashMap<>();

    public void append(int tag, byte[] value) {
        values.put(tag, value == null ? new byte[0] : value);
    }

    public byte[] getValue(int tag) {
        return values.get(tag);
    }

    /** Tags of one or two bytes (two when the tag is above 0xFF), a one-byte length, then the value */
    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : values.entrySet()) {
            int tag = e.getKey();
            if (tag > 0xFF) {
                out.write(tag >> 8);
            }
            out.write(tag & 0xFF);
            out.write(e.getValue().length);
            out.write(e.getValue(), 0, e.getValue().length);
        }
        return out.toByteArray();
    }

    public void unpack(byte[] data) {
        values.clear();
        int i = 0;
        while (data != null && i < data.length) {
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F && i < data.length) {
                tag = (tag << 8) | (data[i++] & 0xFF);
            }
            if (i >= data.length) {
                break;
            }
            int len = data[i++] & 0xFF;
            len = Math.min(len, data.length - i);
            byte[] value = new byte[len];
            System.arraycopy(data, i, value, 0, len);
            values.put(tag, value);
            i += len;
        }
    }
}
