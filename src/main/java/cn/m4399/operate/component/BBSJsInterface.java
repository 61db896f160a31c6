package cn.m4399.operate.component;

/** 防沉迷网页的 operateSDK 对象 */
public class BBSJsInterface {
}
