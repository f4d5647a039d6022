/*
 * Keeps the single availability flag of a shared AppOptions object in a private SharedPreferences
 * file. save() copies the flag out, and load() reads it back and pushes it into the options
 * through their setters. Each instance works on the options object given at construction, so code
 * holding that same object sees the loaded value.
 */
package com.priravan.taxista.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.priravan.taxista.AppOptions;

public class AppOptionsStorage {

    private SharedPreferences sharedPrefs;
    private AppOptions options;

    public static final String FILE_NAME = "com.priravan.taxista.storage.file.app_options";

    public static final String OPTION_AVAILABLE = "com.priravan.taxista.storage.param.available";

    public AppOptionsStorage(Context context, AppOptions options) {
        this.sharedPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        this.options = options;
    }

    /**
     * Saves the availability option to non-volatile storage.
     */
    public void save() {
        SharedPreferences.Editor editor = sharedPrefs.edit();

        editor.putBoolean(OPTION_AVAILABLE, options.isAvaliable());
        // commit() writes before returning, so the value is on disk once save() ends.
        editor.commit();
    }

    /**
     * Loads the availability option from persistent storage, defaulting to available.
     */
    public void load() {
        // When the key is missing, as on a first run with nothing saved, this yields true and the
        // driver starts as available.
        boolean taxiAvailable = this.sharedPrefs.getBoolean(OPTION_AVAILABLE, true);

        if (taxiAvailable) {
            this.options.setAvailable();
        } else {
            this.options.setUnavailable();
        }
    }


}
