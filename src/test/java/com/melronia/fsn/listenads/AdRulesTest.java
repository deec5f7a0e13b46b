/*
 * Checks the ad rules against the test server. Strategies are fetched the way the splash does and
 * stored in the app's ad manager. An exit-welfare loader is run with no ad entities set and a
 * callback that records each event. The VIP-time grant endpoint is called directly with a token
 * set.
 */
package com.melronia.fsn.listenads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melronia.ad.AdCodeEnum;
import com.melronia.ad.callback.AdCallback;
import com.melronia.ad.core.reward.base.RewardAd;
import com.melronia.ad.model.AdEntity;
import com.melronia.fsn.ads.AdConfigHelper;
import com.melronia.fsn.ads.ExitWelfareLoader;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the welfare jobs rest on: the server's strategies carry the reward of each position, a
 * position that is off shows no video, and the server grants only its welfare rules, once a day.
 */
public class AdRulesTest extends AdsTestSupport {

    @Test
    public void strategiesCarryEachPositionsReward() {
        loadStrategies();
        // Looks up the exit-welfare config by the enum constant's name.
        AdEntity exit = AdConfigHelper.getAdConfig(AdCodeEnum.AD_EXIT_WELFARE.name());
        assertTrue(AdConfigHelper.isEnabled(exit));
        assertEquals(1, exit.getReward_vip_time());
        assertEquals(3, AdConfigHelper.getAdConfig(AdCodeEnum.AD_NEW_USR_WELFARE.name()).getReward_vip_time());
    }

    @Test
    public void aPositionThatIsOffReportsAnErrorAndShowsNoVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the entities of com.melronia.ad.AdManager, a different class from the
        // com.melronia.fsn.ad.AdManager that loadStrategies fills.
        com.melronia.ad.AdManager.INSTANCE.setAdEntities(null);
        List<String> calls = new ArrayList<>();
        new ExitWelfareLoader(activity, new AdCallback() {
            public void onAdReady(RewardAd rewardAd) { calls.add("ready"); }
            public void onAdError(String errMsg, boolean mute) { calls.add("error"); }
            public void onAdResult(boolean success, boolean rewarded) { calls.add("result"); }
            public void onAdClosed() { calls.add("closed"); }
            public void onMessage(String message) { }
            public void onRewardVerify(boolean verified) { }
        }).loadAndShow();
        // Moves the main looper one second ahead so posted callbacks run. onAdError must then be
        // the only call recorded.
        advance(1);
        assertEquals("[error]", calls.toString());
    }

    @Test
    public void theServerGrantsOnlyTheWelfareRulesOncePerDay() {
        AppConfig.getInstance().setToken("rules-test");
        // A grant of 30 is refused. A grant of 1 succeeds once, and a second call gets the
        // already-claimed message.
        assertFalse(api().grantVipTime(new BaseReq(), "30").blockingFirst().isFlag());
        assertTrue(api().grantVipTime(new BaseReq(), "1").blockingFirst().isFlag());
        assertEquals("今日福利已领取", api().grantVipTime(new BaseReq(), "1").blockingFirst().getMsg());
    }
}
