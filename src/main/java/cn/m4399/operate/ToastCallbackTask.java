package cn.m4399.operate;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the toast completion callback on the Timer thread, with the same clientId as the request.
 */
final class ToastCallbackTask extends TimerTask
{

    final JsBridgeHandler bridge;
    final BridgeMessage message;

    ToastCallbackTask(JsBridgeHandler bridge2, BridgeMessage message1)
    {
        bridge = bridge2;
        message = message1;
    }

    public final void run()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // The flag is the string "true", not a JSON boolean.
            jsonobject.put("toastCallBack", "true");
        }
        catch (JSONException _ex) { }
        BridgeMessage bridgemessage = new BridgeMessage("callback");
        bridgemessage.clientId = message.clientId;
        bridgemessage.param = jsonobject;
        // Runs off the main thread, so the sink is called from the Timer thread.
        bridge.sender.send(bridgemessage);
    }
}
