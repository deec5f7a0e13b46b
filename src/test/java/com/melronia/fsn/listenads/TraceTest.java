package com.melronia.fsn.listenads;

import static org.junit.Assert.assertTrue;

import com.dianping.logan.Logan;
import com.melronia.fsn.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The page-path trace and the event log: opening and leaving screens writes path records to the
 * log store; the app's events reach the server.
 */
public class TraceTest extends AdsTestSupport {

    private static boolean logged(String words) {
        for (Logan.Record r : Logan.records()) {
            if (r.log.contains(words)) return true;
        }
        return false;
    }

    @Test
    public void openingTheHomeScreenWritesPathRecords() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(logged("\"event\":\"ev.shelf.enter\""));
        assertTrue(logged("\"event\":\"ev.shelf.show\""));
        assertTrue(logged("shelf\",\"log_time\""));
        main.pause().stop().destroy();
    }

    @Test
    public void theHomeScreenSendsItsModuleShowEventToTheServer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> hasEvent("event_module_show"));
    }
}
