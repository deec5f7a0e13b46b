/*
 * One test shows NoSpaceDialog over a plain Activity and checks that its key listener consumes the
 * back key. It then clicks the clear button and expects the internal-storage settings action to be
 * started and the dialog to be dismissed.
 */
package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.KeyEvent;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.R;
import com.melronia.fsn.ui.dialog.NoSpaceDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The low-storage dialog: back does not close it, "clear" opens the storage settings.
 */
public class NoSpaceDialogTest extends AppTestBase {

    @Test
    public void clearOpensStorageSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoSpaceDialog dialog = new NoSpaceDialog(activity);
        dialog.show();
        // onKey returning true consumes the back key, so back does not close the dialog.
        assertTrue(dialog.onKey(dialog, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        dialog.findViewById(R.id.tv_clear).performClick();
        // Only the intent's action is checked; no component is named in it.
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
