/*
 * Fetches the current notice through OperateApi.fetch, which hands back the body's result object.
 */
package cn.m4399.operate;

/** 当前公告 */
public class NoticeRequest {
    public void fetch(ResultCallback<JsonData> callback) {
        OperateApi.fetch(OperateApi.request("/notice"), callback);
    }
}
