/*
 * True for a null or zero-length string, via TextUtils.isEmpty.
 */
package cn.m4399.operate;

import android.text.TextUtils;

public class TextChecker {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
