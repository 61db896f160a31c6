/*
 * Another set of forwarding names over ResUtils for string ids, plain strings and formatted
 * strings.
 */
package cn.m4399.operate;

/** ResUtils 的另一组名字 */
public class ResourceHelper {
    public static int stringId(String name) {
        return ResUtils.string(name);
    }

    public static String string(int id) {
        return ResUtils.getString(id);
    }

    public static String format(int id, Object... args) {
        return ResUtils.format(id, args);
    }
}
