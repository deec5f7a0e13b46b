package com.melronia.fsn.listenads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.callback.AdCallback;
import com.melronia.ad.core.reward.base.RewardAd;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.ads.ExitWelfareLoader;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.server.AdsRoutes;
import com.melronia.fsn.ui.activity.MainActivity;
import com.melronia.fsn.ui.dialog.ExitWelfareDialog;
import com.melronia.fsn.ui.dialog.RewardSuccessDialog;
import com.melronia.fsn.ui.dialog.new_welfare.NewUserWelfareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare jobs on the home screen: the new-user welfare and the exit welfare, each earned by
 * watching the placeholder reward video; and the rules they rest on.
 */
public class WelfareTest extends AdsTestSupport {

    /** Watches the placeholder reward video on top to its end and closes it. */
    private static void watchRewardVideo() {
        Dialog video = topDialog();
        assertNotNull(findText(video.getWindow().getDecorView(), "激励视频广告"));
        advance(6);
        assertNotNull(findText(video.getWindow().getDecorView(), "奖励已发放"));
        findText(video.getWindow().getDecorView(), "关闭").performClick();
    }

    @Test
    public void newUserWatchesTheVideoAndGetsTheWelfareVip() {
        loadStrategies();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBookLoaded(null, false);
        waitFor(() -> topDialog() instanceof NewUserWelfareDialog && topDialog().isShowing());
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "3天会员"));
        topDialog().findViewById(R.id.tv_welfare_action).performClick();
        advance(1);
        watchRewardVideo();

        waitFor(() -> AppConfig.getInstance().isVip() && AppConfig.getInstance().isWelfareClaimed());
        assertTrue(topDialog() instanceof RewardSuccessDialog);
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "3天"));
        waitFor(() -> hasEvent("event_obtain_new_user_welfare"));
    }

    @Test
    public void backOnHomeOffersTheExitWelfareThenLeavesOnTheSecondPress() {
        loadStrategies();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(topDialog() instanceof ExitWelfareDialog);
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "1天会员"));
        topDialog().findViewById(R.id.tv_welfare_action).performClick();
        advance(1);
        watchRewardVideo();

        waitFor(() -> topDialog() instanceof RewardSuccessDialog && AppConfig.getInstance().isVip());
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "1天"));
        // shown once a day: a second prompt comes without the offer, and a press within 2 s leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDisabledPositionReportsAnErrorAndShowsNoVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // no strategies loaded: the exit-welfare position is off
        com.melronia.ad.AdManager.INSTANCE.setAdEntities(null);
        new ExitWelfareLoader(main, new AdCallback() {
            public void onAdReady(RewardAd rewardAd) { calls.add("ready"); }
            public void onAdError(String errMsg, boolean mute) { calls.add("error"); }
            public void onAdResult(boolean success, boolean rewarded) { calls.add("result"); }
            public void onAdClosed() { calls.add("closed"); }
            public void onMessage(String message) { }
            public void onRewardVerify(boolean verified) { }
        }).loadAndShow();
        advance(1);
        assertEquals("[error]", calls.toString());
    }

    @Test
    public void theServerGrantsOnlyTheWelfareRulesOncePerDay() {
        AppConfig.getInstance().setToken("rules-test");
        assertFalse(api().grantVipTime(new BaseReq(), "30").blockingFirst().isFlag());
        assertTrue(api().grantVipTime(new BaseReq(), "1").blockingFirst().isFlag());
        assertEquals("今日福利已领取", api().grantVipTime(new BaseReq(), "1").blockingFirst().getMsg());
        assertEquals(1, AdsRoutes.strategies().get(2).getAsJsonObject().get("reward_vip_time").getAsInt());
        assertEquals(AdCodeEnum.AD_EXIT_WELFARE.name(), AdsRoutes.strategies().get(2).getAsJsonObject().get("ad_code").getAsString());
    }

    static boolean hasEvent(String event) {
        for (com.google.gson.JsonObject e : AdsRoutes.events(server)) {
            if (event.equals(e.get("event").getAsString())) return true;
        }
        return false;
    }
}
