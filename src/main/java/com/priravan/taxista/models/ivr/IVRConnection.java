package com.priravan.taxista.models.ivr;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.YipiexService;
import com.priravan.taxista.models.events.SingleThreadEventBus;

/**
 * Runs the communication with the dispatch server through the protocol manager
 */
public class IVRConnection {

    public static final String LOG_TAG = "IVRConnection";

    /**
     * Protocol manager
     */
    private IVRProtocolManager protocol;
    private Bus bus;

    /**
     * Registers on the event bus and sets an initial location on the protocol
     *
     * @param protocol
     */
    public IVRConnection(IVRProtocolManager protocol, Context context) {
        this.protocol = protocol;
        bus = SingleThreadEventBus.get();
        bus.register(this);

        // initial location until the first update arrives
        Location location = new Location("gps");
        location.setLatitude(4.618083);
        location.setLongitude(-74.102161);
        protocol.setLocation(location);
    }

    /**
     * Initialize the connection
     *
     * @throws Exception
     */
    public void init() throws Exception {
        protocol.connect();
        protocol.readFromStream();

        if (protocol.isPreConnected()) {
            protocol.initializeConnection();
            protocol.readFromStream();

            if (protocol.isConnectionSuccessful())
                loop();
            else
                Log.w(LOG_TAG, "unable to initialize connection successfuly");
        } else
            Log.w(LOG_TAG, "unable to pre-connect");
        close();
    }

    /**
     * Loop the communication
     *
     * @throws Exception
     */
    void loop() throws Exception {
        // write first location
        protocol.writeLocation();

        while (protocol.isConnected()) {
            protocol.readFromStream();
            if (protocol.isServiceArrived()) {
                // ack the arrived service
                protocol.getArrivedService();
            } else if (protocol.isLocationAckReceived()) {
                protocol.writeLocation();
            } else if (protocol.isConfirmationArrived()) {
                YipiexConfirmation conf = protocol.getArrivedConfirmation();
                bus.post(conf);
            }
        }

        close();
        bus.unregister(this);
    }

    /**
     * Listens to any changes on the current location
     */
    @Subscribe
    public void onLocationUpdated(Location loc) {
        protocol.setLocation(loc);
    }

    /**
     * The bus delivers on the main thread, where Android allows no network I/O, so the request is
     * written from a thread of its own.
     */
    @Subscribe
    public void onServiceConfirmationRequested(final TaxiService.TaxiServiceConfirmEvent event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (event.getData() instanceof YipiexService) {
                        YipiexService service = (YipiexService) event.getData();
                        protocol.confirm(service);
                    }
                } catch (Exception e) {
                    BugSenseHandler.sendExceptionMessage("level", "weird confirmation error", e);
                }
            }
        }).start();
    }

    /**
     * Closes the connection
     */
    public void close() {
        try {
            protocol.close();
        } catch (Exception e) {
        }
    }

}
