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

    /** Tags of one or two bytes (two when the tag is above 0xFF), a BER length (81 xx / 82 xx xx above 127), then the value */
    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : values.entrySet()) {
            int tag = e.getKey();
            if (tag > 0xFF) {
                out.write(tag >> 8);
            }
            out.write(tag & 0xFF);
            int len = e.getValue().length;
            if (len > 0xFF) {
                out.write(0x82);
                out.write(len >> 8);
                out.write(len & 0xFF);
            } else if (len > 0x7F) {
                out.write(0x81);
                out.write(len);
            } else {
                out.write(len);
            }
            out.write(e.getValue(), 0, e.getValue().length);
        }
        return out.toByteArray();
    }

    public void unpack(byte[] data) {
        values.clear();
        cursor = null;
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
            if (len == 0x81 && i < data.length) {
                len = data[i++] & 0xFF;
            } else if (len == 0x82 && i + 1 < data.length) {
                len = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                i += 2;
            }
            len = Math.min(len, data.length - i);
            byte[] value = new byte[len];
            System.arraycopy(data, i, value, 0, len);
            values.put(tag, value);
            i += len;
        }
    }

    private java.util.Iterator<Map.Entry<Integer, byte[]>> cursor;

    /** The next tag after the last one found (from the first after unpack or find) */
    public TLVMsg findNextTLV() {
        if (cursor == null) {
            cursor = values.entrySet().iterator();
        }
        if (!cursor.hasNext()) {
            return null;
        }
        Map.Entry<Integer, byte[]> e = cursor.next();
        return new TLVMsg(e.getKey(), e.getValue());
    }

    public java.util.Enumeration<TLVMsg> elements() {
        java.util.Vector<TLVMsg> list = new java.util.Vector<>();
        for (Map.Entry<Integer, byte[]> e : values.entrySet()) {
            list.add(new TLVMsg(e.getKey(), e.getValue()));
        }
        return list.elements();
    }

    public TLVMsg find(int tag) {
        cursor = null;
        return values.containsKey(tag) ? new TLVMsg(tag, values.get(tag)) : null;
    }

    /** The value as hex; null when the tag is not there */
    public String getString(int tag) {
        byte[] v = values.get(tag);
        if (v == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : v) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
