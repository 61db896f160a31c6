/*
 * Small string helpers: lenient JSON parsing and a blank check.
 */
package cc.sylerel.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    /** 解析 JSON 文本，无法解析时返回空对象 */
    public static JSONObject toJSON(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static boolean isEmpty(String s) {
        // Text of only whitespace counts as empty: "  " returns true, as does null.
        return s == null || s.trim().length() == 0;
    }
}
