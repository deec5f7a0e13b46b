/*
 * Checks single start-up rules for a returning user, whose preferences are stored before each
 * test. Each test launches one screen through StartRunTest.launch and drives it directly: a deep
 * link to the splash, the skip button on the gender screen, and the recommend-push switch and a
 * tab event on Main. A final check sends back key presses to Main. Where an event bus post changes
 * the screen, waitFor polls until the new state appears.
 */
package com.melronia.fsn.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.R;
import com.melronia.fsn.enums.TabEnum;
import com.melronia.fsn.event.EventBus;
import com.melronia.fsn.event.RecommendPushChangedEvent;
import com.melronia.fsn.event.TabChangeEvent;
import com.melronia.fsn.ui.activity.GenderActivity;
import com.melronia.fsn.ui.activity.MainActivity;
import com.melronia.fsn.ui.activity.SplashActivity;
import com.melronia.fsn.ui.fragment.CategoryFragment;
import com.melronia.fsn.ui.fragment.Mine2Fragment;
import com.melronia.fsn.utils.PreferenceHelper;
import com.melronia.fsn.widget.NavigateTabBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the start rests on: the deep-link scheme, skipping the gender screen, which tabs Main
 * shows, tab switching by event, and back twice to leave.
 */
public class StartRulesTest extends AppTestBase {

    @Before
    public void returningUser() {
        // The agreed policy and the stored gender make each launch take the returning-user path.
        PreferenceHelper.getInstance().putBoolean("agree_policy", true);
        PreferenceHelper.getInstance().putInt("key_gender", 1);
        PreferenceHelper.getInstance().putBoolean("OPEN_track_novel", true);
    }

    @Test
    public void deepLinkSchemeOnlyClosesTheSplash() {
        // The ACTION_VIEW intent uses the app's melronia scheme rather than the ACTION_MAIN start.
        SplashActivity splash = StartRunTest.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("melronia://open")));
        assertTrue(splash.isFinishing());
        // No next activity and no dialog: the splash finishes without starting anything.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void skipOnTheGenderScreenOpensMain() {
        GenderActivity gender = StartRunTest.launch(GenderActivity.class, new Intent());
        gender.findViewById(R.id.iv_skip).performClick();
        // Skipping opens Main directly, with no label screen in between, and finishes the gender
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(gender).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gender.isFinishing());
    }

    @Test
    public void homeTabOnlyWhileTheRecommendSwitchIsOn() {
        // The switch is turned off before launch, so Main builds a bar of 3 tabs.
        PreferenceHelper.getInstance().putBoolean("key_open_recommend_push", false);
        MainActivity main = StartRunTest.launch(MainActivity.class, new Intent());
        NavigateTabBar bar = main.findViewById(R.id.main_tab_bar);
        assertEquals(3, bar.getChildCount());

        // switching it on rebuilds the bar with the home tab and opens the mine tab
        PreferenceHelper.getInstance().putBoolean("key_open_recommend_push", true);
        // The preference is changed before posting, so the rebuild that follows sees the switch
        // on.
        EventBus.getInstance().post(new RecommendPushChangedEvent());
        // The bar grows from 3 to 4 children, and the mine tab's fragment then fills the
        // container.
        waitFor(() -> bar.getChildCount() == 4);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof Mine2Fragment);
    }

    @Test
    public void tabChangeEventOpensTheCategoryTabAndBackTwiceLeaves() {
        MainActivity main = StartRunTest.launch(MainActivity.class, new Intent());
        EventBus.getInstance().post(new TabChangeEvent(TabEnum.CATEGORY));
        // Tab fragments are tagged "tab_" followed by the tab's string resource id. The tab must
        // also be visible, not just added.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab_" + R.string.tab_category) != null
                && main.getSupportFragmentManager().findFragmentByTag("tab_" + R.string.tab_category).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_" + R.string.tab_category) instanceof CategoryFragment);

        // The first back press is consumed: it shows the exit toast and leaves Main open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press, made with no looper time passing in between, finishes Main.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
