/*
 * Starts a fixed router action in the game center app. The route is passed as one extra string of
 * the form id colon param, so id 12 with param abc becomes 12:abc.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Intent;

/** 交给游戏中心应用打开页面 */
public class RouterLauncher {
    public static void launch(Activity context, int routerId, String routerParam, String extraKey) {
        Intent intent = new Intent("com.m4399.gamecenter.action.ROUTER").setPackage("com.m4399.gamecenter")
                .putExtra(extraKey, routerId + ":" + routerParam);
        context.startActivity(intent);
    }
}
