package cn.m4399.operate;

/** 悬浮窗的使用统计 */
public class PopWindowStats {
    public static void report(int event) {
        Logger.logf("pop window event %d", event);
    }
}
