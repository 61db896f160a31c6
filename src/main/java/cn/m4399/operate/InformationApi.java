/*
 * Both requests go through OperateApi.fetch, so callbacks receive the body's result object.
 * fetchPage also sends the page as a parameter.
 */
package cn.m4399.operate;

/** 消息中心：最新一条消息，以及信息页面的地址 */
public class InformationApi {
    public void fetchLatest(ResultCallback<JsonData> callback) {
        OperateApi.fetch(OperateApi.request("/info/latest"), callback);
    }

    public void fetchPage(String page, ResultCallback<JsonData> callback) {
        OperateApi.fetch(OperateApi.request("/info/page").param("page", page), callback);
    }
}
