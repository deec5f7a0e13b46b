// Stand-in for the Umeng analytics SDK (not served): records the events it is given, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Recorded events, "id" or "id|label" or "id|{params}". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(label == null ? eventId : eventId + "|" + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        EVENTS.add(eventId + "|" + params);
    }

    /** Called before the process is killed. */
    public static void onKillProcess(Context context) {
        EVENTS.add("kill_process");
    }
}
