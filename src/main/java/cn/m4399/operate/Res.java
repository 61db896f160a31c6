/*
 * Forwards id, layout and string lookups, and string reads, to ResUtils under other method names.
 */
package cn.m4399.operate;

/** ResUtils 的另一组名字 */
public class Res {
    public static int id(String name) {
        return ResUtils.id(name);
    }

    public static int layoutId(String name) {
        return ResUtils.layout(name);
    }

    public static int stringId(String name) {
        return ResUtils.string(name);
    }

    public static String getString(int id) {
        return ResUtils.getString(id);
    }
}
