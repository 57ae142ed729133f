/*
 * StandInServer: a plain local stand-in for the servers the app calls, which cannot be had here:
 * the app sign-in server, the pay server (plain and QS pay), the friends-circle server and the QS
 * social ("love") server. One JDK-only program, listening on 127.0.0.1 only, all state in memory;
 * it calls no outside address. SMS codes are printed on this console instead of being sent, like
 *   [SMS] 13800000000 code 123456
 *
 * Start: java stubs/server/StandInServer.java [port]      (default port 8089)
 *
 * The app rewrites scheme, host and port of every URL to this server, so only the path is looked at.
 * Two answer envelopes (HTTP status 200 either way):
 *   post: {"code":200,"msg":"...","body":...}          error: another int code and its msg
 *   fc:   {"code":"200","data":...,"errorMessage":""}   error: {"code":"400","data":null,"errorMessage":"..."}
 * Post-envelope pay paths take the user from the "token" header; fc paths from the "tokenId" param
 * (the login token or the qsToken); circle paths also from "customerNo" (the IM userId).
 * Unknown path → HTTP 404.
 *
 * QS verify statuses are strings: "0" none, "1" given (a portrait was uploaded; there is no review),
 * "2" passed (identity / education checks). In beLikeRecord the flags are booleans:
 * portraitVerify = a portrait is given, identityVerify / studentVerify = passed.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Serves every request through handle: GET paths under /files/ return bytes that upload stored,
 * and any other request must be a POST to an exact path put into ROUTES by routes(), which main
 * calls before the server starts. Unless the route is multipart, the JSON body is parsed by the
 * nested Json reader into r.p; the handler then runs holding LOCK, so handlers change the shared
 * static state one at a time. A returned value becomes the envelope data, a thrown Fail supplies
 * its code and message, and any other exception gives code 500.
 */
public class StandInServer {

    static final SecureRandom RND = new SecureRandom();
    static final Object LOCK = new Object();
    static final String AES_KEY = "REPLACE_WITH_KEY";
    static final String NOTICE = "欢迎使用本地替身服务器，短信验证码打印在服务器控制台。";
    static final String RELOGIN = "登录已失效，请重新登录";

    // ---- state (guarded by LOCK) ----
    static final Map<String, Account> accounts = new LinkedHashMap<>();      // by IM userId
    static final Map<String, String[]> smsCodes = new HashMap<>();           // mobile → {code, payToken}
    static final Map<String, String> cardCodes = new HashMap<>();            // userId|card → QS recharge code
    static final Map<String, Map<String, Object>> orders = new HashMap<>();  // recharge orders by orderId
    static final Map<String, Double> lotteries = new HashMap<>();            // userId|lotteryId → amount
    static final List<Map<String, Object>> applications = new ArrayList<>(); // bind-card applications
    static final List<Map<String, Object>> payments = new ArrayList<>();     // confirmed payments
    static final List<Map<String, Object>> posts = new ArrayList<>();        // circle posts, oldest first
    static final Map<String, String> covers = new HashMap<>();               // userId → circle cover URL
    static final Map<String, byte[]> files = new HashMap<>();                // uploaded files by name
    static final List<Map<String, Object>> profiles = new ArrayList<>();     // QS profiles
    static final List<Map<String, Object>> likes = new ArrayList<>();        // QS likes {from, to, time}
    static int accountSeq, postSeq, commentSeq, profileSeq, fileSeq, orderSeq;

    static final class Account {
        String userId, accessuid, mobile, password, nickname, token, qsToken, payCode;
        double balance;
        final List<Map<String, Object>> cards = new ArrayList<>();
    }

