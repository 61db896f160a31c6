/*
 * Timer task that tells the requester a toast has ended by sending a "callback" message with the
 * original clientId and param toastCallBack set to the string "true", through the bridge's sender
 * on the timer thread.
 */
package cn.m4399.operate;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ToastCallbackTask extends TimerTask
{

    final JsBridgeHandler bridge;
    final BridgeMessage message;

    ToastCallbackTask(JsBridgeHandler bridge, BridgeMessage message)
    {
        this.bridge = bridge;
        this.message = message;
    }

    public final void run()
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("toastCallBack", "true");
        }
        catch (JSONException e) { }
        BridgeMessage callback = new BridgeMessage("callback");
        callback.clientId = message.clientId;
        callback.param = param;
        bridge.sender.send(callback);
    }
}
