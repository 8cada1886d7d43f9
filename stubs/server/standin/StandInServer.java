// Stand-in for the game's platform and top API servers, used by tests and the start.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * In-process HTTP stand-in for the platform API (base url()+"/1/", plain JSON bodies) and the top
 * API (base url()+"/top", AES bodies), plus the plain pages the SDK loads. State lives in memory.
 */
public final class StandInServer implements HttpHandler {
    private static final String AES_KEY = "yzxTopAesKey2024";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[][] GIFTS = {{"1", "新手礼包", "元宝x100，金币x5000"},
            {"2", "每日礼包", "体力x50，经验药水x2"}, {"3", "VIP礼包", "钻石x200，坐骑x1"}};
    private static final String[][] NOTICES = {
            {"1", "更新公告", "<html><body><h3>更新公告</h3><p>新版本已上线，修复了已知问题。</p></body></html>"},
            {"2", "活动公告", "国庆活动开启，每日登录即可领取奖励。"}};

    /** An account the server keeps. */
    private static final class Account {
        String username, password, phone = "", realname, cardid, userid, openid;
        int resetflag, regtype;
    }

    private HttpServer server;
    private final Random rnd = new Random();
    private int update, seq = 10000;
    private Integer auth, authPay;
    private boolean topNotice, platformNotice, regLimit;
    private String[] payList = {"105", "103"};
    private String payWay = "top", lastTopOrder;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> giftCodes = new HashMap<String, String>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    private final Set<String> readNotices = new HashSet<String>();
    private final Set<String> paid = new HashSet<String>();
    private final List<JsonObject> reports = new ArrayList<JsonObject>();

