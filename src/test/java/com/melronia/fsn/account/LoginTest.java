package com.melronia.fsn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melronia.fsn.R;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.ui.activity.LoginActivity;
import com.melronia.fsn.ui.activity.LoginMethodActivity;
import com.melronia.fsn.ui.activity.MainActivity;
import com.melronia.fsn.ui.activity.VerifyCodeActivity;
import com.melronia.fsn.ui.fragment.Mine2Fragment;
import com.melronia.fsn.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * SMS-code login, the code-entry screen and the one-tap screen's fallback, against the server stand-in.
 */
public class LoginTest extends AccountTestSupport {

    private LoginActivity sendCode(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_count_down).performClick();
        // The server answers on another thread, so the looper runs until the server's log holds a
        // code for this number.
        waitFor(() -> code(phone) != null);
        ((CheckBox) activity.findViewById(R.id.checkbox_policy)).setChecked(true);
        return activity;
    }

    @Test
    public void codeSentToThePhoneLogsIn() {
        PreferenceHelper.getInstance().putBoolean("OPEN_track_novel", true);
        // Main starts first so it is alive when login finishes and can rebuild its tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity activity = sendCode("13900002222");
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code("13900002222"));
        activity.findViewById(R.id.tvLogin).performClick();
        // The login screen finishing is the sign that the server accepted the code.
        waitFor(activity::isFinishing);
        assertTrue(AppConfig.getInstance().isLogin());
        // Main's tabs are rebuilt on the mine tab, which shows the nickname
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof Mine2Fragment
                && "书友2222".equals(((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString()));
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity activity = sendCode("13900003333");
        // Any code except the issued one: if the server issued 1234, 4321 is sent instead.
        String wrong = "1234".equals(code("13900003333")) ? "4321" : "1234";
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(wrong);
        activity.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AppConfig.getInstance().isLogin());
    }

    @Test
    public void emptyPhoneIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_count_down).performClick();
        // With no number typed, the screen shows the empty-phone string as a toast.
        waitFor(() -> activity.getString(R.string.emobile_phone).equals(lastToast()));
        // The log holds no code line for an empty number, showing that no code was issued.
        assertNull(code(""));
    }

    @Test
    public void codeEntryScreenLogsIn() {
        // The screen gets the number from this extra, and the intent names the app package along
        // with the screen's class.
        Intent intent = new Intent().putExtra("phone", "13900004444");
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class,
                intent.setClassName("com.melronia.fsn", VerifyCodeActivity.class.getName())).setup().get();
        // There is no send tap here; the screen requests the code by itself once it starts.
        waitFor(() -> code("13900004444") != null);
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code("13900004444"));
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("13900004444", AppConfig.getInstance().getMobile());
    }

    @Test
    public void oneTapScreenFallsBackToSmsLogin() {
        LoginMethodActivity activity = Robolectric.buildActivity(LoginMethodActivity.class).setup().get();
        // Waits for that exact toast text, then checks that the latest dialog is no longer
        // showing.
        waitFor(() -> "获取手机消息失败".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.switchView).performClick();
        // The switch starts the SMS login screen and closes this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
