package cc.sylerel.framework.callback;

/** 闪屏 logo 显示结束回调，errorCode 为 0 表示成功 */
public interface IShowLogoCallBack {
    /**
     * AkSDK.showLogo passes errorCode 1 when the image cannot be loaded.
     */
    void onFinished(String message, int errorCode);
}
