/*
 * Static helpers usable without an activity at hand: launching an intent from the top tracked
 * activity, toasting a message, and setting up a RecyclerView.
 */
package arms.core.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.arms.integration.ActivityStack;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.utils.ToastUtils;

/**
 * Starts activities and shows messages from anywhere.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void startActivity(Intent intent) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // With no activity to start from, the intent is started from the application context,
            // which Android only allows with FLAG_ACTIVITY_NEW_TASK; the flag is added to the
            // caller's intent itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppConfig.getInstance().getContext().startActivity(intent);
        }
    }

    public static void showMessage(String message) {
        ToastUtils.show(message);
    }

    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }
}
