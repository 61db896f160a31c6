/*
 * Logs a pop window event number and sends it as the event parameter to the stats endpoint through
 * OperateApi.report.
 */
package cn.m4399.operate;

/** 悬浮窗的使用统计：像 ErrorReport 一样把事件报告给运营服务端 */
public class PopWindowStats {
    public static void report(int event) {
        Logger.logf("pop window event %d", event);
        OperateApi.report(OperateApi.request("/stats").param("event", String.valueOf(event)));
    }
}
