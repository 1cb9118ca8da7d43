package com.newland.mtype.util;

import com.newland.mtype.tlv.TLVPackage;

/**
 * Stand-in for the device vendor's SDK class of the same name (the real SDK is not available): only the members
 * the app calls.
 */
public class ISOUtils {

    public static TLVPackage newTlvPackage() {
        return new TLVPackage();
    }

    /** Pads s on the left with c to len characters */
    public static String padleft(String s, int len, char c) {
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < len; i++) {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    /** Upper-case hex of the bytes; null gives "" */
    public static String hexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hex2byte(String s) {
        if (s == null) {
            return null;
        }
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Two bytes of the value, big-endian when bigEndian */
    public static byte[] intToBytes(int value, boolean bigEndian) {
        byte hi = (byte) (value >> 8);
        byte lo = (byte) value;
        return bigEndian ? new byte[]{hi, lo} : new byte[]{lo, hi};
    }

    /** The value as BCD in len digits (padded left with 0) */
    public static byte[] intToBCD(int value, int len, boolean padLeft) {
        String digits = padleft(String.valueOf(value), len + (len % 2), '0');
        return hex2byte(digits);
    }

    /** Drops the leading zeros */
    public static String zeroUnPad(String s) {
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }

    /** len bytes of data from offset as an unsigned integer (big-endian when bigEndian) */
    public static int bytesToInt(byte[] data, int offset, int len, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            int b = data[offset + (bigEndian ? i : len - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }
}
