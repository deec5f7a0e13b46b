package com.melronia.fsn.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.server.StubServer;
import com.melronia.fsn.ui.activity.MainActivity;
import com.melronia.fsn.ui.activity.SplashActivity;
import com.melronia.fsn.ui.dialog.MessageConfirmDialog;
import com.melronia.fsn.ui.dialog.SplashDialog;
import com.melronia.fsn.ui.dialog.UpdateDialog;
import com.melronia.fsn.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What the start-up config brings a returning user, from the splash to Main: the splash ad on a return
 * to the foreground, the update offer and the privacy-policy update prompt.
 */
public class StartConfigTest extends AppTestBase {

    @Before
    public void returningUser() {
        PreferenceHelper.getInstance().putBoolean("agree_policy", true);
        PreferenceHelper.getInstance().putInt("key_gender", 1);
    }

    /** The version, the downloader and the installer's file roots are process-wide: leave none for later tests. */
    @After
    public void forgetVersion() throws ReflectiveOperationException {
        AppConfig.getInstance().setVersion(null);
        FileDownloader.getImpl().unBindService();
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The server stand-in's config data, as this class's server holds it. */
    private static JsonObject configData() {
        return server.state("splash.config", () -> StubServer.data("config.json").getAsJsonObject());
    }

    /** The splash until the config is stored and its ad has closed, then Main. */
    private static ActivityController<MainActivity> start() {
        PreferenceHelper.getInstance().putInt("download_chapter", 0);
        SplashActivity splash = StartRunTest.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> PreferenceHelper.getInstance().getInt("download_chapter") == 20);
        idle(3);
        assertTrue(splash.isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        idle(0);
        return main;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The last shown dialog of the type, or null. */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) found = type.cast(dialog);
        }
        return found;
    }

    @Test
    public void returnAfterTheConfiguredTimeShowsTheSplashAd() {
        ActivityController<MainActivity> main = start();
        assertNull(shown(SplashDialog.class));
        // 5 s in the background: shorter than the config's 6 s, nothing
        main.pause().stop();
        idle(5);
        main.restart().resume();
        assertNull(shown(SplashDialog.class));
        // 6 s: the splash ad over Main, which closes by itself
        main.pause().stop();
        idle(6);
        main.restart().resume();
        idle(0);
        SplashDialog ad = shown(SplashDialog.class);
        assertTrue(ad.isShowing());
        assertSame(main.get(), ((ContextWrapper) ad.getContext()).getBaseContext());
        assertEquals(1, ad.<ViewGroup>findViewById(R.id.ad_container).getChildCount());
        idle(3);
        assertFalse(ad.isShowing());
    }

    @Test
    public void newerVersionShowsTheUpdateOfferWhoseDownloadReachesTheServer() {
        bindDownloader();
        configData().getAsJsonObject("version").addProperty("has_new", true);
        MainActivity main;
        try {
            main = start().get();
        } finally {
            configData().getAsJsonObject("version").addProperty("has_new", false);
        }
        UpdateDialog offer = shown(UpdateDialog.class);
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.update).performClick();
        waitFor(() -> server.log().contains("GET /files/app.apk"));
        // the downloader hands its callbacks to the main thread a few milliseconds later: the offer
        // (a tip) closes and the downloaded installer is opened
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !offer.isShowing();
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    @Test
    public void privacyUpdateAsksUntilAgreedThenNotAgain() {
        JsonObject update = new JsonObject();
        update.addProperty("lastUpdateTime", 1700000000000L);
        update.addProperty("text", "我们更新了《隐私政策》，请阅读并同意");
        configData().add("privacyPolicyUpdate", update);
        try {
            start();
            MessageConfirmDialog prompt = shown(MessageConfirmDialog.class);
            assertTrue(prompt.isShowing());
            assertTrue(prompt.<TextView>findViewById(R.id.title).getText().toString().contains("我们更新了《隐私政策》"));
            prompt.findViewById(R.id.confirm).performClick();
            assertTrue(prompt.isShowing());
            assertEquals("您需要同意隐私政策才能继续使用", ShadowToast.getTextOfLatestToast());
            prompt.findViewById(R.id.cancel).performClick();
            assertFalse(prompt.isShowing());
            assertEquals(1700000000000L, PreferenceHelper.getInstance().getLong("LAST_PRIVACY_POLICY_UPDATE_TIME"));

            ShadowDialog.reset();
            start();
            assertNull(shown(MessageConfirmDialog.class));
        } finally {
            configData().add("privacyPolicyUpdate", JsonNull.INSTANCE);
        }
    }
}
