// Stand-in for the SensorsData analytics SDK's ScreenAutoTracker (not served in the package the files import).
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** A screen that names its page URL and extra properties for page-view records. */
public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
