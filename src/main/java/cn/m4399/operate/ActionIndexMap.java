/*
 * Turns each bridge error code into a small case number by indexing code minus one; three codes
 * get cases 1 to 3, and any slot left unset, including after a NoSuchFieldError, reads 0.
 */
package cn.m4399.operate;

// Switch lookup table keyed by bridge error code.
final class ActionIndexMap
{

    static final int actionIndexes[];

    static 
    {
        actionIndexes = new int[BridgeMessage.BridgeErrorCode.codes().length];
        try
        {
            actionIndexes[BridgeMessage.BridgeErrorCode.BRIDGE_CALL_FAILED - 1] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            actionIndexes[BridgeMessage.BridgeErrorCode.BRIDGE_FUNC_INVALIDATED - 1] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            actionIndexes[BridgeMessage.BridgeErrorCode.BRIDGE_JSON_PARSE_FAIL - 1] = 3;
        }
        catch (NoSuchFieldError e) { }
    }
}
