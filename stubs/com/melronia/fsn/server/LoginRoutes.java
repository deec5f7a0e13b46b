// Stands in for the server's account endpoints: SMS codes, login, the carrier number exchange, the user.
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * sendSmsCode issues a 4-digit code per phone number and writes it to the server log (no SMS is sent);
 * verifySmsCode accepts only that code, within 5 minutes and once, then finds or creates the user and
 * gives it a token. Phone-only login needs a number the carrier confirmed, which this stand-in never has.
 * getUser without a logged-in token answers a visitor: an ID, no mobile, not VIP.
 */
public final class LoginRoutes {
    static final long CODE_TTL = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    /** Users by phone number. */
    static Map<String, JsonObject> users(StubServer s) {
        return s.state("account.users", ConcurrentHashMap::new);
    }

    /** Phone numbers by token. */
    static Map<String, String> tokens(StubServer s) {
        return s.state("account.tokens", ConcurrentHashMap::new);
    }

    /** The user the request's token belongs to, or null. */
    static JsonObject user(StubServer s, JsonObject body) {
        String token = str(body, "token");
        String mobile = token == null ? null : tokens(s).get(token);
        return mobile == null ? null : users(s).get(mobile);
    }

    public static void register(StubServer s) {
        Map<String, long[]> codes = s.state("account.codes", ConcurrentHashMap::new);
        Map<String, Boolean> carrierVerified = s.state("account.carrier", ConcurrentHashMap::new);
        s.route("api/sendSmsCode", (body, srv) -> {
            String mobile = mobile(body);
            int code = 1000 + RANDOM.nextInt(9000);
            codes.put(mobile, new long[]{code, System.currentTimeMillis()});
            srv.log("sms code " + mobile + " " + code);
            return null;
        });
        s.route("api/verifySmsCode", (body, srv) -> {
            String mobile = mobile(body);
            long[] issued = codes.get(mobile);
            if (issued == null) {
                throw new StubServer.Fail("0012", "请先获取验证码");
            }
            if (System.currentTimeMillis() - issued[1] > CODE_TTL) {
                codes.remove(mobile);
                throw new StubServer.Fail("0013", "验证码已过期，请重新获取");
            }
            if (!String.valueOf(issued[0]).equals(str(body, "code"))) {
                throw new StubServer.Fail("0014", "验证码错误");
            }
            codes.remove(mobile);
            return login(srv, mobile);
        });
        s.route("api/loginBySms", (body, srv) -> {
            String mobile = mobile(body);
            if (!carrierVerified.containsKey(mobile)) {
                throw new StubServer.Fail("0011", "本机号码未认证，请使用验证码登录");
            }
            return login(srv, mobile);
        });
        s.route("api/findMobile", (body, srv) -> {
            throw new StubServer.Fail("0015", "本机号码认证失败");
        });
        s.route("api/users", (body, srv) -> new StubServer.Raw(userList(srv, body)));
        s.route("api/getUser", (body, srv) -> {
            JsonObject user = user(srv, body);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", 0);
                user.addProperty("vip", false);
            }
            return user;
        });
    }

    /** The user list of the framework's template screen: users with an id above since, per_page of them. */
    private static JsonArray userList(StubServer s, JsonObject body) {
        int since = body.has("since") ? body.get("since").getAsInt() : 0;
        int perPage = body.has("per_page") ? body.get("per_page").getAsInt() : 10;
        JsonArray list = new JsonArray();
        users(s).values().stream().sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt())
                .filter(u -> u.get("id").getAsInt() > since).limit(perPage).forEach(u -> {
                    JsonObject item = u.deepCopy();
                    item.remove("token");
                    list.add(item);
                });
        return list;
    }

    private static JsonObject login(StubServer s, String mobile) {
        JsonObject user = users(s).computeIfAbsent(mobile, m -> {
            JsonObject u = new JsonObject();
            u.addProperty("id", users(s).size() + 1);
            u.addProperty("nick", "书友" + m.substring(m.length() - 4));
            u.addProperty("mobile", m);
            u.addProperty("vip", false);
            u.addProperty("vip_end_time", 0L);
            u.addProperty("gold", 0);
            u.addProperty("coupon_count", 0);
            u.addProperty("pay_count", 0);
            return u;
        });
        String token = UUID.randomUUID().toString();
        tokens(s).put(token, mobile);
        JsonObject t = new JsonObject();
        t.addProperty("full_access_token", token);
        user.add("token", t);
        return user;
    }

    private static String mobile(JsonObject body) {
        String mobile = str(body, "mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new StubServer.Fail("0011", "手机号格式不正确");
        }
        return mobile;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
