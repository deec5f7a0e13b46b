// Stands in for the server's recharge endpoints: packages, orders, order status and records.
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Packages come from stubs/data/packages.json. createOrder records the order and answers the pay
 * parameters of its channel; nothing here takes money, so every order stays unpaid (pay_status 0, 充值中).
 * Only markPaid, which tests call, pays an order: a VIP package then turns VIP on for its user, a coin
 * package adds the coins.
 */
public final class RechargeRoutes {
    static final int PAGE_SIZE = 10;
    private static final int PAY_MIGU = 8;

    private RechargeRoutes() {
    }

    static Map<Long, JsonObject> orders(StubServer s) {
        return s.state("account.orders", ConcurrentHashMap::new);
    }

    public static void register(StubServer s) {
        AtomicLong ids = s.state("account.orderIds", () -> new AtomicLong(1000));
        s.route("api/getPackages", (body, srv) -> combo(str(body, "type")));
        s.route("api/createOrder", (body, srv) -> {
            int payType = body.has("pay_type") ? body.get("pay_type").getAsInt() : 0;
            JsonObject pack = payType == PAY_MIGU ? firstPackage("1") : find(str(body, "code"));
            if (pack == null) {
                throw new StubServer.Fail("0020", "套餐不存在");
            }
            long id = ids.incrementAndGet();
            JsonObject order = new JsonObject();
            order.addProperty("order_id", id);
            order.addProperty("name", str(pack, "name"));
            order.addProperty("code", str(pack, "code"));
            order.addProperty("pay_type", payType);
            order.addProperty("pay_status", 0);
            order.addProperty("order_subject", str(pack, "order_subject"));
            order.addProperty("recharge_money", pack.get("final_money").getAsString());
            order.addProperty("create_time", System.currentTimeMillis());
            order.addProperty("token", str(body, "token"));
            orders(srv).put(id, order);
            srv.log("order " + id + " " + str(pack, "code") + " pay_type " + payType + " recorded, unpaid");
            JsonObject answer = new JsonObject();
            answer.addProperty("order_id", id);
            if (payType == PAY_MIGU) {
                JsonObject mg = new JsonObject();
                mg.addProperty("mg_order_id", "MG" + id);
                mg.addProperty("activity_id", str(pack, "code"));
                mg.addProperty("mobile", str(body, "mobile"));
                answer.add("mg_body", mg);
            } else if (payType == 2) {
                // The Alipay app SDK expects a signed order string that carries app_id,
                // biz_content and sign; this one holds only out_trade_no, subject and total_amount
                // and has no signature, so it cannot open a real Alipay payment.
                answer.addProperty("ali_body", "out_trade_no=" + id + "&subject=" + str(pack, "order_subject")
                        + "&total_amount=" + pack.get("final_money").getAsString());
            } else if (payType == 3) {
                // WeChat Pay's app payment request needs appid, partnerid and sign besides
                // prepayid, package, noncestr and timestamp; this body leaves those three out, so
                // the WeChat SDK cannot start a real payment with it.
                JsonObject wx = new JsonObject();
                wx.addProperty("prepayid", "wx" + id);
                wx.addProperty("package", "Sign=WXPay");
                wx.addProperty("noncestr", Long.toHexString(id * 7919));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                answer.add("wx_body", wx);
            }
            return answer;
        });
        s.route("api/checkOrder", (body, srv) -> order(srv, body).get("pay_status").getAsInt() == 1);
        s.route("api/getOrderStatus", (body, srv) -> {
            JsonObject order = order(srv, body);
            JsonObject status = new JsonObject();
            JsonObject info = order.deepCopy();
            info.remove("token");
            status.add("order_info", info);
            JsonObject user = LoginRoutes.user(srv, body);
            if (user != null) {
                JsonObject userInfo = new JsonObject();
                for (String key : new String[]{"vip", "vip_end_time", "gold", "coupon_count"}) {
                    userInfo.add(key, user.get(key));
                }
                status.add("user_info", userInfo);
            }
            return status;
        });
        s.route("api/getOrder", (body, srv) -> {
            String token = str(body, "token");
            for (JsonObject order : mine(srv, token)) {
                if (order.get("pay_type").getAsInt() == PAY_MIGU && order.get("pay_status").getAsInt() == 1) {
                    return order;
                }
            }
            throw new StubServer.Fail("0021", "没有可取消的订购");
        });
        s.route("api/createMiguOrder", (body, srv) -> {
            JsonObject order = order(srv, body);
            if (order.get("pay_type").getAsInt() != PAY_MIGU) {
                throw new StubServer.Fail("0022", "不是话费订购");
            }
            JsonObject mg = new JsonObject();
            mg.addProperty("mg_order_id", "MG" + order.get("order_id").getAsLong());
            mg.addProperty("activity_id", str(order, "code"));
            return mg;
        });
        s.route("api/getOrderList", (body, srv) -> {
            List<JsonObject> list = mine(srv, str(body, "token"));
            int page = body.has("page") ? body.get("page").getAsInt() : 1;
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
                JsonObject info = list.get(i).deepCopy();
                info.remove("token");
                data.add(info);
            }
            return new StubServer.Page(data, page * PAGE_SIZE < list.size());
        });
    }

    /** Pays an order (tests only): VIP packages extend the user's VIP, coin packages add coins. */
    public static void markPaid(StubServer s, long orderId) {
        JsonObject order = orders(s).get(orderId);
        order.addProperty("pay_status", 1);
        JsonObject pack = find(str(order, "code"));
        String mobile = str(order, "token") == null ? null : LoginRoutes.tokens(s).get(str(order, "token"));
        JsonObject user = mobile == null ? null : LoginRoutes.users(s).get(mobile);
        if (user == null || pack == null) {
            return;
        }
        user.addProperty("pay_count", user.get("pay_count").getAsInt() + 1);
        long count = pack.get("count").getAsLong();
        if (pack.get("vip_type").getAsBoolean()) {
            long start = Math.max(System.currentTimeMillis(), user.get("vip_end_time").getAsLong());
            user.addProperty("vip", true);
            user.addProperty("vip_end_time", start + count * 24 * 3600 * 1000L);
            order.addProperty("vip_end_time", user.get("vip_end_time").getAsLong());
        } else {
            user.addProperty("gold", user.get("gold").getAsInt() + (int) count);
        }
        s.log("order " + orderId + " paid");
    }

    /** The orders of the token's user (or of that token when nobody is logged in), newest first. */
    private static List<JsonObject> mine(StubServer s, String token) {
        String mobile = token == null ? null : LoginRoutes.tokens(s).get(token);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders(s).values()) {
            String owner = str(order, "token");
            String ownerMobile = owner == null ? null : LoginRoutes.tokens(s).get(owner);
            if (token != null && (token.equals(owner) || (mobile != null && mobile.equals(ownerMobile)))) {
                list.add(order);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("order_id").getAsLong(), a.get("order_id").getAsLong()));
        return list;
    }

    private static JsonObject order(StubServer s, JsonObject body) {
        JsonObject order = body.has("order_id") ? orders(s).get(body.get("order_id").getAsLong()) : null;
        if (order == null) {
            throw new StubServer.Fail("0020", "订单不存在");
        }
        return order;
    }

    private static JsonObject combo(String type) {
        JsonElement combo = StubServer.data("packages.json").getAsJsonObject().get(type == null ? "2" : type);
        if (combo == null) {
            throw new StubServer.Fail("0020", "套餐不存在");
        }
        return combo.getAsJsonObject();
    }

    private static JsonObject firstPackage(String type) {
        return combo(type).getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private static JsonObject find(String code) {
        for (String type : new String[]{"1", "2"}) {
            for (JsonElement e : combo(type).getAsJsonArray("list")) {
                if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return LoginRoutes.str(o, key);
    }
}
