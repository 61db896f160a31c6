/*
 * Collects the floating window's construction settings and message model. Builder gathers the
 * activity, the logo asset names, the side and the logo style, which PopWindow reads from its
 * package-private fields. MessageBuilder fills a Message for showMessage. Listener and
 * OnMessageClick are the callbacks PopWindow invokes on logo taps and bubble taps.
 */
package cn.m4399.operate;

import android.app.Activity;

/** 悬浮窗的配置与消息 */
public class PopWindowConfig {
    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    /** 悬浮窗告诉谁 logo 被点了：click 为 true 是长按，false 是单击 */
    public interface Listener {
        void onLogoClick(boolean click);
    }

    public interface OnMessageClick {
        void onClick();
    }

    public static class Message {
        String title;
        String content;
        boolean clickable;
        boolean sticky;
    }

    public static class MessageBuilder {
        private final Message message = new Message();

        public MessageBuilder title(String title) {
            message.title = title;
            return this;
        }

        public MessageBuilder content(String content) {
            message.content = content;
            return this;
        }

        public MessageBuilder clickable(boolean clickable) {
            message.clickable = clickable;
            return this;
        }

        public MessageBuilder sticky(boolean sticky) {
            message.sticky = sticky;
            return this;
        }

        /**
         * Returns the same Message instance every time, so changing the builder after build also
         * changes messages already built.
         */
        public Message build() {
            return message;
        }
    }

    public static class Builder {
        final Activity activity;
        String logo;
        String logoPressed;
        /**
         * Compared against PopWinPosition ordinals: the left ordinal puts the logo on the left
         * edge, and any other value puts it on the right.
         */
        int position;
        /**
         * PopWindow sizes the logo from this style's ordinal.
         */
        OperateCenterConfig.PopLogoStyle style = OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder logos(String logo, String logoPressed) {
            this.logo = logo;
            this.logoPressed = logoPressed;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder logoStyle(OperateCenterConfig.PopLogoStyle style) {
            this.style = style;
            return this;
        }
    }
}
