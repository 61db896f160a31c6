/*
 * Reports whether every given value is non-null and non-empty. With no arguments it returns true.
 */
package cn.m4399.operate;

import android.text.TextUtils;

public class CharSequenceHelper {
    public static boolean allNotEmpty(CharSequence... values) {
        for (CharSequence v : values)
            if (TextUtils.isEmpty(v))
                return false;
        return true;
    }
}
