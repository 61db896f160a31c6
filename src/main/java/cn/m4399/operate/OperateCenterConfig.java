/*
 * Holds the module's settings, built through a fluent Builder whose setters write straight into
 * one config object that build returns. Unset fields keep their defaults: logo style one, left
 * position, orientation 0, both flags false and a null game key.
 */
package cn.m4399.operate;

import android.content.Context;

/** 运营模块的配置 */
public class OperateCenterConfig {
    public enum PopLogoStyle {
        POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR
    }

    public enum PopWinPosition {
        POS_LEFT
    }

    private boolean debugEnabled;
    private int orientation;
    private PopLogoStyle popLogoStyle = PopLogoStyle.POPLOGOSTYLE_ONE;
    private PopWinPosition popWinPosition = PopWinPosition.POS_LEFT;
    private boolean supportExcess;
    /**
     * Read by operate and login requests as the gid parameter.
     */
    private String gameKey;

    public String getGameKey() {
        return gameKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public PopWinPosition getPopWinPosition() {
        return popWinPosition;
    }

    public PopLogoStyle getPopLogoStyle() {
        return popLogoStyle;
    }

    public static class Builder {
        /**
         * build returns this same object, so setters called after build still change the config
         * already handed out.
         */
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean b) {
            config.debugEnabled = b;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            config.popLogoStyle = style;
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition pos) {
            config.popWinPosition = pos;
            return this;
        }

        public Builder setSupportExcess(boolean b) {
            config.supportExcess = b;
            return this;
        }

        public Builder setGameKey(String key) {
            config.gameKey = key;
            return this;
        }

        public OperateCenterConfig build() {
            return config;
        }
    }
}