    /** Starts a server on a free port of 127.0.0.1. */
    public static StandInServer start() {
        StandInServer s = new StandInServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setUpdate(int status) { update = status; }
    public synchronized void setTopNotice(boolean on) { topNotice = on; }
    public synchronized void setPlatformNotice(boolean on) { platformNotice = on; }
    public synchronized void setAuth(int status) { auth = status; }
    public synchronized void setAuthPay(int status) { authPay = status; }
    public synchronized void setPayList(String... types) { payList = types; }
    public synchronized void setPayWay(String way) { payWay = way; }
    public synchronized void setRegLimit(boolean on) { regLimit = on; }
    public synchronized void expireTokens() { tokens.clear(); }
    public synchronized String lastCode(String phone, String type) { return codes.get(phone + "|" + type); }
    public synchronized String lastTopOrder() { return lastTopOrder; }
    public synchronized void markPaid(String ordernum) { paid.add(ordernum); }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject answer;
            if (path.startsWith("/1/") || path.startsWith("/top/")) {
                boolean top = path.startsWith("/top/");
                String p = path.substring(top ? 5 : 3).replaceAll("/+$", "");
                try {
                    answer = top ? top(p, parse(decrypt(body))) : platform(p, parse(body));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = fail(500, "服务器错误 " + e);
                }
                send(ex, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                page(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject platform(String p, JsonObject q) {
        if (p.equals("comm/init")) {
            JsonObject d = o("gameurl", url() + "/game.html");
            if (platformNotice) {
                d.add("notice", o("title", "平台公告", "content", "欢迎进入游戏，祝您游戏愉快！", "isclose", 1));
            }
            return ok(d);
        } else if (p.equals("user/login")) {
            if (s(q, "openid").isEmpty()) {
                return fail(400, "缺少openid");
            }
            String openid = md5("platform|" + s(q, "openid")), ts = now();
            return ok(o("openid", openid, "channelid", s(q, "channelid"), "sign", md5(openid + ts), "ts", ts,
                    "reg_limit", regLimit ? 1 : 0, "tip_msg", regLimit ? "当前服务器注册人数已满，请稍后再试" : ""));
        } else if (p.equals("pay/dopay")) {
            if (s(q, "openid").isEmpty()) {
                return fail(400, "缺少openid");
            }
            String orderid = "P" + (++seq), time = now();
            orders.put(orderid, q);
            JsonElement bill = q.get("paybill");
            int cents = bill != null && bill.isJsonPrimitive() ? (int) bill.getAsDouble() : 0;
            JsonObject d = o("orderid", orderid, "corderid", "C" + seq, "time", time, "sign", md5(orderid + time),
                    "notifyurl", url() + "/notify", "data", s(q, "extstr"), "transid", "T" + seq, "ckey", md5("ckey" + seq),
                    "paykey", md5("paykey" + seq), "gamemoney", cents / 10, "pay_change", 0, "pay_limit", 0,
                    "tip_msg", "", "url", "");
            if ("limit".equals(payWay)) {
                d.addProperty("pay_limit", 1);
                d.addProperty("tip_msg", "您今日的充值额度已达上限");
            } else if ("web".equals(payWay)) {
                d.addProperty("pay_change", 1);
                d.addProperty("url", url() + "/paypage?orderid=" + orderid);
            }
            return ok(d);
        } else if (p.equals("user/collinfo") || p.equals("extra/collerr")) {
            reports.add(q);
            return ok(new JsonObject());
        } else if (p.equals("user/token")) {
            return ok(o("token", md5(UUID.randomUUID().toString())));
        }
        return fail(404, "未知接口 " + p);
    }

    private JsonObject top(String p, JsonObject q) {
        String phone = s(q, "phone"), code = s(q, "code");
        if (p.equals("comm/init")) {
            return ok(topInit());
        } else if (p.equals("user/loginvisitor")) {
            String name;
            do {
                name = "yk" + (10000000 + rnd.nextInt(90000000));
            } while (accounts.containsKey(name));
            Account a = add(name, "pw" + (100000 + rnd.nextInt(900000)), "", 1);
            a.resetflag = 1;
            return ok(login(a, true));
        } else if (p.equals("user/login")) {
            Account a = accounts.get(s(q, "account"));
            if (a == null || a.password.isEmpty() || !a.password.equals(s(q, "password"))) {
                return fail(400, "账号或密码错误");
            }
            return ok(login(a, false));
        } else if (p.equals("user/loginphone")) {
            if (!codeOk(phone, "5", code)) {
                return fail(400, "验证码错误");
            }
            Account a = byPhone(phone);
            return ok(login(a != null ? a : add(accounts.containsKey(phone) ? "sj" + phone : phone, "", phone, 3), false));
        } else if (p.equals("comm/validatecode")) {
            if (phone.isEmpty()) {
                return fail(400, "手机号不能为空");
            }
            String c = String.valueOf(100000 + rnd.nextInt(900000));
            codes.put(phone + "|" + s(q, "type"), c);
            System.out.println("[stand-in] SMS code " + c + " to " + phone + " type " + s(q, "type"));
            return ok(new JsonObject());
        } else if (p.equals("user/register") || p.equals("user/registerphone")) {
            boolean viaPhone = p.equals("user/registerphone");
            String name = viaPhone ? phone : s(q, "account");
            if (name.isEmpty() || s(q, "password").isEmpty()) {
                return fail(400, "账号或密码不能为空");
            }
            if (viaPhone && (!codeOk(phone, "1", code) || byPhone(phone) != null)) {
                return fail(400, byPhone(phone) != null ? "该手机号已注册" : "验证码错误");
            }
            if (accounts.containsKey(name)) {
                return fail(400, "账号已存在");
            }
            return ok(login(add(name, s(q, "password"), viaPhone ? phone : "", 2), false));
        } else if (p.equals("comm/checkcode")) {
            return ok(o("status", codeOk(phone, q.has("type") ? s(q, "type") : "2", code) ? 1 : 0));
        } else if (p.equals("user/resetpassword")) {
            Account a = byPhone(phone);
            if (!codeOk(phone, "2", code)) {
                return fail(400, "验证码错误");
            }
            if (a == null || s(q, "password").isEmpty()) {
                return fail(400, a == null ? "该手机号未绑定账号" : "密码不能为空");
            }
            a.password = s(q, "password");
            return ok(new JsonObject());
        } else if (p.equals("user/collinfo")) {
            reports.add(q);
            return ok(new JsonObject());
        } else if (p.equals("pay/dopay")) {
            lastTopOrder = "YZX" + System.currentTimeMillis() + (++seq);
            orders.put(lastTopOrder, q);
            return ok(o("ordernum", lastTopOrder, "params", ""));
        } else if (p.equals("pay/orderstatus")) {
            return ok(o("status", paid.contains(s(q, "ordernum")) ? 1 : 0));
        }
        Account a = tokens.get(s(q, "token"));
        if (a == null) {
            return fail(401, "登录已失效");
        }
        if (p.equals("user/logintoken")) {
            return ok(login(a, false));
        } else if (p.equals("user/bindphone") || p.equals("user/resetbindphone")) {
            boolean rebind = p.equals("user/resetbindphone");
            String newPhone = rebind ? s(q, "newphone") : phone;
            if (rebind && (!phone.equals(a.phone) || !codeOk(phone, "3", code))) {
                return fail(400, phone.equals(a.phone) ? "验证码错误" : "原手机号不正确");
            }
            if (!codeOk(newPhone, "4", rebind ? s(q, "newcode") : code)) {
                return fail(400, "验证码错误");
            }
            Account other = byPhone(newPhone);
            if (other != null && other != a) {
                return fail(400, "该手机号已绑定其他账号");
            }
            a.phone = newPhone;
            return ok(new JsonObject());
        } else if (p.equals("user/authentication")) {
            if (s(q, "realname").isEmpty() || s(q, "cardid").isEmpty()) {
                return fail(400, "请输入姓名和身份证号");
            }
            a.realname = s(q, "realname");
            a.cardid = s(q, "cardid");
            return ok(new JsonObject());
        } else if (p.equals("user/changepassword")) {
            if (!a.password.equals(s(q, "password")) || s(q, "newpassword").isEmpty()) {
                return fail(400, "原密码错误");
            }
            a.password = s(q, "newpassword");
            return ok(new JsonObject());
        } else if (p.equals("user/resetusername")) {
            String name = s(q, "account");
            if (name.isEmpty() || s(q, "newpassword").isEmpty()) {
                return fail(400, "账号或密码不能为空");
            }
            if (accounts.containsKey(name) && accounts.get(name) != a) {
                return fail(400, "账号已存在");
            }
            accounts.remove(a.username);
            a.username = name;
            a.password = s(q, "newpassword");
            a.resetflag = 0;
            accounts.put(name, a);
            return ok(login(a, false));
        } else if (p.equals("gift/giftlist")) {
            JsonArray list = new JsonArray();
            for (String[] g : GIFTS) {
                String c = giftCodes.get(a.userid + "|" + g[0]);
                list.add(o("id", Integer.valueOf(g[0]), "title", g[1], "content", g[2], "time", "2024-01-01至2030-12-31",
                        "status", c == null ? 0 : 1, "code", c == null ? "" : c, "useInfo", "在游戏内设置-礼包兑换中输入礼包码"));
            }
            return ok(o("total", list.size(), "list", list));
        } else if (p.equals("gift/giftcode")) {
            if (find(GIFTS, s(q, "id")) == null) {
                return fail(400, "礼包不存在");
            }
            String key = a.userid + "|" + s(q, "id");
            if (!giftCodes.containsKey(key)) {
                giftCodes.put(key, "GIFT" + md5(key + rnd.nextInt()).substring(0, 8).toUpperCase());
            }
            return ok(o("code", giftCodes.get(key)));
        } else if (p.equals("notice/noticelist")) {
            JsonArray list = new JsonArray();
            for (String[] n : NOTICES) {
                list.add(o("id", Integer.valueOf(n[0]), "title", n[1], "time", "2024-10-0" + n[0],
                        "status", readNotices.contains(a.userid + "|" + n[0]) ? 1 : 0));
            }
            return ok(o("total", list.size(), "list", list));
        } else if (p.equals("notice/noticedetail")) {
            String[] n = find(NOTICES, s(q, "id"));
            if (n == null) {
                return fail(400, "公告不存在");
            }
            readNotices.add(a.userid + "|" + n[0]);
            return ok(o("title", n[1], "content", n[2]));
        }
        return fail(404, "未知接口 " + p);
    }

    private JsonObject topInit() {
        JsonArray pays = new JsonArray(), service = new JsonArray(), auths = new JsonArray();
        for (String t : payList) {
            pays.add(o("type", t));
        }
        String[][] sv = {{"客服电话", "400-000-0000"}, {"客服QQ", "10001"}, {"在线时长", "9:00-21:00"},
                {"客服二维码", url() + "/qrcode.png"}};
        for (String[] e : sv) {
            service.add(o("name", e[0], "value", e[1]));
        }
        if (auth != null) {
            auths.add(o("type", 1, "status", auth));
        }
        if (authPay != null) {
            auths.add(o("type", 2, "status", authPay));
        }
        JsonObject d = o("privacy_protocol_url", url() + "/privacy.html", "register_protocol_url", url() + "/register.html",
                "paylist", pays, "service", service, "auth", auths);
        if (update != 0) {
            d.add("version", o("versionid", 2, "status", update, "title", "发现新版本",
                    "content", "1. 修复已知问题\n2. 优化游戏体验", "url", url() + "/app.apk"));
        }
        if (topNotice) {
            d.add("notice", o("title", "系统公告", "content", "服务器将于今晚24:00维护，请提前下线。", "canclose", 1));
        }
        return d;
    }

    private Account add(String name, String password, String phone, int regtype) {
        Account a = new Account();
        a.username = name;
        a.password = password;
        a.phone = phone;
        a.regtype = regtype;
        a.userid = String.valueOf(++seq);
        a.openid = md5("top|" + a.userid);
        accounts.put(name, a);
        return a;
    }

    /** Login-shaped data with a fresh token. */
    private JsonObject login(Account a, boolean withPassword) {
        String token = md5(UUID.randomUUID().toString()), ts = now();
        tokens.put(token, a);
        JsonObject d = o("token", token, "openid", a.openid, "username", a.username, "isauth", a.realname == null ? 0 : 1,
                "isbindphone", a.phone.isEmpty() ? 0 : 1, "resetflag", a.resetflag, "nickname", a.username,
                "headimgurl", "", "userid", a.userid, "sign", md5(a.openid + ts), "timestamp", ts, "regtype", a.regtype);
        if (withPassword) {
            d.addProperty("password", a.password);
        }
        return d;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private boolean codeOk(String phone, String type, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone + "|" + type));
    }

    private static String[] find(String[][] rows, String id) {
        for (String[] r : rows) {
            if (r[0].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private void page(HttpExchange ex, String path) throws IOException {
        if (path.equals("/game.html")) {
            send(ex, "text/html; charset=utf-8", GAME_HTML.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/privacy.html") || path.equals("/register.html") || path.equals("/paypage")) {
            String title = path.equals("/paypage") ? "支付" : path.equals("/privacy.html") ? "隐私政策" : "用户注册协议";
            String q = ex.getRequestURI().getQuery();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3><p>" + (path.equals("/paypage") ? "支付页面 " + (q == null ? "" : q.replace('<', ' '))
                    : "本协议为测试用文本。") + "</p></body></html>";
            send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/qrcode.png")) {
            send(ex, "image/png", png());
        } else if (path.equals("/app.apk")) {
            byte[] apk = new byte[4096];
            apk[0] = 'P';
            apk[1] = 'K';
            send(ex, "application/vnd.android.package-archive", apk);
        } else {
            byte[] b = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, b.length);
            ex.getResponseBody().write(b);
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 64x64 solid-colour PNG. */
    private static byte[] png() throws IOException {
        int w = 64, row = 1 + w * 3;
        byte[] raw = new byte[w * row];
        for (int i = 0; i < raw.length; i++) {
            int c = i % row;
            raw[i] = c == 0 ? 0 : (byte) (c % 3 == 1 ? 0x21 : c % 3 == 2 ? 0x96 : 0xF3);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw);
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    /** AES/ECB/PKCS5 Base64 body to text; a body that does not decode is returned as it is. */
    private static String decrypt(String body) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return body;
        }
    }

    /** A JSON object body, or a form body as a fallback. */
    private static JsonObject parse(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            JsonObject j = new JsonObject();
            for (String kv : body.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    try {
                        j.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    } catch (IOException ignored) {
                        // UTF-8 is always there
                    }
                }
            }
            return j;
        }
    }

    private static String s(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                j.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                j.addProperty((String) kv[i], (Number) v);
            } else {
                j.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return j;
    }

    private static JsonObject ok(JsonObject data) {
        return o("code", 200, "msg", "success", "data", data);
    }

    private static JsonObject fail(int code, String msg) {
        return o("code", code, "msg", msg);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String GAME_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>YZX H5 Game</title></head><body>"
            + "<h3>YZX H5 Game</h3><div id=\"buttons\"></div><pre id=\"out\"></pre><script>\n"
            + "var seq = 0;\n"
            + "function show(s) { document.getElementById('out').textContent += s + '\\n'; }\n"
            + "var dsBridge = { call: function (name, arg, cb) {\n"
            + "  var a = { data: arg };\n"
            + "  if (cb) { var f = 'dscb' + (seq++); window[f] = function (r) { delete window[f]; cb(r); }; a._dscbstub = f; }\n"
            + "  return _dsbridge.call(name, JSON.stringify(a)); } };\n"
            + "var role = { ServerID: '1', ServerName: '一区', RoleID: 'r1', RoleName: '勇者' };\n"
            + "var pay = { WareName: '元宝', Bill: 600, Count: 1, RoleLevel: 10, ExtStr: 'h5', Signature: 'x' };\n"
            + "var save = { DataType: '1', RoleLevel: '10' };\n"
            + "for (var k in role) { pay[k] = role[k]; save[k] = role[k]; }\n"
            + "[['InitIxdaTo', {}, 1], ['Login', {}, 1], ['Pay', pay, 1], ['SaveData', save, 1],\n"
            + " ['IsHasMethod', { MethodName: 'Pay' }, 1], ['Toast', '你好，勇者', 0], ['SetScreen', { Light: 1 }, 0],\n"
            + " ['Logout', {}, 0], ['SwitchAccount', {}, 0]].forEach(function (c) {\n"
            + "  var b = document.createElement('button'); b.id = c[0]; b.textContent = c[0];\n"
            + "  b.onclick = function () {\n"
            + "    show('> ' + c[0]);\n"
            + "    dsBridge.call(c[0], c[1], c[2] ? function (r) { show(c[0] + ': ' + r); } : null); };\n"
            + "  document.getElementById('buttons').appendChild(b); });\n"
            + "</script></body></html>";
}
