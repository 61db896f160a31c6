/*
 * Holds one message passed between a web page and the SDK and turns it into JSON. The nested class
 * lists the numeric result codes.
 */
package cn.m4399.operate;

import org.json.JSONException;
import org.json.JSONObject;

/** 网页与 SDK 之间的一条桥接消息（call 或 callback） */
public class BridgeMessage {
    public final String type;
    public String clientId;
    public JSONObject param;
    public String func;
    public String bundleName;

    public BridgeMessage(String type) {
        this.type = type;
    }

    public JSONObject json() throws JSONException {
        // putOpt leaves param, func and bundleName out of the JSON when they are null.
        return new JSONObject().put("type", type).put("clientId", clientId).putOpt("param", param)
                .putOpt("func", func).putOpt("bundleName", bundleName);
    }

    public static class BridgeErrorCode {
        public static final int BRIDGE_RESULT_OK = 1;
        public static final int BRIDGE_CALL_FAILED = 2;
        public static final int BRIDGE_FUNC_INVALIDATED = 3;
        public static final int BRIDGE_JSON_PARSE_FAIL = 4;

        /**
         * Returns a new array on each call, in code order 1 to 4, so a caller can change it
         * without affecting other callers.
         */
        public static int[] codes() {
            return new int[]{BRIDGE_RESULT_OK, BRIDGE_CALL_FAILED, BRIDGE_FUNC_INVALIDATED, BRIDGE_JSON_PARSE_FAIL};
        }
    }
}
