/*
 * Registers itself with every location provider that is enabled when it is built, except the
 * passive one. It passes each fix first to its handlers, in the order they were added, and then to
 * the single-thread event bus. Updates are delivered on the main looper, so the handlers and the
 * post run there.
 */
package com.priravan.taxista.models;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.priravan.taxista.App;
import com.priravan.taxista.models.events.SingleThreadEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the device's location providers and hands each location to its handlers and to the
 * event bus.
 */
public class LocationReceiver implements LocationListener {

    /**
     * Handlers added after a fix do not receive it; fixes are not stored.
     */
    private List<Handler> handlers = new ArrayList<Handler>();

    public LocationReceiver(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only providers enabled at construction are registered. Enabling one later has no effect,
        // since onProviderEnabled does nothing.
        for (String provider : manager.getProviders(true)) {
            // The passive provider repeats what the others find.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // A minimum distance of 0 means only App.TIME_BETWEEN_UPDATES limits how often
                // updates arrive.
                manager.requestLocationUpdates(provider, App.TIME_BETWEEN_UPDATES, 0, this, Looper.getMainLooper());
            }
        }
    }

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    @Override
    public void onLocationChanged(Location location) {
        for (Handler h : handlers) {
            h.onLocationChanged(location);
        }
        SingleThreadEventBus.get().post(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface Handler {
        void onLocationChanged(Location location);
    }
}
