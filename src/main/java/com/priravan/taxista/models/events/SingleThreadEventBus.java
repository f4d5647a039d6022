package com.priravan.taxista.models.events;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.ThreadEnforcer;

/**
 * A utility class that guarantees that any event posted from any thread will be delivered to subscribers on the main UI thread
 * regardless of what thread the event came from
 */
public class SingleThreadEventBus extends Bus {

    public static final String LOGTAG = "EventBus";

    private static SingleThreadEventBus instance;
    private Handler handler;

    private SingleThreadEventBus() {
        super(ThreadEnforcer.ANY);
        handler = new Handler(Looper.getMainLooper());
    }

    public static SingleThreadEventBus get() {
        if (instance == null) {
            instance = new SingleThreadEventBus();
        }

        return instance;
    }

    @Override
    public void register(final Object object) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.register(object);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SingleThreadEventBus.super.register(object);
                }
            });
        }
    }

    /**
     * Posts the passed object on the event bus
     * <p/>
     * If the object is a DeadEvent, it is reported in the log
     */
    @Override
    public void post(final Object param) {

        if (param != null) {
            if (param instanceof DeadEvent) {
                DeadEvent de = (DeadEvent) param;
                Log.d(LOGTAG, "Dead event => source: " + de.source + ", event: " + de.event);
            } else {
                Log.d(LOGTAG, "Posted " + param.getClass().getSimpleName());
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(param);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SingleThreadEventBus.super.post(param);

                    }
                });
            }
        }
    }
}
