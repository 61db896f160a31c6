/*
 * Forwards a named tracking event and its sorted parameters to the plugin framework's event
 * utility.
 */
package cc.sylerel.publicclass.dkm.event;

import cc.sylerel.framework.plugin.EventUtil;

import java.util.SortedMap;

/** 打点事件 */
public class DkmUpdataEventCls {
    public static void trackEvent(String event, SortedMap params) {
        EventUtil.trackEventForParam(event, params);
    }
}
