/*
 * Fetches the unread count, publishes it to the session's unread observers and reports the outcome
 * to the callback.
 */
package cn.m4399.operate;

/** 未读消息数：发布给会话的未读观察者，有未读时成功 */
public class UnreadRequest {
    public void check(final ResultCallback<Void> callback) {
        OperateApi.fetch(OperateApi.request("/unread"), new ResultCallback<JsonData>() {
            @Override
            public void onResult(Result<JsonData> result) {
                // Only a successful result publishes, so a failed request leaves unread observers
                // untouched. The callback's success means more than zero unread, so a successful
                // count of 0 reports false.
                int count = result.isSuccess() ? result.getData().getJson().optInt("count") : 0;
                if (result.isSuccess())
                    OperateSession.instance().publishUnread(count);
                callback.onResult(new Result<Void>(result.code(), null, count > 0));
            }
        });
    }
}