    /** An error answer: code and message go into the envelope. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final class Req {
        final HttpExchange ex; final byte[] raw; Map<String, Object> p = new HashMap<>(); String msg = "成功";
        Req(HttpExchange ex, byte[] raw) { this.ex = ex; this.raw = raw; }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
        String host() { String h = header("Host"); return h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort(); }
    }

    interface Handler { Object run(Req r) throws Exception; }
    record Route(boolean fc, boolean multipart, Handler h) {}
    static final Map<String, Route> ROUTES = new HashMap<>();
    static void post(String path, Handler h) { ROUTES.put(path, new Route(false, false, h)); }
    static void fc(String path, Handler h) { ROUTES.put(path, new Route(true, false, h)); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        routes();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("StandInServer listening on http://127.0.0.1:" + port);
    }

    // ---- dispatch ----

    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            System.out.println(method + " " + path);
            if (method.equals("GET") && path.startsWith("/files/")) {
                byte[] data;
                synchronized (LOCK) { data = files.get(path.substring(7)); }
                if (data == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type != null ? type : "application/octet-stream", data);
                return;
            }
            Route route = ROUTES.get(path);
            if (route == null || !method.equals("POST")) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
            Req r = new Req(ex, ex.getRequestBody().readAllBytes());
            String answer;
            synchronized (LOCK) {
                int code = 200; String msg; Object data = null;
                try {
                    if (!route.multipart()) r.p = parseBody(r.raw);
                    data = route.h().run(r);
                    msg = r.msg;
                } catch (Fail f) {
                    code = f.code; msg = f.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 500; msg = "服务器错误: " + e;
                }
                boolean good = code == 200;
                answer = Json.write(route.fc()
                        ? obj("code", String.valueOf(code), "data", good ? data : null, "errorMessage", good ? "" : msg)
                        : obj("code", code, "msg", msg, "body", good ? data : null));
            }
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new HashMap<>();
        try {
            Object v = Json.parse(text);
            if (v instanceof Map) return (Map<String, Object>) v;
        } catch (IllegalArgumentException ignored) { }
        throw new Fail(400, "请求格式错误");
    }

    // ---- params ----

    static String str(Map<String, Object> p, String k) {
        Object v = p.get(k);
        if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return String.valueOf(d.longValue());
        return v == null ? null : v.toString();
    }

    static String need(Map<String, Object> p, String k) {
        String v = str(p, k);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数 " + k);
        return v.trim();
    }

    static Double num(Map<String, Object> p, String k) {
        Object v = p.get(k);
        if (v instanceof Number n) return n.doubleValue();
        if (v == null || v.toString().trim().isEmpty()) return null;
        try { return Double.valueOf(v.toString().trim()); } catch (NumberFormatException e) { throw new Fail(400, "参数错误 " + k); }
    }
    static Integer integer(Map<String, Object> p, String k) { Double d = num(p, k); return d == null ? null : d.intValue(); }
    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }
    static double round2(double d) { return Math.round(d * 100) / 100.0; }
    static String random() { byte[] b = new byte[16]; RND.nextBytes(b); return HexFormat.of().formatHex(b); }
    static String sixDigits() { return String.format("%06d", RND.nextInt(1_000_000)); }

    /** A success without data, with its message. */
    static Object ok(Req r, String msg) { r.msg = msg; return null; }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- accounts, codes ----

    static Account byToken(String token) {
        if (empty(token)) return null;
        for (Account a : accounts.values()) if (token.equals(a.token) || token.equals(a.qsToken)) return a;
        return null;
    }

    static Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    /** Pay paths (post envelope): the user of the "token" header. */
    static Account user(Req r) {
        Account a = byToken(r.header("token"));
        if (a == null) throw new Fail(401, RELOGIN);
        return a;
    }

    /** fc paths: the user of the "tokenId" param. */
    static Account tokenUser(Req r) {
        Account a = byToken(str(r.p, "tokenId"));
        if (a == null) throw new Fail(401, RELOGIN);
        return a;
    }

    static Account newAccount(String mobile) {
        Account a = new Account();
        accountSeq++;
        a.userId = "u" + accountSeq;
        a.accessuid = String.valueOf(10000 + accountSeq);
        a.mobile = mobile;
        accounts.put(a.userId, a);
        return a;
    }

    /** Makes a code for the mobile, prints it, and returns the payToken kept with it. */
    static String sendCode(String mobile) {
        String code = sixDigits(), payToken = random();
        smsCodes.put(mobile, new String[]{code, payToken});
        System.out.println("[SMS] " + mobile + " code " + code);
        return payToken;
    }

    /** Uses up the code last sent to mobile, or fails with the given message. */
    static void useCode(String mobile, String code, int failCode, String failMsg) {
        String[] sent = mobile == null ? null : smsCodes.get(mobile);
        if (sent == null || code == null || !sent[0].equals(code.trim())) throw new Fail(failCode, failMsg);
        smsCodes.remove(mobile);
    }

    // ---- routes ----

