// Stands in for the server's mine-area endpoints: help questions, feedback, daily sign-in, account
// cancellation, the H5 pages of the settings and the new version's installer.
package com.melronia.fsn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in: a 7-day cycle, one sign a day; missing a day starts the cycle again. Each day gives
 * 书券 (give_gold) to a logged-in user. Cancellation refuses VIP users and users with a balance.
 */
public final class MineRoutes {
    static final int[] SIGN_REWARDS = {5, 5, 10, 10, 15, 20, 50};
    private static final String[][] QUESTIONS = {
            {"1", "如何加入书架？", "阅读时点击返回，选择“加入书架”即可。"},
            {"1", "如何调整字体大小？", "阅读时点击屏幕中间，在设置菜单中调整字号。"},
            {"2", "充值后没有到账怎么办？", "请稍候刷新“我的”页面；仍未到账请联系客服。"},
            {"2", "会员有哪些权益？", "会员期内可免费阅读全部会员书籍。"}};
    private static final String[][] PAGES = {
            {"/v1/client/h5/android/privacy", "用户协议"},
            {"/v1/client/h5/android/privacy_policy", "隐私政策"},
            {"/v1/client/h5/android/oaid", "OAID说明"}};

    private MineRoutes() {
    }

    /** One reader's sign-in streak: days signed in a row, and the last day signed. */
    static final class SignState {
        int days;
        LocalDate last;
    }

    /** Sign-in state by phone number, or "visitor" without a login. */
    static Map<String, SignState> signs(StubServer s) {
        return s.state("mine.signs", ConcurrentHashMap::new);
    }

    /** Feedback received: one JSON object each. */
    public static List<JsonObject> feedback(StubServer s) {
        return s.state("mine.feedback", ArrayList::new);
    }

    public static void register(StubServer s) {
        for (String[] page : PAGES) {
            s.file(page[0], ("<html><body><h1>" + page[1] + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        s.file("/files/app.apk", "installer of the new version".getBytes(StandardCharsets.UTF_8));
        s.route("api/getQuestions", (body, srv) -> {
            String form = LoginRoutes.str(body, "form_position");
            JsonArray list = new JsonArray();
            for (String[] q : QUESTIONS) {
                if (q[0].equals(form)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("question", q[1]);
                    item.addProperty("answer", q[2]);
                    list.add(item);
                }
            }
            return list;
        });
        s.route("api/submitFeedback", (body, srv) -> {
            String content = LoginRoutes.str(body, "content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Fail("0020", "反馈内容不能为空");
            }
            synchronized (feedback(srv)) {
                feedback(srv).add(body);
            }
            return null;
        });
        s.route("api/getSignData", (body, srv) -> signData(signs(srv).computeIfAbsent(key(srv, body), k -> new SignState())));
        s.route("api/sign", (body, srv) -> {
            SignState state = signs(srv).computeIfAbsent(key(srv, body), k -> new SignState());
            synchronized (state) {
                LocalDate today = LocalDate.now();
                if (today.equals(state.last)) {
                    throw new StubServer.Fail("0021", "今天已经签到过了");
                }
                int day = dayToSign(state, today);
                if (!("sign_" + day).equals(LoginRoutes.str(body, "sign_id"))) {
                    throw new StubServer.Fail("0022", "今天不能签这一天");
                }
                state.days = day;
                state.last = today;
                JsonObject user = LoginRoutes.user(srv, body);
                if (user != null) {
                    int give = user.has("give_gold") ? user.get("give_gold").getAsInt() : 0;
                    user.addProperty("give_gold", give + SIGN_REWARDS[day - 1]);
                }
                return day;
            }
        });
        s.route("api/cancelAccount", (body, srv) -> {
            JsonObject user = LoginRoutes.user(srv, body);
            if (user == null) {
                throw new StubServer.Fail("0010", "请先登录");
            }
            if (user.get("vip").getAsBoolean() || user.get("gold").getAsInt() > 0) {
                throw new StubServer.Fail("0030", "账号仍有会员权益或余额，暂不能注销");
            }
            String mobile = user.get("mobile").getAsString();
            LoginRoutes.users(srv).remove(mobile);
            LoginRoutes.tokens(srv).values().removeIf(mobile::equals);
            signs(srv).remove(mobile);
            return null;
        });
    }

    private static String key(StubServer s, JsonObject body) {
        JsonObject user = LoginRoutes.user(s, body);
        return user == null ? "visitor" : user.get("mobile").getAsString();
    }

    /** The day of the cycle to sign next (the one signed, once signed today). */
    private static int dayToSign(SignState state, LocalDate today) {
        if (today.equals(state.last)) {
            return state.days;
        }
        boolean streak = state.last != null && state.last.plusDays(1).equals(today);
        return streak && state.days < SIGN_REWARDS.length ? state.days + 1 : 1;
    }

    private static JsonObject signData(SignState state) {
        synchronized (state) {
            LocalDate today = LocalDate.now();
            int selected = dayToSign(state, today);
            boolean signedToday = today.equals(state.last);
            JsonArray list = new JsonArray();
            for (int day = 1; day <= SIGN_REWARDS.length; day++) {
                JsonObject item = new JsonObject();
                item.addProperty("sign_id", "sign_" + day);
                item.addProperty("day", day);
                item.addProperty("mystic", day == SIGN_REWARDS.length);
                item.addProperty("title", day == SIGN_REWARDS.length ? "神秘礼包" : SIGN_REWARDS[day - 1] + "书券");
                item.addProperty("success_desc", SIGN_REWARDS[day - 1] + "书券");
                item.addProperty("select", day == selected);
                item.addProperty("is_sign", day < selected || (day == selected && signedToday));
                list.add(item);
            }
            JsonObject signList = new JsonObject();
            signList.add("sign_list", list);
            JsonObject data = new JsonObject();
            data.add("daily_sign_data", signList);
            data.addProperty("rule", "1. 每天可签到一次，连续签到7天为一轮；\n2. 中断一天后从第1天重新开始；\n3. 签到奖励的书券即时到账。");
            return data;
        }
    }
}
