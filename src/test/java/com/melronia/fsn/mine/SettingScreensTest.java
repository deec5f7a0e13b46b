/*
 * Robolectric tests drive the settings, privacy, teen-mode and gender screens through clicks and
 * confirm dialogs, then check AppConfig, PreferenceHelper, EventBus events and started intents.
 * Each test builds its own activity. Tests that count events subscribe before the screen is built
 * and dispose the subscription at the end. Dialog buttons are reached through clickDialog, which
 * acts on the most recently shown dialog, so the dialog has to be opened just before it is called.
 */
package com.melronia.fsn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.GenderChangedEvent;
import com.melronia.fsn.event.RecommendPushChangedEvent;
import com.melronia.fsn.ui.activity.GenderSettingActivity;
import com.melronia.fsn.ui.activity.SecretSetActivity;
import com.melronia.fsn.ui.activity.SettingActivity;
import com.melronia.fsn.ui.activity.TeenagersActivity;
import com.melronia.fsn.ui.activity.WebViewActivity;
import com.melronia.fsn.utils.CacheUtils;
import com.melronia.fsn.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Settings, privacy settings, teen mode and the reading-preference screen.
 */
public class SettingScreensTest extends MineTestSupport {

    /**
     * Needs a dialog to have been shown. With none, getLatestDialog gives null and the
     * findViewById call throws.
     */
    private static void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(id));
    }

    @Test
    public void clearCacheEmptiesIt() throws Exception {
        // A 4096-byte file in the cache directory gives the size label a non-zero value to show
        // before clearing.
        File cache = new File(AppConfig.getInstance().getContext().getCacheDir(), "chapter.txt");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[4096]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_cache_size);
        // The size label fills in after setup, so the wait needs a non-empty label other than 0K,
        // which shows the file was counted.
        waitFor(() -> size.getText().length() > 0 && !"0K".equals(size.getText().toString()));
        click(activity.findViewById(R.id.ll_clean_cache));
        clickDialog(R.id.tv_dialog_confirm);
        // The label reaching 0K marks the clear as finished, and only then are the stored size and
        // the toast checked.
        waitFor(() -> "0K".equals(size.getText().toString()));
        assertEquals(0, CacheUtils.getCacheSize(), 0);
        assertEquals(activity.getString(R.string.clear_cache_finish), lastToast());
    }

    @Test
    public void logoutClearsTheUserAndPrivacyOpensItsPage() throws Exception {
        // Logging in first makes the logout row start visible, so its change to GONE after
        // confirming proves the logout.
        login("13800002222");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = activity.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        clickDialog(R.id.tv_dialog_confirm);
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertNull(AppConfig.getInstance().getUser());
        assertEquals(View.GONE, logout.getVisibility());

        // The privacy link starts WebViewActivity with a URL built from the server's base URL.
        // Building that activity from the same intent checks the title it shows.
        click(activity.findViewById(R.id.tv_privacy_policy));
        Intent page = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "v1/client/h5/android/privacy_policy", page.getStringExtra("web_url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void recommendPushSwitchIsStoredAndTold() {
        List<Object> events = new ArrayList<>();
        // The subscription exists before the activity is built, so the count of 1 covers both
        // setup and the click.
        Disposable d = EventBus.getInstance().toObservable(RecommendPushChangedEvent.class).subscribe(events::add);
        SecretSetActivity activity = Robolectric.buildActivity(SecretSetActivity.class).setup().get();
        Switch push = activity.findViewById(R.id.sc_rank);
        // The switch starts on, matching the default true used when the stored preference is read
        // below.
        assertTrue(push.isChecked());
        click(push);
        assertFalse(PreferenceHelper.getInstance().getBoolean("key_open_recommend_push", true));
        assertEquals(1, events.size());
        assertEquals("去设置", ((TextView) activity.findViewById(R.id.tv_setting_phone)).getText().toString());
        d.dispose();
    }

    @Test
    public void teenModeOnThroughTheDialogOffAtOnceBlockedForBlackPayUsers() {
        TeenagersActivity activity = Robolectric.buildActivity(TeenagersActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.open_teenagers_mode);
        // The first click only opens the confirm dialog; teen mode stays off until the dialog is
        // confirmed.
        click(button);
        assertFalse(AppConfig.getInstance().isTeenagersMode());
        clickDialog(R.id.tv_dialog_confirm);
        // After confirming, the mode is read through isRestrictedMode and the button shows the
        // close label.
        assertTrue(AppConfig.getInstance().isRestrictedMode());
        assertEquals(activity.getString(R.string.close_teenagers_mode), button.getText().toString());
        // Turning the mode off needs no dialog: one click does it.
        click(button);
        assertFalse(AppConfig.getInstance().isTeenagersMode());

        PreferenceHelper.getInstance().putBoolean("key_black_pay_user", true);
        click(button);
        // The earlier confirm dialog already counts as one shown dialog, so a total that is still
        // 1 means the click with the black-pay flag set opened no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void genderSettingStoresTheChoiceAndCloses() {
        List<Object> events = new ArrayList<>();
        Disposable d = EventBus.getInstance().toObservable(GenderChangedEvent.class).subscribe(events::add);
        GenderSettingActivity activity = Robolectric.buildActivity(GenderSettingActivity.class).setup().get();
        click(activity.findViewById(R.id.iv_girl));
        assertEquals(GenderEnum.GIRL.getValue(), AppConfig.getInstance().getGender());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_girl_selected).getVisibility());
        assertEquals(1, events.size());
        // Advancing the main looper clock by one second runs work posted with a delay up to that,
        // which includes the finish checked next.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        d.dispose();
    }
}
