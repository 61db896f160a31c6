/*
 * Gives the floating window a facade over the session singleton. Each getter reads straight from
 * OperateSession.instance(), so the runtime object has no state of its own. The config and coupon
 * objects it returns are the session's shared instances. DelayCoupon asks the server for its delay
 * and caches the value for later reads.
 */
package cn.m4399.operate;

import android.app.Activity;

import cn.m4399.operate.support.network.HttpResponse;
import cn.m4399.operate.support.network.HttpResult;

import java.util.Observable;

import org.json.JSONObject;

/** OperateSession 的另一组名字：悬浮窗用到的运行时状态 */
public class OperateRuntime {
    /**
     * Each call builds a new, stateless wrapper; this is harmless because every getter goes
     * through the session.
     */
    public static OperateRuntime get() {
        return new OperateRuntime();
    }

    public Activity getActivity() {
        return OperateSession.instance().currentActivity();
    }

    public InitConfig getInitConfig() {
        return OperateSession.instance().initConfig;
    }

    public ServerConfig getServerConfig() {
        return OperateSession.instance().serverConfig;
    }

    public Observable getUnreadObservable() {
        return OperateSession.instance().unreadEvents();
    }

    public DelayCoupon getDelayCoupon() {
        return OperateSession.instance().delayCoupon;
    }

    public static class InitConfig {
        public boolean popWindowEnabled = true;
        public Object userCenterOptions;
    }

    public static class ServerConfig {
        public String popLogo = "m4399_pop_logo.png";
        public String popLogoPressed = "m4399_pop_logo_pressed.png";
        public String couponList = OperateApi.BASE + "/coupon/list";
    }

    /** 延时礼券：距可领取还有多少秒 */
    public static class DelayCoupon {
        private int delaySeconds;

        /**
         * The delay is stored before the callback runs, so getDelaySeconds() already reflects this
         * response inside onResult. A missing body or missing result object resets the delay to 0.
         */
        public void check(final ResultCallback<HttpResult> callback) {
            OperateApi.request("/coupon/delay").execute(new Callback<HttpResponse>() {
                @Override
                public void onFinished(ResponseWrapper<HttpResponse> response) {
                    JSONObject body = response.data().json();
                    JSONObject result = body == null ? null : body.optJSONObject("result");
                    delaySeconds = result == null ? 0 : result.optInt("delay");
                    callback.onResult(new Result<>(response.code(), new HttpResult(body), response.success()));
                }
            });
        }

        /**
         * Returns 0 until check() has finished at least once.
         */
        public int getDelaySeconds() {
            return delaySeconds;
        }
    }
}
