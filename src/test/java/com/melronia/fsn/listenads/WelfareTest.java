/*
 * Exercises the home screen's welfare offers against the stub server, loading the ad strategies
 * first. Each test builds MainActivity and triggers an offer by returning from the first novel,
 * starting without one, or pressing back. It then taps the offer's action, watches or closes the
 * placeholder reward video, and checks VIP, the reward dialog and any leftover loading dialog.
 * Both helpers read the dialogs Robolectric has recorded, so they depend on what the current test
 * has shown.
 */
package com.melronia.fsn.listenads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.ui.activity.MainActivity;
import com.melronia.fsn.ui.dialog.ExitWelfareDialog;
import com.melronia.fsn.ui.dialog.LoadingDialog;
import com.melronia.fsn.ui.dialog.RewardSuccessDialog;
import com.melronia.fsn.ui.dialog.new_welfare.NewUserWelfareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;


/**
 * The welfare jobs on the home screen: the new-user welfare (back from the first novel, or at once
 * without one) and the exit welfare, each earned by watching the placeholder reward video.
 */
public class WelfareTest extends AdsTestSupport {

    /** Watches the placeholder reward video on top to its end and closes it. */
    private static void watchRewardVideo() {
        // Expects the video dialog on top. Six ticks take it from the video text to the
        // reward-granted text, and only then is close tapped.
        Dialog video = topDialog();
        assertNotNull(findText(video.getWindow().getDecorView(), "激励视频广告"));
        advance(6);
        assertNotNull(findText(video.getWindow().getDecorView(), "奖励已发放"));
        findText(video.getWindow().getDecorView(), "关闭").performClick();
    }

    /** The dialog shown while the exit welfare is granted is up. */
    private static boolean loading() {
        // Robolectric's list keeps dialogs that were already dismissed. The isShowing check
        // separates a loading dialog still up from one that came and went.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof LoadingDialog && shown.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void backFromTheFirstNovelTheNewUserWatchesTheVideoAndGetsTheWelfareVip() {
        // Every test here loads the ad strategies before Main is built.
        loadStrategies();
        // a second after Main opens, it opens the new user's first novel
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances one tick per poll until Main has started another activity, the first novel.
        waitFor(() -> {
            advance(1);
            return shadowOf(main.get()).getNextStartedActivity() != null;
        });
        // Pausing and then resuming is the return from the reader that brings up the welfare
        // dialog.
        main.pause().resume(); // back from the reader
        waitFor(() -> topDialog() instanceof NewUserWelfareDialog && topDialog().isShowing());
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "3天会员"));
        topDialog().findViewById(R.id.tv_welfare_action).performClick();
        advance(1);
        watchRewardVideo();

        // Both VIP and the claimed flag must be set; a grant that misses either keeps the wait
        // going until it fails.
        waitFor(() -> AppConfig.getInstance().isVip() && AppConfig.getInstance().isWelfareClaimed());
        Dialog success = null;
        // Keeps the last RewardSuccessDialog recorded. If none was shown, success stays null and
        // the next line throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof RewardSuccessDialog) success = shown;
        }
        assertNotNull(findText(success.getWindow().getDecorView(), "3天"));
        waitFor(() -> hasEvent("event_obtain_new_user_welfare"));
    }

    @Test
    public void withoutAFirstNovelMainOffersTheWelfareAtOnce() {
        loadStrategies();
        // Shared stub-server state under this key, created as true if absent. Setting it false
        // leaves Main no first novel to open.
        AtomicBoolean firstNovel = server.state("main.first_novel", () -> new AtomicBoolean(true));
        firstNovel.set(false);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> topDialog() instanceof NewUserWelfareDialog && topDialog().isShowing());
        } finally {
            // Restored in finally so later tests on the same server see a first novel again.
            firstNovel.set(true);
        }
    }

    @Test
    public void backOnHomeOffersTheExitWelfareThenLeavesOnTheSecondPress() {
        loadStrategies();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The back key goes straight to onKeyDown. The first press brings up the exit welfare
        // instead of leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(topDialog() instanceof ExitWelfareDialog);
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "1天会员"));
        topDialog().findViewById(R.id.tv_welfare_action).performClick();
        advance(1);
        watchRewardVideo();

        waitFor(() -> topDialog() instanceof RewardSuccessDialog && AppConfig.getInstance().isVip());
        assertNotNull(findText(topDialog().getWindow().getDecorView(), "1天"));
        // A granted reward leaves no loading dialog showing.
        assertFalse(loading());
        // shown once a day: a second prompt comes without the offer, and a press within 2 s leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitWelfareVideoClosedEarlyGrantsNothingAndLeavesNoLoading() {
        loadStrategies();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        topDialog().findViewById(R.id.tv_welfare_action).performClick();
        advance(1);
        // The video is closed right away, well before the six ticks that grant the reward.
        findText(topDialog().getWindow().getDecorView(), "关闭").performClick();
        advance(1);
        // Neither a lingering loading dialog nor a VIP grant may follow the early close.
        assertFalse(loading());
        assertFalse(AppConfig.getInstance().isVip());
    }
}
