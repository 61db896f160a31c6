/*
 * Runnable that performs a bridge request on the thread it is run on: for func "toast" it shows a
 * toast and schedules a ToastCallbackTask to reply once it ends; other funcs do nothing.
 */
package cn.m4399.operate;

import android.widget.Toast;

import java.util.Timer;

import org.json.JSONObject;

final class JsBridgeTask
    implements Runnable
{

    final JsBridgeHandler bridge;
    final BridgeMessage request;

    JsBridgeTask(JsBridgeHandler bridge, BridgeMessage request)
    {
        this.bridge = bridge;
        this.request = request;
    }

    public final void run()
    {
        if (request != null && "toast".equals(request.func))
        {
            // param must be non-null here; a missing duration reads as 0 and gives the short
            // length.
            JSONObject jsonObject = request.param;
            String text = jsonObject.optString("content");
            int duration = jsonObject.optInt("duration");
            boolean showLong = false;
            if (duration >= 2500) showLong = true;
            Toast.makeText(bridge.context, text, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            new Timer().schedule(new ToastCallbackTask(bridge, request), showLong ? 3500 : 2000);
        }
    }
}
