package com.bm.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（品牌按首字母排序用）
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            transliterator = null;
        }
    }

    /**
     * 把字符串里的汉字转成拼音（不带声调、不带空格），其他字符原样保留
     */
    public String getSelling(String chs) {
        if (TextUtils.isEmpty(chs)) {
            return "";
        }
        if (transliterator == null) {
            return chs;
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
