package com.solvefen.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 对文件的md5的特征进行获取
 */

public class Md5Util {
    /**
     * Returns an empty string both when the file is missing and when hashing fails, so callers
     * cannot tell a missing file from a read error.
     */
    public static String getFileMD5(File file) {
        if (!file.exists()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Maps the whole file read-only and digests it in one update call, so no read loop or
            // buffer is needed.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(byteBuffer);

            return bytes2Hex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    /**
     * Two uppercase hex characters per byte, high nibble first, e.g. {0x0A, 0xFF} gives "0AFF".
     */
    public static String bytes2Hex(byte[] values) {
        char[] str = new char[values.length * 2];
        int k = 0;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        for (int i = 0; i < values.length; i++) {
            // The byte is sign-extended to int before the shift; the mask keeps only bits 4..7, so
            // 0xAB (-85) still picks 'A'.
            str[k++] = hexDigits[values[i] >>> 4 & 0xf]; //对字节高4位进行的操作
            str[k++] = hexDigits[values[i] & 0xf]; //对字节低4位进行的操作
        }
        return new String(str);
    }
}
