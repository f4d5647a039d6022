/*
 * Saves the username and password of the last login in a private SharedPreferences file and reads
 * them back. Each getter returns null when nothing has been saved.
 */
package com.priravan.taxista.storage;

import static com.priravan.taxista.helpers.StorageHelper.FILE_NAME_PREFIX;
import static com.priravan.taxista.helpers.StorageHelper.PARAM_PREFIX;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last username and password that logged in.
 */
public class AuthStorage {

    /**
     * Both the file and the keys carry StorageHelper's prefixes, keeping them apart from other
     * stores.
     */
    public static final String FILE_NAME = FILE_NAME_PREFIX + "auth";
    public static final String FIELD_USERNAME = PARAM_PREFIX + "username";
    public static final String FIELD_PASSWORD = PARAM_PREFIX + "password";

    private SharedPreferences sharedPrefs;

    public AuthStorage(Context context) {
        this.sharedPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getUsername() {
        return sharedPrefs.getString(FIELD_USERNAME, null);
    }

    public String getPassword() {
        return sharedPrefs.getString(FIELD_PASSWORD, null);
    }

    public void saveUsernamePassword(String username, String password) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(FIELD_USERNAME, username);
        editor.putString(FIELD_PASSWORD, password);
        // commit writes both fields in one edit and blocks the calling thread until the write
        // finishes.
        editor.commit();
    }
}
