package com.bm.emvB2.Util;

/**
 * 手环数据的字节读法：BCD 码转数字串，大端字节转整数
 */
public class MemoryUtil {

    /**
     * BCD 码转成数字串，如 {0x20, 0x17} 得 "2017"
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append((b & 0xF0) >>> 4);
            sb.append(b & 0x0F);
        }
        return sb.toString();
    }

    /**
     * 大端字节转成无符号整数，如 {0x01, 0x02} 得 258
     */
    public static int readNumberWithBigEndian(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
