package com.melronia.fsn.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melronia.fsn.AppTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the search screens show: the texts of the visible views with one id.
 */
abstract class SearchTestSupport extends AppTestBase {

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root != null) { // the results layer is added when the first answer comes
            collect(root, id, out);
        }
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }

    /** The visible views with the id, in layout order. */
    static List<View> views(View root, int id) {
        return views(root, id, new ArrayList<>());
    }

    private static List<View> views(View root, int id, List<View> out) {
        if (root == null) {
            return out;
        }
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), id, out);
            }
        }
        return out;
    }

    /** The next activity started from activity or, when no activity was on top, from the app. */
    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets answers still on the way arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The last request the server got for an endpoint. */
    static String lastRequest(String path) {
        String last = null;
        for (String line : server.log()) {
            if (line.startsWith("/" + path + " ")) {
                last = line;
            }
        }
        return last;
    }
}
