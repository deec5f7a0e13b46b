package com.melronia.fsn.app;

/**
 * Preference keys and their defaults.
 */
public final class AppConstants {
    /** Feedback keywords from the server, comma-separated. */
    public static final String KEY_FEEDBACK_KEYWORDS = "key_feedback_keywords";
    public static final String DEFAULT_FEEDBACK_KEYWORDS = "闪退,看不了,打不开,加载不出来";

    private AppConstants() {
    }
}
