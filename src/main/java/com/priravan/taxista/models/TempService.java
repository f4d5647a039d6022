/*
 * Mock service for testing pending flows. The constructor registers it on the given bus, fills it
 * with random data and then posts its created event, so TaxiServiceList picks it up. It starts
 * unconfirmed, becomes confirmed on attemptConfirmation, and leaves the list through a destroy
 * event when it is completed with a matching code.
 */
package com.priravan.taxista.models;

import com.squareup.otto.Bus;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TempService extends TaxiService {

    protected boolean confirmed;

    public TempService(Bus eventBus) {
        setEventBus(eventBus);
        // Filled before the created event, so subscribers that run during the post see its id.
        randomize();
        postCreateEvent();
    }

    /***
     * Fills this service with random info.
     * The service is always left 'non-confirmed'. Idea: test 'pending' services.
     */
    public void randomize() {
        this.address = "calle " + ((int) (Math.random() * 100)) + " carrera " + ((int) (Math.random() * 100));
        this.crossroad = "demo: calle " + ((int) (Math.random() * 100)) + " carrera " + ((int) (Math.random() * 100));
        this.date = new Date();
        this.id = "" + System.nanoTime();
        // Latitude falls in [4, 5) and longitude in [-74, -73), since Math.random() returns values
        // in [0, 1).
        this.latitude = 4 + Math.random();
        this.longitude = -74 + Math.random();
        this.tip = "" + Math.random();
        // isCodeValid strips spaces before comparing, so both "12" and "1 2" complete the service.
        this.verificationCode = "12";
        this.confirmed = false;
    }

    @Override
    public boolean isPending() {
        return !confirmed;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void attemptConfirmation() {
        // The flag flips at once; the update event follows about 300 ms later on the Timer's own
        // thread.
        this.confirmed = true;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                postUpdateEvent();
            }
        };
        Timer confirmTimeout = new Timer();
        confirmTimeout.schedule(task, 300);
    }

    @Override
    public void attemptCompletion(String code) {
        if(isCodeValid(code)){
            postDestroyEvent();
        }
    }

    @Override
    public void attemptCompletion() {

    }

    @Override
    public String getProvider() {
        return "mock";
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return ("[lat:" + latitude + ", lon:" + longitude + "]");
    }

    public void setPos(double lat, double lon) {
        latitude = lat;
        longitude = lon;
    }

    public void setTip(String value) {
        this.tip = value;
    }

    @Override
    public String getUserId() {
        // Random on each call: about 80% of calls return "1" and the rest null, so callers see
        // both the user and the anonymous case.
        return (Math.random() > 0.2) ? "1": null;
    }

    @Override
    public String getServiceType() {
        return Math.random() > 0.5 ? "normal" : "vale_taxis_verdes";
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
