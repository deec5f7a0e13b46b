/*
 * One test sets the reading-settings switches and the extra-small line-spacing button, then reads
 * each value back from ReadSettings while the screen is still open, so each change must be stored
 * as soon as it is made. Turning on single-finger mode also shows a dialog, and the back icon
 * finishes the screen.
 */
package com.melronia.fsn.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.R;
import com.melronia.fsn.ReadSettings;
import com.melronia.fsn.ui.activity.reader.ReadSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The reading-settings screen stores what it switches.
 */
public class ReadSetActivityTest extends AppTestBase {

    @Test
    public void switchesAndLineSpacingAreStored() {
        Activity activity = Robolectric.buildActivity(ReadSetActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.sc_volume)).setChecked(true);
        ((Switch) activity.findViewById(R.id.sc_auto_lock)).setChecked(true);
        ((Switch) activity.findViewById(R.id.sc_show_menu)).setChecked(false);
        activity.findViewById(R.id.rb_line_extra_small).performClick();
        assertTrue(ReadSettings.getInstance().isVolumeTurnPage());
        assertTrue(ReadSettings.getInstance().isAutoLock());
        assertEquals(false, ReadSettings.getInstance().isShowMenu());
        // The extra-small line-spacing button is stored as line extra 1.
        assertEquals(1, ReadSettings.getInstance().getLineExtra());

        ((Switch) activity.findViewById(R.id.sc_single_finger)).setChecked(true);
        // The latest dialog is checked as showing right after this switch is turned on.
        assertTrue(ReadSettings.getInstance().isSingleFinger());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
