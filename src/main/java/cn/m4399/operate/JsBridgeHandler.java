/*
 * Carries JSON requests into native code and sends replies back through a BridgeMessageSink.
 * dispatchJson parses the text into a "call" BridgeMessage and hands it to dispatch. dispatch
 * either answers at once with an error callback or runs a JsBridgeTask on the main thread. The
 * task shows a toast and schedules a ToastCallbackTask, which later sends a "callback" message
 * with the same clientId through this handler's sender. Replies are matched to requests only by
 * clientId, so a request without one never gets an answer.
 */
package cn.m4399.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridgeHandler {
    Context context;
    /**
     * Receives every outgoing reply; ToastCallbackTask reads this field directly, from its timer
     * thread.
     */
    BridgeMessageSink sender;

    public JsBridgeHandler(Context context, BridgeMessageSink sender) {
        this.context = context;
        this.sender = sender;
    }

    private static BridgeMessageSink getSender(JsBridgeHandler handler) {
        return handler.sender;
    }

    /**
     * Same toast steps as JsBridgeTask.run, but it returns BRIDGE_RESULT_OK whatever func is,
     * including for a null message.
     */
    private int handleToast(BridgeMessage message) {
        if (message != null && "toast".equals(message.func)) {
            JSONObject jsonObject = message.param;
            String text = jsonObject.optString("content");
            int duration = jsonObject.optInt("duration");
            boolean showLong = false;
            // 2500 ms or more selects the long toast length; anything shorter or missing selects
            // short.
            if (duration >= 2500) showLong = true;
            Toast.makeText(context, text, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            // The callback fires when the toast ends: 3.5 s for long, 2 s for short.
            new Timer().schedule(new ToastCallbackTask(this, message), showLong ? 3500 : 2000);
        }

        return BridgeMessage.BridgeErrorCode.BRIDGE_RESULT_OK;
    }

    private void showToast(BridgeMessage message) {
        JSONObject jsonObject = message.param;
        String text = jsonObject.optString("content");
        int duration = jsonObject.optInt("duration");
        boolean showLong = false;
        if (duration >= 2500) showLong = true;
        Toast.makeText(context, text, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        new Timer().schedule(new ToastCallbackTask(this, message), showLong ? 3500 : 2000);
    }

    private static void forwardCallback(JsBridgeHandler handler, String clientId, int err) throws JSONException {
        handler.sendErrorCallback(clientId, err);
    }

    /**
     * Requires clientId, param, func and bundleName; getString and getJSONObject throw when one is
     * absent, and that lands in the catch below, as do exceptions thrown by dispatch.
     */
    public void dispatchJson(String json) {
        String clientId = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            clientId = jsonObj.getString("clientId");

            if (!TextUtils.isEmpty(clientId)) {
                JSONObject param = jsonObj.getJSONObject("param");
                String func = jsonObj.getString("func");
                String bundleName = jsonObj.getString("bundleName");
                BridgeMessage request = new BridgeMessage("call");
                request.bundleName = bundleName;
                request.func = func;
                request.param = param;
                request.clientId = clientId;

                dispatch(request);
            }
        } catch (Exception e) {
            // clientId is still null when the text was not JSON or lacked clientId, and then no
            // reply is sent at all.
            if (!TextUtils.isEmpty(clientId)) {
                try {
                    sendErrorCallback(clientId, BridgeMessage.BridgeErrorCode.BRIDGE_JSON_PARSE_FAIL);
                } catch (JSONException ex) {
                }
            }
        }
    }

    /**
     * The error value sent is the code minus one, so a code of 3 is sent as 2; an empty clientId
     * sends nothing.
     */
    public final void sendErrorCallback(String clientId, int err) throws JSONException {
        if (!TextUtils.isEmpty(clientId)) {
            JSONObject jsonObj = new JSONObject();
            int code = err - 1;
            jsonObj.put("error", code);
            BridgeMessage response = new BridgeMessage("callback");
            response.param = jsonObj;
            response.clientId = clientId;
            sender.send(response);
        }
    }

    /**
     * Toast needs a Looper thread, so work runs inline when already on the main thread and is
     * otherwise posted there, in which case dispatch returns before it runs.
     */
    private static void runOnMainThread(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /**
     * Only an empty func is rejected here; JsBridgeTask acts on "toast" alone, so any other func
     * gets no reply.
     */
    public final void dispatch(BridgeMessage request) throws JSONException {
        if (TextUtils.isEmpty(request.func)) {
            sendErrorCallback(request.clientId, BridgeMessage.BridgeErrorCode.BRIDGE_FUNC_INVALIDATED);
        } else {
            runOnMainThread(new JsBridgeTask(this, request));
        }
    }

    private static int handleToastStatic(JsBridgeHandler handler, BridgeMessage message) {
        if (message != null && "toast".equals(message.func)) {
            JSONObject jsonObject = message.param;
            String text = jsonObject.optString("content");
            int duration = jsonObject.optInt("duration");
            boolean showLong = false;
            if (duration >= 2500) showLong = true;
            Toast.makeText(handler.context, text, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            new Timer().schedule(new ToastCallbackTask(handler, message), showLong ? 3500 : 2000);
        }

        return BridgeMessage.BridgeErrorCode.BRIDGE_RESULT_OK;
    }
}
