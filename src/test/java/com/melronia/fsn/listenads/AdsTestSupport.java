package com.melronia.fsn.listenads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melronia.fsn.AppTestBase;
import com.melronia.fsn.ad.AdManager;
import com.melronia.fsn.app.FsnApplication;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Helpers: the ad strategies as the splash loads them, the dialog on top, a view by its text.
 */
abstract class AdsTestSupport extends AppTestBase {

    static ApiService api() {
        return ((FsnApplication) RuntimeEnvironment.getApplication()).getAppComponent().repositoryManager()
                .getRetrofitService(ApiService.class);
    }

    /** Loads the server's ad strategies the way the splash does. */
    static void loadStrategies() {
        AdManager.getInstance().setAdStrategies(api().getAdStrategy(new BaseReq()).blockingFirst().getData());
    }

    static Dialog topDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first shown view whose text contains the words. */
    static TextView findText(View root, String words) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(words)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The server got the app's event. */
    static boolean hasEvent(String event) {
        for (com.google.gson.JsonObject e : com.melronia.fsn.server.AdsRoutes.events(server)) {
            if (event.equals(e.get("event").getAsString())) return true;
        }
        return false;
    }
}
