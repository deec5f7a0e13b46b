// Stand-in for the SensorsData analytics SDK's click helper: records the clicks it is given, sends nothing.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SensorsDataAutoTrackHelper {

    /** Recorded clicks: "click:<view id>" or "radio:<group id>:<checked id>". */
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());

    public static void trackViewOnClick(View view) {
        if (view != null) RECORDS.add("click:" + view.getId());
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        if (group != null) RECORDS.add("radio:" + group.getId() + ":" + checkedId);
    }
}
