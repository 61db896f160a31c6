/*
 * Builder that collects a tag and an exception, then sends the stack trace to the operate server's
 * error endpoint without reading the reply.
 */
package cn.m4399.operate;

import android.util.Log;

/** 把异常报告给运营服务端 */
public class ErrorReport {
    /**
     * Sent unchanged when tag() is never called.
     */
    private String tag = "";
    private Throwable error;

    public ErrorReport tag(String tag) {
        this.tag = tag;
        return this;
    }

    public ErrorReport exception(Throwable e) {
        error = e;
        return this;
    }

    public void submit() {
        OperateApi.report(OperateApi.request("/error").param("tag", tag).param("error", Log.getStackTraceString(error)));
    }
}
