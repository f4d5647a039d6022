/*
 * Holds the driver's runtime options, which AppOptionsStorage loads when the object is
 * constructed. Availability changes only through setAvailable and setUnavailable. Each of these
 * saves to storage, notifies every registered Handler and then logs the new state. The distance
 * limit and the receive flags have getters but no setters here.
 */
package com.priravan.taxista;

import android.content.Context;
import android.util.Log;

import com.priravan.taxista.storage.AppOptionsStorage;

import java.util.ArrayList;
import java.util.List;

public class AppOptions {
    private final static String LOGTAG = "AppOptions";

    private boolean avaliable = true;

    /**
     * The default is 16 * 1000 = 16000 meters.
     */
    private long maxServiceDistanceInMeters = 16 * 1000;

    //if the available is false should the service notify?
    private boolean receiveServicesWhenNotAvailable = false;

    private boolean receiveServices=true;

    /**
     * Handlers are called in the order they were added, and a handler added twice is notified
     * twice.
     */
    private List<Handler> handlers = new ArrayList<Handler>();

    private AppOptionsStorage storage;

    public AppOptions(final Context context) {
        storage = new AppOptionsStorage(context, this);
        storage.load();
        notifyHandlers();

    }

    private void notifyHandlers() {
        for (Handler h : handlers) {
            h.onChange(this);
        }
    }

    public long getMaxServiceDistanceInMeters() {
        return maxServiceDistanceInMeters;
    }

    public boolean isAvaliable() {
        return avaliable;
    }


    public boolean isReceiveServicesWhenNotAvailable() {
        return receiveServicesWhenNotAvailable;
    }

    public boolean isReceiveServices(){
        return receiveServices;
    }

    public void setUnavailable() {
        this.avaliable = false;
        // The new value is saved first, so storage already matches when the handlers run.
        storage.save();
        notifyHandlers();
        Log.d(LOGTAG, "available:" + this.avaliable);
    }

    public void setAvailable() {
        this.avaliable = true;
        storage.save();
        notifyHandlers();
        Log.d(LOGTAG, "available:" + this.avaliable);
    }

    public void addHandler(Handler handler) {
        this.handlers.add(handler);
    }

    public interface Handler {
        void onChange(AppOptions o);
    }
}
