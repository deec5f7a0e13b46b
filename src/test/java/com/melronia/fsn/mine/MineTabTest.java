/*
 * Hosts the mine fragment in a bare activity and checks it against the stub server. It covers the
 * visitor view and its login link, the profile after login and a recharge event, each entry's
 * target screen, logout from settings bringing back the visitor, and the gender switch posting
 * events. host() commits the fragment with commitNow, so its views can be found as soon as it
 * returns.
 */
package com.melronia.fsn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.GenderChangedEvent;
import com.melronia.fsn.event.RechargeSuccessEvent;
import com.melronia.fsn.ui.activity.AccountDetailActivity;
import com.melronia.fsn.ui.activity.BrowseActivity;
import com.melronia.fsn.ui.activity.DailySignActivity;
import com.melronia.fsn.ui.activity.FeedbackActivity;
import com.melronia.fsn.ui.activity.GenderSettingActivity;
import com.melronia.fsn.ui.activity.LoginActivity;
import com.melronia.fsn.ui.activity.Recharge2Activity;
import com.melronia.fsn.ui.activity.SettingActivity;
import com.melronia.fsn.ui.activity.TeenagersActivity;
import com.melronia.fsn.ui.fragment.Mine2Fragment;
import com.melronia.fsn.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The mine tab: visitor, then the logged-in user's profile; its entries; the gender switch.
 */
public class MineTabTest extends MineTestSupport {

    private AppCompatActivity host() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Added to android.R.id.content, so the fragment's views are found through the activity.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Mine2Fragment()).commitNow();
        return activity;
    }

    @Test
    public void showsVisitorThenTheLoggedInUser() throws Exception {
        AppCompatActivity activity = host();
        TextView nick = activity.findViewById(R.id.tv_nick_name);
        // The login arrow becoming visible marks the visitor state.
        waitFor(() -> activity.findViewById(R.id.im_to_login).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.account_nickname_tips), nick.getText().toString());
        click(nick);
        assertEquals(LoginActivity.class.getName(), startedClass(activity));

        login("13800001111");
        // VIP ends ten days from now: 10 × 24 × 3600 × 1000 = 864,000,000 ms after the current
        // time.
        long end = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;
        serverUser("13800001111").addProperty("vip", true);
        serverUser("13800001111").addProperty("vip_end_time", end);
        // The test posts the recharge event and then waits for the nickname 书友 plus the phone's
        // last four digits, which shows the new profile has arrived.
        EventBus.getInstance().post(new RechargeSuccessEvent());
        waitFor(() -> "书友1111".equals(nick.getText().toString()));
        TextView vip = activity.findViewById(R.id.tv_vip_expire_time);
        // The expected text formats end minus 1440000 ms, not end itself.
        assertEquals(activity.getString(R.string.mine_vip_validation, DateUtils.formatDate(end - 1440000L)), vip.getText().toString());
        assertTrue(AppConfig.getInstance().getUser().isVip());
    }

    @Test
    public void entriesOpenTheirScreens() {
        AppCompatActivity activity = host();
        // ids and screens are parallel arrays: the entry at index i must open the screen at index
        // i, so the two must change together. Both im_recharge and tv_sq lead to account detail.
        int[] ids = {R.id.btn_recharge, R.id.im_recharge, R.id.tv_sq, R.id.tv_setting, R.id.tv_feedback, R.id.tv_browse,
                R.id.tv_teenagers_mode, R.id.ll_sign, R.id.ll_setting_gender};
        Class<?>[] screens = {Recharge2Activity.class, AccountDetailActivity.class, AccountDetailActivity.class,
                SettingActivity.class, FeedbackActivity.class, BrowseActivity.class, TeenagersActivity.class,
                DailySignActivity.class, GenderSettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(activity.findViewById(ids[i]));
            assertEquals(screens[i].getName(), startedClass(activity));
        }
    }

    @Test
    public void logoutInSettingsShowsTheVisitorAgain() throws Exception {
        login("13800006666");
        AppCompatActivity activity = host();
        TextView nick = activity.findViewById(R.id.tv_nick_name);
        waitFor(() -> "书友6666".equals(nick.getText().toString()));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.findViewById(R.id.tv_logout));
        // Confirms logout in the settings dialog. The fragment hosted earlier must return to the
        // visitor state without being rebuilt.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        waitFor(() -> activity.findViewById(R.id.im_to_login).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.account_nickname_tips), nick.getText().toString());
    }

    @Test
    public void genderSwitchTogglesAndTellsTheApp() {
        AppCompatActivity activity = host();
        List<Object> events = new ArrayList<>();
        // Subscribed before the taps so both changes are caught; disposed at the end.
        Disposable d = EventBus.getInstance().toObservable(GenderChangedEvent.class).subscribe(events::add);
        TextView gender = activity.findViewById(R.id.select_gender);
        // From the starting state, the first tap gives boy and the second gives girl. Each tap
        // posts one event, so two arrive in all.
        click(gender);
        assertEquals(GenderEnum.BOY.getValue(), AppConfig.getInstance().getGender());
        click(gender);
        assertEquals(GenderEnum.GIRL.getValue(), AppConfig.getInstance().getGender());
        assertEquals(activity.getString(R.string.gender_girl), gender.getText().toString());
        assertEquals(2, events.size());
        d.dispose();
    }
}
