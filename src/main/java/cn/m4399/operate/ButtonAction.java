/*
 * Lists the actions a dialog button can trigger.
 */
package cn.m4399.operate;

/** 防沉迷对话框按钮的动作 */
public enum ButtonAction {
    SWITCH_ACCOUNT, IMPROVE_INFO, EXIT_GAME, CLOSE_POPUP, NEW_POPUPS;

    /**
     * Unknown, empty or null names make valueOf throw, so all of them map to CLOSE_POPUP.
     */
    static ButtonAction parse(String name) {
        try {
            return valueOf(name);
        } catch (RuntimeException e) {
            return CLOSE_POPUP;
        }
    }
}
