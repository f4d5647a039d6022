/*
 * Debug and error logging wrappers that forward to android.util.Log only when Config reports a
 * development build, so other builds print nothing.
 */
package com.priravan.taxista.helpers;

import com.priravan.taxista.Config;

public class Log {
    public static void d(String logtag, String message) {
        if(Config.isDevelopment()) {
            android.util.Log.d(logtag, message);
        }
    }

    public static void d(Class<?> clazz, String message) {
        // The class overloads use the class's simple name as the tag.
        if(Config.isDevelopment()) {
            android.util.Log.d(clazz.getSimpleName(), message);
        }
    }

    public static void e(String logtag, String message) {
        if(Config.isDevelopment()) {
            android.util.Log.e(logtag, message);
        }
    }

    public static void e(Class<?> clazz, String message) {
        if(Config.isDevelopment()) {
            android.util.Log.e(clazz.getSimpleName(), message);
        }
    }
}
