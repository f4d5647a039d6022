/*
 * On a connectivity broadcast, checks whether an active network is reported available and, if so,
 * starts both the IVR protocol service and the message subscriber service.
 */
package com.priravan.taxista.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priravan.taxista.services.SubscriberService;
import com.priravan.taxista.services.YipiexProtocolService;

public class ConnectivityChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( Context context, Intent intent )
    {
        ConnectivityManager manager =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active; in that case, or when the
        // network is not available, nothing is started.
        if (ni != null && ni.isAvailable())
        {
            YipiexProtocolService.startService(context);
            context.startService(SubscriberService.getIntent(context));
        }
    }
}
