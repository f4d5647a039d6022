package com.urbanairship;

import android.app.Application;

/**
 * Stand-in for the push SDK's entry point, which no registry serves: it keeps the application
 * that PushManager delivers pushes in.
 */
public class UAirship {
    private static UAirship shared;

    private Application application;

    public static void takeOff(Application application, AirshipConfigOptions options) {
        shared = new UAirship();
        shared.application = application;
    }

    public static UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return shared;
    }

    public Application getApplicationContext() {
        return application;
    }
}
