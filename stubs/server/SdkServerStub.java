/*
 * STAND-IN: replaces the SDK framework's server and the operate package's server, which cannot be
 * had here. One small HTTP server (the JDK's own) answers both by path, keeps its state in memory
 * and computes each answer from the request. Run it on its own with
 *   java -cp target/test-classes server.SdkServerStub [port]
 * and point the program at it with -Dsdk.server=http://127.0.0.1:PORT.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SdkServerStub {
    private final HttpServer http;
    private int nextUid = 10000;
    private final Map<String, String> deviceAccounts = new HashMap<>();   // device -> operate uid
    private final Map<String, String> issuedStates = new HashMap<>();     // state -> operate uid
    private final Map<String, String> tokens = new HashMap<>();           // sdk token -> userid
    /** Every event the framework reported: kind, event and its parameters. */
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public interface Handler {
        JSONObject answer(Map<String, String> p) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final Map<String, Long> bindings = new HashMap<>();          // userid -> bind time (s)
    private final Map<String, Map<String, String>> orders = new HashMap<>(); // order id -> order
    private final Map<String, List<JSONObject>> coupons = new HashMap<>();    // operate uid -> coupons
    private final long startedAt = System.currentTimeMillis() / 1000;
    private final Map<String, Long> signedInAt = new HashMap<>();            // operate uid -> first sign-in (s)
    private final Map<String, List<String>> unreadMessages = new HashMap<>(); // operate uid -> unread ids
    private final Map<String, JSONObject> vipInfos = new HashMap<>();        // operate uid -> personal info
    /** Seconds after the first sign-in until the delayed coupon can be taken. */
    public volatile int couponDelaySeconds = 90;
    private int nextOrder = 1;
    /** Play-time rules: daily allowance, warning window and heartbeat interval, in seconds. */
    public volatile int allowanceSeconds = 3600, warnSeconds = 60, heartbeatInterval = 60;
    /** Whether a guest whose name is not checked gets the guest popup at the start of a session. */
    public volatile boolean realNameRequired = false;
    private final Map<String, String> sessions = new HashMap<>();          // heartbeat token -> uid|day
    private final Map<String, Integer> sessionSeconds = new HashMap<>();   // heartbeat token -> play time
    private final java.util.Set<String> endedSessions = new java.util.HashSet<>();
    private final Map<String, Boolean> nameChecked = new HashMap<>();     // operate uid -> adult
    private String lastOrder;
    /** The pay type the order answer gives: 1 pay at once, 2 choose a channel, 3 nothing. */
    public volatile int payType = 1;
    public volatile List<String> payChannels = java.util.Arrays.asList("支付宝", "微信支付");

    public SdkServerStub(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        route("/operate/login", this::operateLogin);
        route("/sdk/login/check", this::loginCheck);
        route("/sdk/event", p -> {
            events.add(p);
            return sdk(new JSONObject());
        });
        route("/sdk/pay/order", this::createOrder);
        route("/sdk/pay/status", p -> orderStatus(p));
        route("/operate/recharge", this::recharge);
        route("/openapiv2/gbcoupon-payList.html", this::payCoupons);
        route("/operate/info/latest", this::latestMessage);
        route("/operate/info/page", this::infoPage);
        route("/operate/notice", p -> operate(200, "ok", new JSONObject().put("time", String.valueOf(startedAt))
                .put("title", "版本公告").put("content", "新版本已上线").put("url", url() + "/operate/page?notice=" + startedAt)));
        route("/operate/unread", this::unread);
        route("/operate/coupon/delay", this::delayCoupon);
        route("/operate/coupon/list", this::couponList);
        route("/operate/vip/info", this::vipInfo);
        route("/operate/vip/submit", this::vipSubmit);
        Handler record = p -> {
            events.add(p);
            return operate(200, "ok", null);
        };
        route("/operate/stats", record);
        route("/operate/error", record);
        route("/online/heartbeat", this::heartbeat);
        route("/operate/auth/info", p -> operate(200, "ok", new JSONObject().put("title", "提交认证")
                .put("content", "根据国家规定，游戏用户需要使用真实身份信息认证。")));
        route("/operate/auth/verify", this::nameCheck);
        route("/sdk/idcard/status", this::idCardStatus);
        route("/sdk/idcard/show", this::idCardShow);
        route("/sdk/idcard/check", this::idCardCheck);
        pages.put("/sdk/agreement", "<h3>用户协议及隐私政策</h3><p>请阅读并同意后继续游戏。</p>");
        pages.put("/sdk/customer", "<h3>客服中心</h3><p>遇到问题请在此留言。</p>");
        pages.put("/operate/customer", "<h3>客服中心</h3><div id='chat'></div>");
        pages.put("/operate/page", "<h3>运营页面</h3>");
        http.start();
    }

    public static SdkServerStub start() throws IOException {
        return new SdkServerStub(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- operate server ----

    private synchronized JSONObject operateLogin(Map<String, String> p) throws Exception {
        String device = p.getOrDefault("device", "");
        if (device.isEmpty() || p.getOrDefault("gid", "").isEmpty())
            return operate(400, "缺少设备或游戏", null);
        String uid = deviceAccounts.get(device);
        if (uid == null || "1".equals(p.get("switch"))) {
            uid = String.valueOf(nextUid++);
            deviceAccounts.put(device, uid);
        }
        if (!signedInAt.containsKey(uid)) {
            signedInAt.put(uid, System.currentTimeMillis() / 1000);
            unreadMessages.put(uid, new ArrayList<>(java.util.Arrays.asList(uid + "-welcome")));
        }
        if (!coupons.containsKey(uid))
            coupons.put(uid, new ArrayList<>(java.util.Arrays.asList(coupon(uid, 10, 1), coupon(uid, 50, 5))));
        String state = UUID.randomUUID().toString();
        issuedStates.put(state, uid);
        return operate(200, "ok", new JSONObject().put("uid", uid).put("state", state).put("name", "游客" + uid));
    }

    // ---- framework server ----

    private synchronized JSONObject loginCheck(Map<String, String> p) throws Exception {
        String uid = p.get("cp_uid");
        if (uid == null || !uid.equals(issuedStates.get(p.get("cp_state"))))
            return sdkError("登录校验失败");
        String token = UUID.randomUUID().toString().replace("-", "");
        String userid = p.getOrDefault("channel_id", "") + "_" + uid;
        tokens.put(token, userid);
        return sdk(new JSONObject().put("userid", userid).put("account", "游客" + uid).put("token", token));
    }

    // ---- orders and billing: every payment stays unpaid until markPaid ----

    private synchronized JSONObject createOrder(Map<String, String> p) throws Exception {
        String userid = tokens.get(p.get("token"));
        if (userid == null) return sdkError("未登录");
        String orderId = "AK" + System.currentTimeMillis() + "_" + nextOrder++;
        Map<String, String> order = new HashMap<>(p);
        order.put("userid", userid);
        order.put("paid", "0");
        orders.put(orderId, order);
        lastOrder = orderId;
        JSONObject data = new JSONObject().put("orderId", orderId).put("payType", payType);
        if (payType == 2) data.put("payChannel", new org.json.JSONArray(payChannels));
        return sdk(data);
    }

    private synchronized JSONObject orderStatus(Map<String, String> p) throws Exception {
        Map<String, String> order = orders.get(p.get("order_id"));
        return order == null ? sdkError("订单不存在") : sdk(new JSONObject().put("status", Integer.parseInt(order.get("paid"))));
    }

    private synchronized JSONObject recharge(Map<String, String> p) throws Exception {
        Map<String, String> order = orders.get(p.get("order_id"));
        if (order == null) return operate(404, "订单不存在", null);
        order.put("server_id", p.getOrDefault("server_id", ""));
        boolean paid = "1".equals(order.get("paid"));
        return operate(200, paid ? "支付成功" : "未支付", new JSONObject().put("order_id", p.get("order_id")).put("paid", paid));
    }

    /** Marks an order paid, as the billing service would after a real payment. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).put("paid", "1");
    }

    /** The id of the newest order. */
    public synchronized String lastOrderId() {
        return lastOrder;
    }

    // ---- coupons: each new account gets two, usable from their minimum amount ----

    private static JSONObject coupon(String uid, int min, int money) throws Exception {
        return new JSONObject().put("id", uid + "-" + min).put("title", "满" + min + "元减" + money + "元").put("min", min).put("money", money);
    }

    private synchronized JSONObject payCoupons(Map<String, String> p) throws Exception {
        List<JSONObject> owned = coupons.get(p.getOrDefault("state", ""));
        if (owned == null) return operate(403, "未登录", null);
        int money = Integer.parseInt(p.getOrDefault("money", "0"));
        org.json.JSONArray list = new org.json.JSONArray();
        for (JSONObject c : owned)
            list.put(new JSONObject(c.toString()).put("usable", money >= c.getInt("min")));
        return operate(200, "ok", new JSONObject().put("coupons", list));
    }

    // ---- operate: messages, unread count, delayed coupon, personal info ----

    private synchronized JSONObject latestMessage(Map<String, String> p) throws Exception {
        List<String> unread = unreadMessages.get(p.getOrDefault("uid", ""));
        if (unread == null || unread.isEmpty()) return operate(404, "没有消息", null);
        String id = unread.get(unread.size() - 1);
        return operate(200, "ok", new JSONObject().put("id", id).put("title", "欢迎来到游戏"));
    }

    /** The address of an information page; opening it reads the user's messages. */
    private synchronized JSONObject infoPage(Map<String, String> p) throws Exception {
        List<String> unread = unreadMessages.get(p.getOrDefault("uid", ""));
        if (unread == null) return operate(403, "未登录", null);
        unread.clear();
        return operate(200, "ok", new JSONObject().put("url", "https://operate.m4399.example/operate/page?name=" + p.get("page")));
    }

    private synchronized JSONObject unread(Map<String, String> p) throws Exception {
        List<String> unread = unreadMessages.get(p.getOrDefault("uid", ""));
        return unread == null ? operate(403, "未登录", null) : operate(200, "ok", new JSONObject().put("count", unread.size()));
    }

    /** 200 with the seconds left while the user's delayed coupon is not yet taken; taking it at 0 grants it. */
    private synchronized JSONObject delayCoupon(Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("uid", "");
        Long since = signedInAt.get(uid);
        if (since == null) return operate(403, "未登录", null);
        String id = uid + "-delay";
        for (JSONObject c : coupons.get(uid))
            if (c.getString("id").equals(id)) return operate(404, "已领取", null);
        long left = Math.max(0, since + couponDelaySeconds - System.currentTimeMillis() / 1000);
        if (left == 0) coupons.get(uid).add(new JSONObject().put("id", id).put("title", "在线奖励礼券").put("min", 6).put("money", 1));
        return operate(200, "ok", new JSONObject().put("delay", left));
    }

    private synchronized JSONObject couponList(Map<String, String> p) throws Exception {
        List<JSONObject> owned = coupons.get(p.getOrDefault("state", ""));
        return owned == null ? operate(403, "未登录", null) : operate(200, "ok", new JSONObject().put("coupons", new org.json.JSONArray(owned)));
    }

    private static final String[] VIP_FIELDS = {"personal_realname", "personal_birthday", "personal_qq", "personal_phone"};

    private synchronized JSONObject vipInfo(Map<String, String> p) throws Exception {
        if (!signedInAt.containsKey(p.getOrDefault("uid", ""))) return operate(403, "未登录", null);
        JSONObject info = vipInfos.get(p.get("uid"));
        return operate(200, "ok", info == null ? new JSONObject() : info);
    }

    private synchronized JSONObject vipSubmit(Map<String, String> p) throws Exception {
        if (!signedInAt.containsKey(p.getOrDefault("uid", ""))) return operate(403, "未登录", null);
        String phone = p.getOrDefault("personal_phone", "");
        if (!phone.isEmpty() && !phone.matches("\\d{11}")) return operate(400, "手机号有误", null);
        JSONObject info = new JSONObject();
        for (String f : VIP_FIELDS) info.put(f, p.getOrDefault(f, ""));
        vipInfos.put(p.get("uid"), info);
        return operate(200, "保存成功", null);
    }

    // ---- anti-addiction heartbeat ----

    private JSONObject button(String label, String action, String key) throws Exception {
        return new JSONObject().put("label", label).put("action", action).putOpt("key", key);
    }

    private JSONObject page(String title, String name) throws Exception {
        return new JSONObject().put("title", title).put("url", "https://operate.m4399.example/operate/page?name=" + name);
    }

    private JSONObject limitDialog(String tip, boolean force) throws Exception {
        return new JSONObject().put("tip", tip).put("force_show", force).put("action", page("防沉迷规定", "anti"))
                .put("buttons", new org.json.JSONArray().put(button("退出游戏", "EXIT_GAME", null)).put(button("切换账号", "SWITCH_ACCOUNT", null)));
    }

    private synchronized JSONObject heartbeat(Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("uid", "");
        String token = p.getOrDefault("token", "");
        if (endedSessions.contains(token)) return operate(100, "会话已结束", null);
        if (!token.isEmpty() && !sessions.containsKey(token)) return operate(402, "token 无效", null);
        boolean fresh = token.isEmpty();
        String day = java.time.LocalDate.now().toString();
        if (fresh) {
            token = UUID.randomUUID().toString();
            sessions.put(token, uid + "|" + day);
        }
        sessionSeconds.merge(token, Integer.parseInt(p.getOrDefault("duration", "0")), Math::max);
        JSONObject result = new JSONObject().put("token", token).put("interval", heartbeatInterval);
        if (Boolean.TRUE.equals(nameChecked.get(uid))) return operate(203, "已实名成年", result);
        if (realNameRequired && !nameChecked.containsKey(uid)) {
            if (!fresh) return operate(200, "ok", result);
            JSONObject popup = new JSONObject().put("content", "你正在以游客身份游戏，实名认证后可继续。")
                    .put("first_button", button("实名认证", "IMPROVE_INFO", null))
                    .put("second_button", button("了解更多", "NEW_POPUPS", "visitor"))
                    .put("action", page("防沉迷规定", "anti"));
            JSONObject visitor = new JSONObject().put("type", "visitor").put("content", "游客每日可玩时间有限。")
                    .put("buttons", new org.json.JSONArray().put(button("关闭", "CLOSE_POPUP", null)).put(button("查看提示", "NEW_POPUPS", "tip")));
            JSONObject tip = new JSONObject().put("type", "bubble").put("text", "实名认证后解除游客限制").put("action", page("实名说明", "realname"));
            return operate(201, "游客", result.put("anti_dialog", popup).put("extras", new JSONObject().put("visitor", visitor).put("tip", tip))
                    .put("bubble", new JSONObject().put("text", "游客模式下游戏时间受限").put("action", page("游客说明", "guest"))));
        }
        int used = 0;
        for (Map.Entry<String, String> s : sessions.entrySet())
            if (s.getValue().equals(uid + "|" + day)) used += sessionSeconds.getOrDefault(s.getKey(), 0);
        int left = allowanceSeconds - used;
        if (left <= 0) {
            endedSessions.add(token);
            return operate(202, "时间已用完", result.put("dialog", limitDialog("今日游戏时间已用完。", true)));
        }
        if (left <= warnSeconds) {
            JSONObject levels = new JSONObject().put("levels", new org.json.JSONArray());
            JSONObject bubbles = new JSONObject();
            for (int level = warnSeconds / 2 / 5 * 5; level >= 5; level = level > 10 ? level / 2 / 5 * 5 : level - 5) {
                levels.getJSONArray("levels").put(level);
                bubbles.put(String.valueOf(level), new JSONObject().put("text", "还可以玩" + level + "秒"));
            }
            return operate(202, "即将到时", result.put("level_dialog", limitDialog("游戏时间即将用完。", false))
                    .put("bubble_levels", levels.put("bubbles", bubbles)).put("level_timeout", left));
        }
        return operate(200, "ok", result);
    }

    /** Seconds of play the stand-in counted for the user today. */
    public synchronized int playSeconds(String uid) {
        int used = 0;
        for (Map.Entry<String, String> s : sessions.entrySet())
            if (s.getValue().startsWith(uid + "|")) used += sessionSeconds.getOrDefault(s.getKey(), 0);
        return used;
    }

    private synchronized JSONObject nameCheck(Map<String, String> p) throws Exception {
        String id = p.getOrDefault("idcard", "");
        if (!signedInAt.containsKey(p.getOrDefault("uid", ""))) return operate(403, "未登录", null);
        if (p.getOrDefault("name", "").trim().isEmpty() || !validIdCard(id))
            return operate(400, "身份信息有误", new JSONObject().put("message", "身份信息有误"));
        boolean adult = !java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .plusYears(18).isAfter(java.time.LocalDate.now());
        nameChecked.put(p.get("uid"), adult);
        return operate(200, "认证成功", new JSONObject().put("message", "认证成功"));
    }

    // ---- real-name binding: status 0 unbound, 2 bound (with bind_time), 3 refused ----

    private JSONObject binding(String userid) throws Exception {
        Long time = bindings.get(userid);
        return new JSONObject().put("status", time == null ? 0 : 2).put("bind_time", time == null ? "" : String.valueOf(time));
    }

    private synchronized JSONObject idCardStatus(Map<String, String> p) throws Exception {
        String userid = tokens.get(p.get("token"));
        return userid == null ? sdkError("未登录") : sdk(binding(userid));
    }

    private synchronized JSONObject idCardShow(Map<String, String> p) throws Exception {
        String userid = tokens.get(p.get("token"));
        if (userid == null) return sdkError("未登录");
        String explain = bindings.containsKey(userid) ? "账号 " + userid + " 已完成实名认证。"
                : "根据国家规定，账号 " + userid + " 需要完成实名认证后才能继续游戏。";
        return sdk(new JSONObject().put("explain", explain));
    }

    private synchronized JSONObject idCardCheck(Map<String, String> p) throws Exception {
        String userid = tokens.get(p.get("token"));
        if (userid == null) return sdkError("未登录");
        if (p.getOrDefault("name", "").trim().isEmpty() || !validIdCard(p.getOrDefault("idcard", "")))
            return sdkError("实名信息有误").put("data", new JSONObject().put("status", 3).put("bind_time", ""));
        bindings.put(userid, System.currentTimeMillis() / 1000);
        return sdk(binding(userid));
    }

    /**
     * 18 characters: 17 digits, then the check character (the weighted sum of the 17 digits mod 11
     * indexes "10X98765432"), with a real date of birth at 7-14 that is not in the future.
     */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return false;
        try {
            java.time.LocalDate birth = java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return !birth.isAfter(java.time.LocalDate.now()) && birth.getYear() >= 1900;
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
    }

    /** The userid a framework token was issued for, or null. */
    public synchronized String userOf(String token) {
        return tokens.get(token);
    }

    public static JSONObject sdk(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    public static JSONObject sdkError(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    public static JSONObject operate(int code, String message, JSONObject result) throws Exception {
        return new JSONObject().put("code", code).put("message", message).putOpt("result", result);
    }

    private void serve(HttpExchange ex) throws IOException {
        Handler handler = routes.get(ex.getRequestURI().getPath());
        String page = pages.get(ex.getRequestURI().getPath());
        int status = 200;
        String body;
        try {
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            params.putAll(form(read(ex.getRequestBody())));
            body = handler != null ? handler.answer(params).toString() : page != null ? "<html><body>" + page + "</body></html>" : "";
            if (handler == null && page == null) status = 404;
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (page != null ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; )
            buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            map.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        SdkServerStub server = new SdkServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stand-in server at " + server.url());
    }
}
