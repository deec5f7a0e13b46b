/*
 * Checks the button wiring of the auto-renew cancel dialog. A real activity hosts the dialog, and
 * an anonymous listener writes each callback it gets into a shared string. After one click, the
 * test checks what was written and that the dialog has closed.
 */
package com.melronia.fsn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.melronia.fsn.R;
import com.melronia.fsn.callback.CancelListener;
import com.melronia.fsn.ui.dialog.MiguCancelDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The auto-renew cancel dialog tells its listener which button was tapped, then closes.
 */
public class MiguCancelDialogTest extends AccountTestSupport {

    @Test
    public void confirmReachesTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Callback names are appended in order, so a doubled or wrong callback gives a different
        // string, such as "confirmconfirm".
        StringBuilder taps = new StringBuilder();
        MiguCancelDialog dialog = new MiguCancelDialog(activity, new CancelListener() {
            @Override
            public void onCancel() {
                taps.append("cancel");
            }

            @Override
            public void onConfirm() {
                taps.append("confirm");
            }
        });
        dialog.show();
        // The view with id cancel_btn is the one expected to fire onConfirm, not onCancel.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals("confirm", taps.toString());
        assertFalse(dialog.isShowing());
    }
}
