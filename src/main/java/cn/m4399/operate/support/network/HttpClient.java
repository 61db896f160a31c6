/*
 * Sends a form-encoded POST to the operation server and delivers the reply on the main thread.
 * Callers set the url and params on a fresh instance, then call execute or send. Either one calls
 * request, which does the network work on a shared cached thread pool and parses the reply as a
 * JSON object. request hands that object, or null after any failure, to a Body on the main thread.
 * execute wraps the raw JSON with its code, and send parses it into a JsonModel. target, also used
 * by AlWebView, swaps in the sdk.server system property.
 */
package cn.m4399.operate.support.network;

import android.os.Handler;
import android.os.Looper;

import cn.m4399.operate.Callback;
import cn.m4399.operate.Logger;
import cn.m4399.operate.ResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 运营服务端的 HTTP 客户端：在后台线程以表单 POST 请求，在主线程回调。
 * 设置了系统属性 sdk.server 时，请求发往该地址（保留路径）。
 */
public class HttpClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    /**
     * Insertion-ordered, so the form lists params in the order they were set. A repeated key keeps
     * its first position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public static HttpClient newRequest() {
        return new HttpClient();
    }

    public static HttpClient instance() {
        return new HttpClient();
    }

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpClient params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public HttpClient param(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** 回调原始正文；code 为 200 时成功 */
    public void execute(final Callback<HttpResponse> callback) {
        request(new Body() {
            @Override
            public void onBody(JSONObject body) {
                // A null body, or one without an int code, gives ResponseWrapper.FAILURE;
                // {"code":200} gives 200.
                int code = body == null ? ResponseWrapper.FAILURE : body.optInt("code", ResponseWrapper.FAILURE);
                callback.onFinished(new ResponseWrapper<>(code, new HttpResponse(body)));
            }
        });
    }

    /** 把正文的 result（没有时为正文本身）解析为 type，成功与否由模型判断 */
    public <T extends JsonModel> void send(final Class<T> type, final Callback<T> callback) {
        request(new Body() {
            @Override
            public void onBody(JSONObject body) {
                if (body == null) {
                    callback.onFinished(new ResponseWrapper<T>(ResponseWrapper.FAILURE, null));
                    return;
                }
                int code = body.optInt("code", ResponseWrapper.FAILURE);
                try {
                    // The model needs a public no-argument constructor. An exception from creating
                    // or parsing it is logged and reported as FAILURE with no model.
                    T model = type.newInstance();
                    // A result object is preferred: for {"code":200,"result":{"id":1}} the model
                    // parses {"id":1}. Without one it parses the whole body.
                    JSONObject result = body.optJSONObject("result");
                    model.parse(result != null ? result : body);
                    // Success is decided by the model's isSuccess, which sees both the code and
                    // the full body.
                    callback.onFinished(new ResponseWrapper<>(code, model, model.isSuccess(code, body)));
                } catch (Exception e) {
                    Logger.e("parse %s failed: %s", type.getSimpleName(), e);
                    callback.onFinished(new ResponseWrapper<T>(ResponseWrapper.FAILURE, null));
                }
            }
        });
    }

    private interface Body {
        void onBody(JSONObject body);
    }

    private void request(final Body body) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null when connecting, reading or JSON parsing fails, so the callbacks get
                // null rather than an exception.
                JSONObject json = null;
                try {
                    json = new JSONObject(post(target(url), params));
                } catch (Exception e) {
                    Logger.e("request %s failed: %s", url, e);
                }
                final JSONObject result = json;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        body.onBody(result);
                    }
                });
            }
        });
    }

    /** sdk.server 设置时换成它的协议、主机和端口 */
    public static String target(String url) throws Exception {
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty())
            return url;
        // Trailing slashes are trimmed from the server value, then getFile adds the url's path and
        // query but not its fragment. For a url with path /a/b and query c=1, the result is the
        // server followed by /a/b?c=1. new URL throws on a malformed url.
        return server.replaceAll("/+$", "") + new URL(url).getFile();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        // Keys and values are URL-encoded as UTF-8 and joined with &, and a null value is sent as
        // empty: a = "x y" and b = null give a=x+y&b=.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds, which ends in a null body for the
        // caller.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Codes of 400 and above are read from the error stream so an error body can still be
        // parsed. That stream can be null, which the loop treats as an empty body.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; )
                buf.write(b, 0, n);
            // An empty body gives an empty string, which the JSONObject constructor in request
            // rejects, so the callback gets null.
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
