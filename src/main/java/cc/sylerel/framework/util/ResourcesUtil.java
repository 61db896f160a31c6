/*
 * Looks up layout and view ids by name with Resources.getIdentifier in the context's own package;
 * an unknown name returns 0.
 */
package cc.sylerel.framework.util;

import android.content.Context;

/** 按名字查找应用包内的资源 id */
public class ResourcesUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