    static void routes() {
        // app sign-in
        post("/api/send_code", r -> sendCode(need(r.p, "mobile")));
        post("/api/login", StandInServer::login);
        post("/api/register", r -> {
            String mobile = need(r.p, "mobile"), pwd = need(r.p, "password");
            if (byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
            if (pwd.length() < 8 || pwd.length() > 20) throw new Fail(400, "密码长度须为8-20位");
            useCode(mobile, str(r.p, "code"), 400, "验证码错误");
            newAccount(mobile).password = pwd;
            return ok(r, "注册成功");
        });
        post("/api/account/updateLoginPwd", r -> {
            Account a = user(r);
            String newPwd = need(r.p, "newPwd");
            // an account made by code login has no password yet: its first one needs no old one
            if (a.password != null && !a.password.equals(str(r.p, "oldPwd"))) throw new Fail(400, "原密码错误");
            if (newPwd.length() < 8 || newPwd.length() > 20) throw new Fail(400, "密码长度须为8-20位");
            a.password = newPwd;
            return ok(r, "修改密码成功");
        });
        post("/api/user/setNickname", r -> { user(r).nickname = need(r.p, "nickname"); return null; });
        post("/im/user_info", r -> {
            Account a = accounts.get(need(r.p, "userId"));
            if (a == null) throw new Fail(404, "用户不存在");
            return obj("uid", a.userId, "mobile", a.mobile, "displayName", a.nickname != null ? a.nickname : a.mobile);
        });

        // plain pay (user from the token header)
        post("/api/findBankCard", r -> new ArrayList<>(user(r).cards));
        post("/api/applyBindBankCard", r -> {
            Account a = user(r);
            String account = need(r.p, "account");
            applications.add(obj("userId", a.userId, "account", account, "name", str(r.p, "name"),
                    "mobile", str(r.p, "mobile"), "identityNo", str(r.p, "identityNo"), "time", System.currentTimeMillis()));
            return List.of(obj("bankName", "", "account", account));
        });
        post("/api/bindCardSendCode", r -> { user(r); sendCode(need(r.p, "mobile")); return ok(r, "验证码已发送"); });
        post("/api/bindBankCardV110", r -> bindCard(user(r), r));
        post("/api/relieveBankCard", r -> {
            Account a = user(r);
            checkPayCode(a, str(r.p, "moneyCode"));
            a.cards.remove(boundCard(a, str(r.p, "account")));
            return ok(r, "解绑成功");
        });
        post("/api/user/withdraw", r -> withdraw(user(r), r));
        post("/api/user/rechargeSendCodeV111", r -> {
            Account a = user(r);
            String card = str(r.p, "bankCard");
            if (card(a, card) == null) throw new Fail(400, "请先绑定银行卡");
            double money = positive(num(r.p, "money"));
            String orderId = "R" + System.currentTimeMillis() + (++orderSeq), code = sixDigits();
            orders.put(orderId, obj("orderId", orderId, "userId", a.userId, "money", money, "card", card, "code", code));
            System.out.println("[SMS] " + a.mobile + " code " + code + " (recharge " + money + ", order " + orderId + ")");
            return orderId;
        });
        post("/api/user/rechargeV111", r -> {
            Account a = user(r);
            Map<String, Object> order = orders.get(str(r.p, "orderId"));
            Double money = num(r.p, "money");
            if (order == null || !a.userId.equals(order.get("userId")) || !order.get("code").equals(str(r.p, "smsCode"))
                    || money == null || Math.abs(money - (Double) order.get("money")) > 0.001) throw new Fail(400, "验证码错误");
            orders.remove(order.get("orderId"));
            a.balance = round2(a.balance + money);
            return ok(r, "充值成功");
        });
        post("/api/withdrawFeeText", r -> "提现手续费0.1%，最低1元");
        post("/api/user/checkMoneyCode", r -> {
            Account a = user(r);
            return obj("result", a.payCode != null && a.payCode.equals(str(r.p, "moneyCode")));
        });
        post("/api/confirmPay", r -> {
            Account a = user(r);
            String orderNo = str(r.p, "orderNo"), vcode = str(r.p, "verificationCode");
            if (empty(orderNo) || empty(vcode)) throw new Fail(400, "订单号和验证码不能为空");
            payments.add(obj("userId", a.userId, "bizUserId", str(r.p, "bizUserId"), "orderNo", orderNo,
                    "bizOrderNo", str(r.p, "bizOrderNo"), "tradeNo", str(r.p, "tradeNo"), "time", System.currentTimeMillis()));
            return ok(r, "支付成功");
        });
        post("/api/fakeLottery", r -> {
            Account a = user(r);
            String key = a.userId + "|" + need(r.p, "lotteryId");
            Double amount = lotteries.get(key);
            if (amount == null) {   // first open: draw 0.01–10.00 and credit it
                amount = (1 + RND.nextInt(1000)) / 100.0;
                lotteries.put(key, amount);
                a.balance = round2(a.balance + amount);
            }
            return amount;
        });
        post("/api/user/addMoneyCode", r -> { addPayCode(user(r), str(r.p, "moneyCode")); return ok(r, "设置支付密码成功"); });
        post("/api/user/updateMoneyCode", r -> { updatePayCode(user(r), r); return ok(r, "修改支付密码成功"); });
        post("/api/user/forGetMoneyCode", r -> { resetPayCode(user(r), r); return ok(r, "重置支付密码成功"); });
        post("/api/account/forGetMoneyCode", r -> {
            Account a = byToken(str(r.p, "tokenId"));
            if (a == null) a = user(r);
            resetPayCode(a, r);
            return ok(r, "重置支付密码成功");
        });

        // QS pay (fc envelope, user from tokenId; the same account data as plain pay)
        fc("/api/account/banks", r -> new ArrayList<>(tokenUser(r).cards));
        fc("/api/account/bindCardSendCode", r -> { tokenUser(r); sendCode(need(r.p, "mobile")); return null; });
        fc("/api/account/bindBankCardV110", r -> bindCard(tokenUser(r), r));
        fc("/api/account/withdraw", r -> withdraw(tokenUser(r), r));
        fc("/api/account/rechargeSendCode", r -> {
            Account a = tokenUser(r);
            String card = str(r.p, "bankCardNo");
            if (card(a, card) == null) throw new Fail(400, "请先绑定银行卡");
            String code = sixDigits();
            cardCodes.put(a.userId + "|" + card, code);
            System.out.println("[SMS] " + a.mobile + " code " + code + " (recharge, card " + card + ")");
            return null;
        });
        fc("/api/account/rechargeV110", r -> {
            Account a = tokenUser(r);
            String key = a.userId + "|" + str(r.p, "bankCard"), code = cardCodes.get(key);
            if (code == null || !code.equals(str(r.p, "smsCode"))) throw new Fail(400, "验证码错误");
            double money = positive(num(r.p, "money"));
            cardCodes.remove(key);
            a.balance = round2(a.balance + money);
            return null;
        });
        fc("/api/account/checkMoneyCode", r -> { checkPayCode(tokenUser(r), str(r.p, "moneyCode")); return null; });
        fc("/api/account/send_code", r -> { tokenUser(r); sendCode(need(r.p, "mobile")); return null; });
        fc("/api/account/addMoneyCode", r -> { addPayCode(tokenUser(r), str(r.p, "moneyCode")); return null; });
        fc("/api/account/updateMoneyCode", r -> { updatePayCode(tokenUser(r), r); return null; });
        fc("/api/account/haveMoneyCode", r -> tokenUser(r).payCode != null);

        circleRoutes();
        loveRoutes();
    }

    static Object login(Req r) throws Exception {
        Integer type = integer(r.p, "type");
        Account a;
        if (type != null && type == 0) {
            String mobile = str(r.p, "mobile"), payToken = str(r.p, "payToken");
            String[] sent = mobile == null ? null : smsCodes.get(mobile);
            if (sent != null && !empty(payToken) && !payToken.equals(sent[1])) sent = null;
            if (sent == null) throw new Fail(403, "验证码错误，请使用密码登录");
            useCode(mobile, str(r.p, "code"), 403, "验证码错误，请使用密码登录");
            a = byMobile(mobile);
            if (a == null) a = newAccount(mobile);   // code login makes accounts
        } else if (type != null && type == 1) {
            String account = str(r.p, "account"), pwd = str(r.p, "password");
            a = account == null ? null : accounts.get(account);
            if (a == null && account != null) a = byMobile(account);
            if (a == null || a.password == null || !a.password.equals(pwd)) throw new Fail(400, "账号或密码错误");
        } else {
            throw new Fail(400, "登录方式错误");
        }
        a.token = random();
        a.qsToken = random();
        r.msg = "登录成功";
        String web = "http://" + r.host() + "/web/";
        return obj("userId", a.userId, "token", a.token, "accessuid", a.accessuid, "accesstoken", random(),
                "haveMoneyCode", a.payCode != null, "setNickname", a.nickname != null, "jumpPassword", a.password != null,
                "consentAgreement", true, "assistantId", "service_assistant", "customer", "service_customer",
                "inform", "service_inform", "zlid", "service_zl", "updataUserId", false, "broadcast", encrypt(NOTICE),
                "isPayment", "1", "orderUrl", web + "order", "shopUrl", web + "shop", "qsToken", a.qsToken,
                "shopUserId", Integer.parseInt(a.accessuid), "groupAssistant", "service_group_assistant",
                "userCustomerId", "service_customer", "userComplaintId", "service_complaint");
    }

    /** AES/ECB/PKCS5Padding with the app's key, Base64 (standard) of the cipher text. */
    static String encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- pay helpers shared by the plain and QS paths ----

    /** The user's bound card with that number, or null. */
    static Map<String, Object> card(Account a, String account) {
        for (Map<String, Object> c : a.cards) if (c.get("account").equals(account)) return c;
        return null;
    }

    static Map<String, Object> boundCard(Account a, String account) {
        Map<String, Object> c = card(a, account);
        if (c == null) throw new Fail(400, "银行卡未绑定");
        return c;
    }

    static double positive(Double money) {
        if (money == null || money <= 0) throw new Fail(400, "金额错误");
        return round2(money);
    }

    static Object bindCard(Account a, Req r) {
        String account = need(r.p, "account"), mobile = need(r.p, "mobile");
        if (card(a, account) != null) throw new Fail(400, "该银行卡已绑定");
        useCode(mobile, str(r.p, "code"), 400, "验证码错误");
        String bank = str(r.p, "bankName");
        a.cards.add(obj("bankName", bank == null ? "" : bank, "account", account));
        return ok(r, "绑定银行卡成功");
    }

    static Object withdraw(Account a, Req r) {
        checkPayCode(a, str(r.p, "moneyCode"));
        boundCard(a, str(r.p, "account"));
        double money = positive(num(r.p, "money"));
        if (money > a.balance) throw new Fail(400, "余额不足");
        a.balance = round2(a.balance - money);
        return ok(r, "提现成功");
    }

    static void checkPayCode(Account a, String code) {
        if (a.payCode == null || !a.payCode.equals(code)) throw new Fail(400, "支付密码错误");
    }

    static String validPayCode(String code) {
        if (code == null || !code.matches("\\d{6}")) throw new Fail(400, "支付密码须为6位数字");
        return code;
    }

    static void addPayCode(Account a, String code) {
        if (a.payCode != null) throw new Fail(400, "支付密码已设置");
        a.payCode = validPayCode(code);
    }

    static void updatePayCode(Account a, Req r) {
        if (a.payCode == null || !a.payCode.equals(str(r.p, "oldMoneyCode"))) throw new Fail(400, "原支付密码错误");
        a.payCode = validPayCode(str(r.p, "moneyCode"));
    }

    static void resetPayCode(Account a, Req r) {
        String mobile = need(r.p, "mobile"), code = validPayCode(str(r.p, "moneyCode"));
        if (!mobile.equals(a.mobile)) throw new Fail(400, "手机号与账号不符");
        useCode(mobile, str(r.p, "code"), 400, "验证码错误");
        a.payCode = code;
    }

    // ---- friends circle (fc envelope) ----

    /** The caller: tokenId (login token or qsToken), else customerNo (IM userId). */
    static Account circleUser(Req r) {
        Account a = byToken(str(r.p, "tokenId"));
        if (a == null) a = accounts.get(str(r.p, "customerNo"));
        if (a == null) throw new Fail(401, RELOGIN);
        return a;
    }

    /** A userId or a mobile as sent in "moblie" → the IM userId (the text itself when no account has it). */
    static String who(String s) {
        if (s == null) throw new Fail(400, "缺少参数 moblie");
        if (accounts.containsKey(s)) return s;
        Account a = byMobile(s);
        return a != null ? a.userId : s;
    }

    static Map<String, Object> findPost(Map<String, Object> p) {
        Integer id = integer(p, "postId");
        for (Map<String, Object> post : posts) if (post.get("postId").equals(id)) return post;
        throw new Fail(404, "动态不存在");
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Map<String, Object> m, String key) { return (List<T>) m.get(key); }

    /** Posts of one user (null = everybody), newest first, paged by pageNo (1-based) and pageSize. */
    static List<Map<String, Object>> page(Map<String, Object> p, String userId) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--)
            if (userId == null || userId.equals(posts.get(i).get("userId"))) all.add(posts.get(i));
        return page(all, p);
    }

    static <T> List<T> page(List<T> all, Map<String, Object> p) {
        Integer no = integer(p, "pageNo"), size = integer(p, "pageSize");
        int n = no == null || no < 1 ? 1 : no, s = size == null || size < 1 ? 10 : size;
        int from = Math.min(all.size(), (n - 1) * s);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + s)));
    }

    static String upload(Req r) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Fail(400, "需要 multipart/form-data");
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            if (!head.contains("name=\"file\"")) continue;
            String body = part.substring(end + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            String ext = "";
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String name = head.substring(fn + 10, head.indexOf('"', fn + 10));
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && name.substring(dot + 1).matches("[A-Za-z0-9]{1,8}")) ext = name.substring(dot);
            }
            String stored = "f" + (++fileSeq) + ext;
            files.put(stored, body.getBytes(StandardCharsets.ISO_8859_1));
            return "http://" + r.host() + "/files/" + stored;
        }
        throw new Fail(400, "缺少文件 file");
    }

    static void circleRoutes() {
        String c = "/social/circle/";
        Handler up = StandInServer::upload;
        ROUTES.put(c + "wxuploadComplaint", new Route(true, true, up));
        ROUTES.put(c + "uploadVideoWithInputSteam", new Route(true, true, up));
        fc(c + "postAdd", r -> {
            Account a = circleUser(r);
            String text = str(r.p, "post"), images = str(r.p, "postImages");
            if (empty(text) && empty(images)) throw new Fail(400, "内容不能为空");
            Map<String, Object> post = obj("postId", ++postSeq, "circleId", r.p.get("circleId"), "userId", a.userId,
                    "post", text, "postImages", images, "fileType", r.p.get("fileType"), "type", r.p.get("type"),
                    "position", str(r.p, "position"), "createDate", System.currentTimeMillis(),
                    "praises", new ArrayList<>(), "replies", new ArrayList<>());
            posts.add(post);
            return post;
        });
        // The stand-in keeps no friend graph: the friends feed (no type) shows everybody's posts,
        // the same as the world feed (type 999).
        fc(c + "postList", r -> { circleUser(r); return page(r.p, null); });
        fc(c + "postMycircle", r -> page(r.p, circleUser(r).userId));
        fc(c + "friendList", r -> { circleUser(r); return page(r.p, who(str(r.p, "moblie"))); });
        fc(c + "postQsDetail", r -> { circleUser(r); return findPost(r.p); });
        fc(c + "postPraise", r -> {
            Account a = circleUser(r);
            Map<String, Object> post = findPost(r.p);
            List<Map<String, Object>> praises = list(post, "praises");
            if (!praises.removeIf(x -> a.userId.equals(x.get("userId")))) praises.add(obj("userId", a.userId));
            return post;
        });
        fc(c + "replyPost", r -> {
            Account a = circleUser(r);
            Map<String, Object> post = findPost(r.p);
            String msg = need(r.p, "replyMsg");
            Integer replyId = integer(r.p, "replyId");
            List<Map<String, Object>> replies = list(post, "replies");
            if (replyId != null && replies.stream().noneMatch(x -> x.get("commentId").equals(replyId)))
                throw new Fail(404, "评论不存在");
            Map<String, Object> reply = obj("commentId", ++commentSeq, "postId", post.get("postId"), "userId", a.userId,
                    "accountId", str(r.p, "accountId"));
            if (replyId != null) reply.put("replyId", replyId);
            reply.put("replyMsg", msg);
            reply.put("createDate", System.currentTimeMillis());
            replies.add(reply);
            return reply;
        });
        fc(c + "postReplyList", r -> { circleUser(r); return list(findPost(r.p), "replies"); });
        fc(c + "postDeleteComment", r -> {
            Account a = circleUser(r);
            Integer id = integer(r.p, "postCommentid");
            for (Map<String, Object> post : posts) {
                List<Map<String, Object>> replies = list(post, "replies");
                for (Map<String, Object> reply : replies)
                    if (reply.get("commentId").equals(id)) {
                        if (!a.userId.equals(reply.get("userId")) && !a.userId.equals(post.get("userId")))
                            throw new Fail(403, "无权删除该评论");
                        replies.remove(reply);
                        return null;
                    }
            }
            throw new Fail(404, "评论不存在");
        });
        fc(c + "postDelete", r -> {
            Account a = circleUser(r);
            Map<String, Object> post = findPost(r.p);
            if (!a.userId.equals(post.get("userId"))) throw new Fail(403, "无权删除该动态");
            posts.remove(post);
            return null;
        });
        fc(c + "updateinfo", r -> {
            Account a = circleUser(r);
            String user = who(str(r.p, "moblie"));
            if (!a.userId.equals(user)) throw new Fail(403, "只能设置自己的封面");
            covers.put(user, need(r.p, "background"));
            return null;
        });
        fc(c + "info", r -> {
            circleUser(r);
            String moblie = str(r.p, "moblie");
            return obj("moblie", moblie, "background", covers.get(who(moblie)));
        });
        fc(c + "last3img", r -> {
            circleUser(r);
            String user = who(str(r.p, "moblie"));
            List<String> urls = new ArrayList<>();
            for (int i = posts.size() - 1; i >= 0 && urls.size() < 3; i--) {
                Map<String, Object> post = posts.get(i);
                Object images = post.get("postImages");
                if (!user.equals(post.get("userId")) || images == null) continue;
                for (String u : images.toString().split(","))
                    if (!u.isBlank() && !u.trim().toLowerCase().matches(".*\\.(mp4|3gp|mov|avi|mkv)") && urls.size() < 3)
                        urls.add(u.trim());
            }
            return urls;
        });
    }

    // ---- QS social (fc envelope, under /api/love/) ----

    static final String[] PROFILE_TEXT = {"height", "university", "education", "occupation", "salary", "marriageStatus",
            "hometown", "habitation", "speciality", "hobby"};

    static Map<String, Object> profileOf(Account a) {
        for (Map<String, Object> p : profiles) if (a.userId.equals(p.get("imUserId"))) return p;
        return null;
    }

    static Map<String, Object> myProfile(Req r) {
        Map<String, Object> p = profileOf(tokenUser(r));
        if (p == null) throw new Fail(404, "未注册");
        return p;
    }

    static Map<String, Object> profile(String key, Object value) {
        if (value != null)
            for (Map<String, Object> p : profiles) if (value.equals(p.get(key))) return view(p);
        throw new Fail(404, "用户不存在");
    }

    /** The profile with its age worked out from the birthday today. */
    static Map<String, Object> view(Map<String, Object> p) {
        p.put("age", Period.between(LocalDate.parse((String) p.get("birthday")), LocalDate.now()).getYears());
        return p;
    }

    static String birthday(String s) {
        try { return LocalDate.parse(s).toString(); } catch (Exception e) { throw new Fail(400, "生日格式须为 yyyy-MM-dd"); }
    }

    static boolean passed(Object status) { return "2".equals(status); }
    static double km(Map<String, Object> a, Map<String, Object> b) {
        double la1 = Math.toRadians((Double) a.get("lat")), la2 = Math.toRadians((Double) b.get("lat"));
        double dLat = la2 - la1, dLng = Math.toRadians((Double) b.get("lng") - (Double) a.get("lng"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static void loveRoutes() {
        String c = "/api/love/";
        fc(c + "login", r -> { Map<String, Object> p = profileOf(tokenUser(r)); return p == null ? null : view(p); });
        fc(c + "register", r -> {
            Account a = tokenUser(r);
            if (profileOf(a) != null) throw new Fail(400, "已注册");
            Integer gender = integer(r.p, "gender");
            if (gender == null) throw new Fail(400, "缺少参数 gender");
            String portrait = str(r.p, "portrait");
            Map<String, Object> p = obj("userId", ++profileSeq, "imUserId", a.userId, "portrait", portrait,
                    "nickName", need(r.p, "nickName"), "gender", gender, "birthday", birthday(need(r.p, "birthday")), "age", 0);
            for (String k : PROFILE_TEXT) p.put(k, r.p.get(k));
            p.putAll(obj("signature", null, "photos", new ArrayList<String>(), "hopeMoney", 0.0, "lng", null, "lat", null,
                    "portraitVerify", empty(portrait) ? "0" : "1", "identityVerify", "0", "educationVerify", "0", "loveMoney", 0.0));
            profiles.add(p);
            return view(p);
        });
        fc(c + "my", r -> view(myProfile(r)));
        fc(c + "info", r -> view(myProfile(r)));
        fc(c + "updateInfo", r -> {
            Map<String, Object> p = myProfile(r);
            if (r.p.get("birthday") != null) p.put("birthday", birthday(str(r.p, "birthday")));
            for (String k : List.of("nickName", "signature")) if (r.p.get(k) != null) p.put(k, r.p.get(k));
            for (String k : PROFILE_TEXT) if (r.p.get(k) != null) p.put(k, r.p.get(k));
            return view(p);
        });
        fc(c + "uploadPortrait", r -> {
            Map<String, Object> p = myProfile(r);
            p.put("portrait", need(r.p, "portrait"));
            if ("0".equals(p.get("portraitVerify"))) p.put("portraitVerify", "1");
            return view(p);
        });
        fc(c + "uploadPhoto", r -> {
            List<String> photos = list(myProfile(r), "photos");
            photos.add(need(r.p, "photo"));
            return photos;
        });
        fc(c + "deletePhoto", r -> {
            List<String> photos = list(myProfile(r), "photos");
            if (!photos.remove(need(r.p, "photo"))) throw new Fail(404, "照片不存在");
            return photos;
        });
        fc(c + "meet", r -> {
            Map<String, Object> me = myProfile(r);
            Double lng = num(r.p, "lng"), lat = num(r.p, "lat");
            if (lng != null && lat != null) { me.put("lng", lng); me.put("lat", lat); }   // else the last known place
            Integer gender = integer(r.p, "gender"), minAge = integer(r.p, "minAge"), maxAge = integer(r.p, "maxAge"),
                    identity = integer(r.p, "identityVerify"), student = integer(r.p, "studentVerify");
            Double minKm = num(r.p, "minKilometre"), maxKm = num(r.p, "maxKilometre");
            boolean kmFilter = minKm != null || maxKm != null, iHavePlace = me.get("lng") != null && me.get("lat") != null;
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : profiles) {
                if (p == me) continue;
                int age = (Integer) view(p).get("age");
                if (gender != null && !gender.equals(p.get("gender"))) continue;
                if (minAge != null && age < minAge || maxAge != null && age > maxAge) continue;
                if (identity != null && identity == 1 && !passed(p.get("identityVerify"))) continue;
                if (student != null && student == 1 && !passed(p.get("educationVerify"))) continue;
                if (kmFilter) {
                    if (!iHavePlace || p.get("lng") == null || p.get("lat") == null) continue;
                    double d = km(me, p);
                    if (minKm != null && d < minKm || maxKm != null && d > maxKm) continue;
                }
                found.add(p);
            }
            return found;
        });
        fc(c + "hisInfo", r -> { tokenUser(r); return profile("userId", integer(r.p, "userId")); });
        fc(c + "friendInfo", r -> { tokenUser(r); return profile("imUserId", str(r.p, "imUserId")); });
        fc(c + "like", r -> {
            Map<String, Object> me = myProfile(r), him = profile("userId", integer(r.p, "userId"));
            if (me == him) throw new Fail(400, "不能喜欢自己");
            Object from = me.get("userId"), to = him.get("userId");
            if (likes.stream().noneMatch(l -> l.get("from").equals(from) && l.get("to").equals(to)))
                likes.add(obj("from", from, "to", to, "time", System.currentTimeMillis()));
            return null;
        });
        fc(c + "beLike", r -> {
            Object id = myProfile(r).get("userId");
            return likes.stream().filter(l -> l.get("to").equals(id)).count();
        });
        fc(c + "beLikeRecord", r -> {
            Object id = myProfile(r).get("userId");
            List<Map<String, Object>> who = new ArrayList<>();
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (!likes.get(i).get("to").equals(id)) continue;
                Map<String, Object> p = profile("userId", likes.get(i).get("from"));
                who.add(obj("userId", p.get("userId"), "portrait", p.get("portrait"), "nickName", p.get("nickName"),
                        "age", p.get("age"), "gender", p.get("gender"), "signature", p.get("signature"),
                        "portraitVerify", !"0".equals(p.get("portraitVerify")), "identityVerify", passed(p.get("identityVerify")),
                        "studentVerify", passed(p.get("educationVerify"))));
            }
            return page(who, r.p);
        });
        fc(c + "love", r -> {
            myProfile(r);
            Map<String, Object> him = profile("userId", integer(r.p, "userId"));
            him.put("loveMoney", round2((Double) him.get("loveMoney") + positive(num(r.p, "money"))));
            return null;
        });
        fc(c + "updateHopeMoney", r -> {
            Double money = num(r.p, "money");
            if (money == null || money < 0) throw new Fail(400, "金额错误");
            myProfile(r).put("hopeMoney", round2(money));
            return null;
        });
        fc(c + "identityVerify", r -> {
            Map<String, Object> p = myProfile(r);
            String id = str(r.p, "identityCard");
            if (empty(str(r.p, "name")) || id == null || id.trim().length() != 18) throw new Fail(400, "身份证号码错误");
            p.put("identityVerify", "2");
            return null;
        });
        fc(c + "studentVerify", r -> {
            Map<String, Object> p = myProfile(r);
            boolean byCode = !empty(str(r.p, "electronicCode"));
            boolean byCertificate = !empty(str(r.p, "university")) && !empty(str(r.p, "admissionTime")) && !empty(str(r.p, "diploma"));
            if (!byCode && !byCertificate) throw new Fail(400, "学历信息不完整");
            p.put("educationVerify", "2");
            return null;
        });
        fc(c + "verifyCenter", r -> {
            Map<String, Object> p = myProfile(r);
            return obj("portraitVerify", p.get("portraitVerify"), "identityVerify", p.get("identityVerify"),
                    "educationVerify", p.get("educationVerify"));
        });
    }

    // ---- a tiny JSON reader / writer (objects → LinkedHashMap, arrays → ArrayList, numbers → Double) ----

    static final class Json {
        final String s; int i;
        Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            if (j.i < s.length() && !s.substring(j.i).isBlank()) throw new IllegalArgumentException("trailing text");
            return v;
        }

        /** The next non-blank char, not consumed. */
        char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            return s.charAt(i);
        }

        /** Consumes the next non-blank char, which must be one of chars; returns it. */
        char take(String chars) {
            char c = peek();
            if (chars.indexOf(c) < 0) throw new IllegalArgumentException("expected one of " + chars);
            i++;
            return c;
        }

        Object value() {
            char c = peek();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek() == '}') { i++; return m; }
                do {
                    if (peek() != '"') throw new IllegalArgumentException("expected key");
                    String k = string();
                    take(":");
                    m.put(k, value());
                } while (take(",}") == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek() == ']') { i++; return l; }
                do l.add(value()); while (take(",]") == ',');
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"})
                if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            try { return Double.valueOf(s.substring(start, i)); } catch (NumberFormatException e) { throw new IllegalArgumentException("bad value"); }
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) throw new IllegalArgumentException("open string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = i < s.length() ? s.charAt(i++) : '?';
                if (e == 'u') {
                    if (i + 4 > s.length()) throw new IllegalArgumentException("bad escape");
                    try { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); } catch (NumberFormatException x) { throw new IllegalArgumentException("bad escape"); }
                    i += 4;
                } else {
                    int k = "nrtbf\"\\/".indexOf(e);
                    if (k < 0) throw new IllegalArgumentException("bad escape");
                    b.append("\n\r\t\b\f\"\\/".charAt(k));
                }
            }
        }

        static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

        static void write(StringBuilder b, Object v) {
            if (v == null || v instanceof Boolean || v instanceof Integer || v instanceof Long) b.append(v);
            else if (v instanceof Number n) {   // whole numbers without ".0"
                double d = n.doubleValue();
                b.append(!Double.isFinite(d) ? "null" : d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d));
            } else if (v instanceof Map<?, ?> m) {
                String sep = "{";
                for (Map.Entry<?, ?> e : m.entrySet()) { b.append(sep); quote(b, String.valueOf(e.getKey())); b.append(':'); write(b, e.getValue()); sep = ","; }
                b.append(m.isEmpty() ? "{}" : "}");
            } else if (v instanceof Collection<?> c) {
                String sep = "[";
                for (Object o : c) { b.append(sep); write(b, o); sep = ","; }
                b.append(c.isEmpty() ? "[]" : "]");
            } else quote(b, v.toString());
        }

        static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
