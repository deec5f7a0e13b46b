/*
 * Checks the daily sign screen for a logged-in user against the stub server: the button, the
 * reward dialog and the server's gold record after signing, then a refused second sign, the signed
 * state on a fresh screen, and the rules dialog.
 */
package com.melronia.fsn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melronia.fsn.R;
import com.melronia.fsn.ui.activity.DailySignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Daily sign-in: the grid from the server, one sign a day, the rules.
 */
public class DailySignTest extends MineTestSupport {

    @Test
    public void signMarksTodayAndASecondSignIsRefused() throws Exception {
        login("13800003333");
        DailySignActivity activity = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_sign);
        // The grid counts as loaded once all seven entries from the server are laid out.
        waitFor(() -> grid.getChildCount() == 7);
        TextView button = activity.findViewById(R.id.btn_sign);
        assertEquals("签到领5书券", button.getText().toString());

        click(button);
        // After signing, the button shows the already-signed string and is disabled.
        waitFor(() -> activity.getString(R.string.has_daily_sign).equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertEquals("5书券", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        // The server records give_gold after the sign call, so the test waits for the field before
        // reading the amount of 5.
        waitFor(() -> serverUser("13800003333").has("give_gold"));
        assertEquals(5, serverUser("13800003333").get("give_gold").getAsInt());

        // a second sign the same day: the server refuses it
        assertEquals("0021", post("sign", "{\"token\":\"" + com.melronia.fsn.app.AppConfig.getInstance().getAccessToken()
                + "\",\"sign_id\":\"sign_1\"}").get("code").getAsString());
        // A new screen shows the signed text without any tap, so the state comes from the server
        // and not from the first screen.
        DailySignActivity again = Robolectric.buildActivity(DailySignActivity.class).setup().get();
        TextView button2 = again.findViewById(R.id.btn_sign);
        waitFor(() -> again.getString(R.string.has_daily_sign).equals(button2.getText().toString()));

        // The detail link opens the rules dialog, whose text is visible and starts with the first
        // rule.
        click(again.findViewById(R.id.tv_detail));
        TextView rule = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertEquals(true, rule.getText().toString().startsWith("1. 每天可签到一次"));
    }
}
