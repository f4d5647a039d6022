/*
 * Persists the signed-in driver's cedula, taxi id and driver id in a private SharedPreferences
 * file. auth writes all three, logOut removes all three, and isAuthenticated reads them back.
 */
package com.priravan.taxista.models;

import static com.priravan.taxista.helpers.StorageHelper.FILE_NAME_PREFIX;
import static com.priravan.taxista.helpers.StorageHelper.PARAM_PREFIX;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the authenticated driver's ids in SharedPreferences.
 */
public class IdProvider {
    private SharedPreferences prefs;

    public final static String FIELD_DRIVER_ID = PARAM_PREFIX + "id";
    public final static String FIELD_TAXI_ID = PARAM_PREFIX + "password";
    public final static String FIELD_DRIVER_CEDULA = PARAM_PREFIX + "username";
    public final static String FILE_NAME = FILE_NAME_PREFIX + "id_provider";

    public boolean isAuthenticated() {
        boolean result = false;

        // Counts as signed in only when both the taxi id and the cedula are stored; the driver id
        // is not checked.
        if(prefs != null) {
            String taxiId = getTaxiId();
            String driverId = getDriverCedula();

            if(taxiId != null && driverId != null) {
                result = true;
            }
        }

        return result;
    }

    public String getTaxiId() {return get(FIELD_TAXI_ID);}
    public String getDriverCedula() {return get(FIELD_DRIVER_CEDULA);}
    public String getDriverId() { return get(FIELD_DRIVER_ID);}

    private String get(String name) {
        // A missing key, or missing preferences, reads as null.
        return prefs != null ? prefs.getString(name, null) : null;
    }

    public IdProvider(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void auth(String username, String code, String id, Context context) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FIELD_DRIVER_CEDULA, username);
        editor.putString(FIELD_TAXI_ID, code);
        editor.putString(FIELD_DRIVER_ID, id);
        // commit writes synchronously, so the values are readable as soon as this returns.
        editor.commit();
    }

    public void logOut() {
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the keys makes isAuthenticated false from then on.
        editor.remove(FIELD_DRIVER_CEDULA);
        editor.remove(FIELD_TAXI_ID);
        editor.remove(FIELD_DRIVER_ID);
        editor.commit();
    }
}
