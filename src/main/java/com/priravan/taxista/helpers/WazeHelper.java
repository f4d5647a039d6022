package com.priravan.taxista.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WazeHelper {

    /**
     * Opens Waze navigating to (lat, lon).
     */
    public static void launchWaze(Context context, double lat, double lon) {
        // The coordinates use Java's double formatting, so 4.6 and -74.08 give ll=4.6,-74.08. If
        // no installed app handles the link, startActivity throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("waze://?ll=" + lat + "," + lon + "&navigate=yes"));
        context.startActivity(intent);
    }
}
