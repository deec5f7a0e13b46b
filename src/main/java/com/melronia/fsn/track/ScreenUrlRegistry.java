package com.melronia.fsn.track;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Page URLs for screen records: activity class name -> page URL. A screen's URL is made from its
 * class name the first time it is asked for ("com.x.ui.activity.MainActivity" -> "page/main").
 */
public class ScreenUrlRegistry {

    private static final Map<String, String> URLS = new HashMap<String, String>() {
        @Override
        public String get(Object key) {
            if (key == null) return null;
            synchronized (this) {
                return computeIfAbsent(key.toString(), ScreenUrlRegistry::toUrl);
            }
        }
    };

    public static Map<String, String> getScreenUrls() {
        return URLS;
    }

    private static String toUrl(String className) {
        String name = className.substring(className.lastIndexOf('.') + 1);
        for (String suffix : new String[]{"Activity", "Fragment", "Dialog"}) {
            if (name.endsWith(suffix) && name.length() > suffix.length()) {
                name = name.substring(0, name.length() - suffix.length());
                break;
            }
        }
        return "page/" + name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
    }
}
