/*
 * Two connectivity checks that answer false on any exception, so callers always get a plain yes or
 * no.
 */
package com.priravan.taxista.helpers;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
    public static  boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // A connection still being set up counts as available; a null active network means
            // none.
            if(netInfo != null && netInfo.isConnectedOrConnecting()) {
                result = true;
            }
        } catch (Exception e) {}

        return result;
    }

    public static boolean isLocationAvailable(Context context) {
        boolean result = false;

        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Either provider being enabled is enough; if both are off, the result is false.
            if(gpsEnabled || networkEnabled) {
                result = true;
            }
        } catch (Exception e) {}

        return result;
    }
}
