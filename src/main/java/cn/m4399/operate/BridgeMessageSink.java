/*
 * A single-method outlet through which bridge messages are delivered back to the page.
 */
package cn.m4399.operate;

/** 把桥接消息发回网页 */
public interface BridgeMessageSink {
    void send(BridgeMessage message);
}
