// Stands in for the server's ad endpoints: the ad strategies with the welfare rules, the VIP time a watched
// welfare video grants, and the app's event log.
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rules: the new-user welfare grants 3 days of VIP, the exit welfare 1 day; the reader banner
 * refreshes every 30 s. A grant must match one of the welfare rules; each user gets each welfare once
 * a day.
 */
public final class AdsRoutes {
    /** Ad position -> VIP days its reward grants (0: none). */
    static final Map<String, Integer> REWARD_DAYS = new LinkedHashMap<>();

    static {
        REWARD_DAYS.put("AD_SPLASH", 0);
        REWARD_DAYS.put("AD_NEW_USR_WELFARE", 3);
        REWARD_DAYS.put("AD_EXIT_WELFARE", 1);
        REWARD_DAYS.put("AD_READER_BANNER", 0);
    }

    private AdsRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/eventLog", (body, srv) -> {
            events(srv).add(body);
            return null;
        });
        s.route("api/grantVipTime", (body, srv) -> {
            String vipTime = body.has("vip_time") ? body.get("vip_time").getAsString() : "";
            String token = body.has("token") ? body.get("token").getAsString() : "";
            String code = null;
            for (Map.Entry<String, Integer> rule : REWARD_DAYS.entrySet()) {
                if (rule.getValue() > 0 && String.valueOf(rule.getValue()).equals(vipTime)) code = rule.getKey();
            }
            if (code == null) throw new StubServer.Fail("2001", "福利不存在");
            Map<String, Long> grants = srv.state("ads.grants", LinkedHashMap::new);
            long day = System.currentTimeMillis() / 86_400_000L;
            synchronized (grants) {
                Long last = grants.get(token + "|" + code);
                if (last != null && last == day) throw new StubServer.Fail("2002", "今日福利已领取");
                grants.put(token + "|" + code, day);
            }
            JsonObject user = LoginRoutes.user(srv, body);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", Math.abs((long) token.hashCode()));
            }
            user.addProperty("vip", true);
            long from = Math.max(System.currentTimeMillis(), user.has("vip_end_time") ? user.get("vip_end_time").getAsLong() : 0);
            user.addProperty("vip_end_time", from + Integer.parseInt(vipTime) * 86_400_000L);
            JsonObject grant = new JsonObject();
            grant.add("user", user);
            grant.addProperty("biz_token", "vip-" + Integer.toHexString((token + code + day).hashCode()));
            return grant;
        });
    }

    /** The ad strategies: every position on, with its reward rule. */
    public static JsonArray strategies() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> rule : REWARD_DAYS.entrySet()) {
            JsonObject strategy = new JsonObject();
            strategy.addProperty("ad_code", rule.getKey());
            strategy.addProperty("platform", 1);
            strategy.addProperty("enable", true);
            strategy.addProperty("reward_vip_time", rule.getValue());
            strategy.addProperty("refresh_interval", 30);
            list.add(strategy);
        }
        return list;
    }

    /** The events the app has sent, oldest first. */
    public static List<JsonObject> events(StubServer srv) {
        return srv.state("ads.events", () -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }
}
