package com.bm.util;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（DES/ECB/PKCS5Padding，密钥取前 8 个字节），结果为 Base64 文本
 */
public class DESUtil {

    /**
     * 下单参数的密钥。代码里只有 CouponControl.DES_KEY 这一个 DES 密钥（占位值），这里用同一个值。
     */
    private static final String DES_KEY = "YOUR_DES_KEY";

    /**
     * 用 key 加密 data，返回 Base64（不换行）
     */
    public static String encode(String data, String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 请求参数加密：先 URL 编码（UTF-8）再 DES 加密，与 CouponControl 的做法相同。null 按空串。
     */
    public static String parameter2Des(String value) {
        if (value == null) {
            value = "";
        }
        try {
            return encode(URLEncoder.encode(value, "utf-8"), DES_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
