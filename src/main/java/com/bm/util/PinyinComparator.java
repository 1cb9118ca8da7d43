package com.bm.util;

import com.bm.entity.PP;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 组排最后
 */
public class PinyinComparator implements Comparator<PP> {

    @Override
    public int compare(PP o1, PP o2) {
        if ("#".equals(o1.sortLetters) && !"#".equals(o2.sortLetters)) {
            return 1;
        } else if (!"#".equals(o1.sortLetters) && "#".equals(o2.sortLetters)) {
            return -1;
        }
        return o1.sortLetters.compareTo(o2.sortLetters);
    }
}
