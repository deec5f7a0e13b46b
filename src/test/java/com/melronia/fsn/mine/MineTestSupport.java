/*
 * Helpers for the mine-package tests. post sends raw JSON to the test server's api path with
 * OkHttp and parses the reply as a JSON object. login chains two posts, reading the SMS code out
 * of the server log between them, and then puts the token and user into AppConfig, so it must run
 * before any screen that needs a session. nextStarted checks the activity's shadow first and then
 * the application's, so launches from either context are found. click runs the main looper after
 * each click.
 */
package com.melronia.fsn.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.mvp.model.entity.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Logs in through the server stand-in and finds what the screens started or toasted.
 */
abstract class MineTestSupport extends AppTestBase {

    static JsonObject post(String api, String json) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api/" + api)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        // The call blocks until the reply arrives, and its body must be a JSON object or
        // getAsJsonObject throws.
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Logs in with an SMS code, as the login screen does, and stores the session. */
    static User login(String mobile) throws Exception {
        post("sendSmsCode", "{\"mobile\":\"" + mobile + "\"}");
        String code = null;
        // The whole log is scanned and the last matching line wins, so after repeated sends for
        // one number the newest code is used; the code is the text after the final space.
        for (String line : server.log()) {
            if (line.startsWith("sms code " + mobile + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        // If no log line matched, code is still null and string concatenation sends the four
        // letters null as the code.
        JsonObject data = post("verifySmsCode", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code + "\"}").getAsJsonObject("data");
        // The token sits under data.token.full_access_token, while the User is parsed from the
        // whole data object.
        AppConfig.getInstance().setToken(data.getAsJsonObject("token").get("full_access_token").getAsString());
        User user = new Gson().fromJson(data, User.class);
        AppConfig.getInstance().setUser(user);
        return user;
    }

    /** The server's record of a user, which a test may change (as a paid order would). */
    static JsonObject serverUser(String mobile) {
        // Keyed by mobile number; get returns null for a number the server has no record of.
        Map<String, JsonObject> users = server.state("account.users", ConcurrentHashMap::new);
        return users.get(mobile);
    }

    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Falls back to the application's shadow for activities started from the application
        // context rather than the activity.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        Intent intent = nextStarted(activity);
        // Consumes the next started intent and returns null when neither shadow has one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Clicks, then lets the click debouncer re-arm. */
    static void click(android.view.View view) {
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown.
        return text == null ? null : text.toString();
    }
}
