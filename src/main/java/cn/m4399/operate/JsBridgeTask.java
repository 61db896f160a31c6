package cn.m4399.operate;

import android.widget.Toast;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a single bridge request on the main thread; only "toast" has an effect.
 */
final class JsBridgeTask
    implements Runnable
{

    final JsBridgeHandler bridge;
    final BridgeMessage request;

    JsBridgeTask(JsBridgeHandler bridge2, BridgeMessage bridgemessage)
    {
        bridge = bridge2;
        request = bridgemessage;
    }

    public final void run()
    {
        JsBridgeHandler handler = bridge;
        BridgeMessage message = request;
        if (message != null && "toast".equals(message.func))
        {
            // A toast request without param is null here and would throw on the main thread.
            JSONObject jsonObject = message.param;
            String text = jsonObject.optString("content");
            int duration = jsonObject.optInt("duration");
            boolean showLong = false;
            if (duration >= 2500) showLong = true;
            Toast.makeText(handler.context, text, showLong ? 1 : 0).show();
            new Timer().schedule(new ToastCallbackTask(handler, message), showLong ? 3500 : 2000);
        }
        // The result is always OK, so no error callback is ever sent here.
        int i = BridgeMessage.BridgeErrorCode.BRIDGE_RESULT_OK;
        // A value always equals itself, so this branch never runs.
        if (i != i)
            try
            {
                bridge.sendErrorCallback(request.clientId, i);
            }
            catch (JSONException _ex) { }
    }
}
