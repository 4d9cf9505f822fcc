package com.vellanor.util;

import android.text.TextUtils;

/**
 * Section letters for the city list. Pinyin "0" and "1" mark the locate and hot-city rows, which
 * get the side bar's first two labels.
 */
public class PinyinUtils {

    /**
     * The upper-case first letter of the pinyin; "热门" for "1", and "定位" for "0", an empty pinyin or
     * one that does not start with a letter.
     */
    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "定位";
        }
        char c = pinyin.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase();
        }
        return c == '1' ? "热门" : "定位";
    }
}
