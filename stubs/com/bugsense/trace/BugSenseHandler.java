package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the BugSense crash reporting SDK, which no registry serves: what the app reports
 * goes to the log instead of BugSense's servers.
 */
public class BugSenseHandler {
    private static final String TAG = "BugSense";

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started");
    }

    public static void sendException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    public static void sendExceptionMessage(String key, String value, Exception e) {
        Log.e(TAG, key + ": " + value, e);
    }

    public static void setUserIdentifier(String user) {
        Log.i(TAG, "user: " + user);
    }
}
