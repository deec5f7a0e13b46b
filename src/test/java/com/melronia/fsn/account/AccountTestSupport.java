package com.melronia.fsn.account;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.mvp.model.entity.User;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Reads what the server stand-in logged (codes, orders) and logs a user in through it.
 */
abstract class AccountTestSupport extends AppTestBase {

    /** A click's debounce is lifted by a task on the last test's looper, which may never run: lift it. */
    @Before
    public void allowClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The last code the server issued for the number, from its log. */
    static String code(String mobile) {
        return last("sms code " + mobile + " ");
    }

    /** The id of the last order the server recorded for the package, or -1. */
    static long orderId(String packageCode) {
        long id = -1;
        for (String line : server.log()) {
            String[] words = line.split(" ");
            if (line.startsWith("order ") && words.length > 2 && words[2].equals(packageCode)) {
                id = Long.parseLong(words[1]);
            }
        }
        return id;
    }

    private static String last(String prefix) {
        String found = null;
        for (String line : server.log()) {
            if (line.startsWith(prefix)) {
                found = line.substring(prefix.length());
            }
        }
        return found;
    }

    static User login(String mobile) throws Exception {
        post("sendSmsCode", "{\"mobile\":\"" + mobile + "\"}");
        JsonObject data = post("verifySmsCode", "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code(mobile) + "\"}")
                .getAsJsonObject("data");
        AppConfig.getInstance().setToken(data.getAsJsonObject("token").get("full_access_token").getAsString());
        User user = new Gson().fromJson(data, User.class);
        AppConfig.getInstance().setUser(user);
        return user;
    }

    private static JsonObject post(String api, String json) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api/" + api)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }
}
