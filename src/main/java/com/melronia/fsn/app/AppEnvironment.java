package com.melronia.fsn.app;

/**
 * The build the app runs as: debug builds show their tag beside the version and open the test menu.
 */
public final class AppEnvironment {
    public static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppEnvironment() {
    }

    public boolean isDebug() {
        return AppConfig.DEBUG;
    }

    public String getDebugTag() {
        return "debug";
    }
}
