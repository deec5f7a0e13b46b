// Stand-in for the SensorsData analytics SDK's web-view hook: records the URLs it is given, loads nothing.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JSHookAop {

    public static final List<String> URLS = Collections.synchronizedList(new ArrayList<>());

    public static void loadUrl(View webView, String url) {
        URLS.add(url);
    }
}
