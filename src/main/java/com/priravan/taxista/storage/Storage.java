package com.priravan.taxista.storage;

import android.content.SharedPreferences;

/**
 * @param <T> the generic type
 */
public class Storage<T> {

    private SharedPreferences sharedPrefs;
    private T dataObject;

    /**
     * Instantiates a new storage.
     *
     * @param sharedPreferences the shared prefs
     * @param object the data object
     */
    public Storage(SharedPreferences sharedPreferences, T object) {
        this.dataObject = object;
        this.sharedPrefs = sharedPreferences;
    }
}
