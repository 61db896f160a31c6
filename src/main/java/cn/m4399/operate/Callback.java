/*
 * Generic listener that receives a wrapped result once an asynchronous request finishes.
 */
package cn.m4399.operate;

/** 异步请求的结果回调 */
public interface Callback<T> {
    void onFinished(ResponseWrapper<T> result);
}
