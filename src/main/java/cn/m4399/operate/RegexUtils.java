/*
 * Wraps Pattern.matches so that a null text gives false instead of an exception.
 */
package cn.m4399.operate;

import java.util.regex.Pattern;

public class RegexUtils {
    /** 整段文字都匹配 */
    public static boolean matches(String text, String regex) {
        return text != null && Pattern.matches(regex, text);
    }
}
