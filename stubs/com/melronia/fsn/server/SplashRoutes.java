// Stands in for the server's start-up endpoints: the ad strategies and the app config.
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Ad strategies: one per ad position, all on. Config: the version answer and the privacy-policy update
 * of stubs/data/config.json (held as the "splash.config" state, which a test may change), the installer
 * and voice-pack addresses this server serves, not a review build, and the asking user's VIP state.
 */
public final class SplashRoutes {
    private SplashRoutes() {
    }

    public static void register(StubServer s) {
        s.route("api/getAdStrategy", (body, srv) -> AdsRoutes.strategies());
        s.route("api/getConfig", (body, srv) -> {
            JsonObject data = srv.state("splash.config", () -> StubServer.data("config.json").getAsJsonObject());
            JsonObject version = data.getAsJsonObject("version").deepCopy();
            version.addProperty("url", srv.baseUrl() + "files/app.apk");
            JsonObject config = new JsonObject();
            config.add("version", version);
            config.addProperty("uid", "u" + Integer.toHexString(String.valueOf(body.get("token")).hashCode()));
            config.addProperty("vip", isVip(srv, body));
            config.addProperty("pricePerThousandWord", 5);
            config.addProperty("baiduTtsUrl", srv.baseUrl() + "files/voice_pack.7z");
            config.addProperty("reviewVersion", false);
            config.addProperty("downloadChapter", 20);
            config.addProperty("btnRechargeTxt", "充值");
            config.addProperty("btnPayLoad", "立即支付");
            config.addProperty("frontSplashDuration", 6);
            config.addProperty("chinaMobilePhones", "");
            config.add("privacyPolicyUpdate", data.get("privacyPolicyUpdate"));
            return config;
        });
    }

    /** The VIP state of the user the request's token belongs to (no token: not VIP). */
    static boolean isVip(StubServer srv, JsonObject body) {
        JsonObject user = LoginRoutes.user(srv, body);
        return user != null && user.has("vip") && user.get("vip").getAsBoolean();
    }
}
