/*
 * Feeds push notifications to the app through PushManager and checks how TaxiServiceList reacts.
 * The app fetches the pushed service from the api server, and only a pending service joins the
 * list. A saved-service push replaces the entry with a new object and posts a
 * TaxiServiceUpdatedEvent on the app's event bus.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.priravan.taxista.models.DefaultService;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.YipiexService;
import com.priravan.taxista.receivers.PushNotificationReceiver;
import com.squareup.otto.Subscribe;
import com.urbanairship.push.PushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public Device device = new Device();

    static void push(String kind, String serviceId) {
        Intent push = new Intent();
        // The kind of push is given by which extra is present, so its value is left empty.
        push.putExtra(kind, "");
        push.putExtra(PushNotificationReceiver.EXTRA_SERVICE_ID, serviceId);
        PushManager.shared().deliver(push);
    }

    @Test
    public void aPushedPendingServiceJoinsTheList() throws Exception {
        push(PushNotificationReceiver.ACTION_NEW_SERVICE, "100");
        Device.idleUntil(() -> TaxiServiceList.get().find("100") != null);

        TaxiService service = TaxiServiceList.get().find("100");
        assertTrue(service instanceof DefaultService);
        assertTrue(service.isPending());
        assertEquals("Calle 45 con Carrera 13", service.getCrossRoad());
    }

    @Test
    public void aPushedServiceInAnotherStateIsIgnored() throws Exception {
        push(PushNotificationReceiver.ACTION_NEW_SERVICE, "103");
        // Waiting on the GET shows the push was handled; the pause and the extra drain give the
        // reply time to be processed before the test checks that nothing was added.
        Device.idleUntil(() -> device.api.routes().contains("GET /services/103"));
        Thread.sleep(300);
        Device.idleUntil(() -> true);

        assertNull(TaxiServiceList.get().find("103"));
    }

    @Test
    public void aStateChangeReplacesTheServiceInTheList() throws Exception {
        // A dispatch service in the list too.
        YipiexService.create("{SERVICE:501}", new Gson(), Device.app().getEventBus());
        push(PushNotificationReceiver.ACTION_NEW_SERVICE, "100");
        Device.idleUntil(() -> TaxiServiceList.get().find("100") != null);
        TaxiService before = TaxiServiceList.get().find("100");
        List<TaxiService> updates = new ArrayList<TaxiService>();
        // Registered only after service 100 is in the list, so the events it collects come from
        // the state change below.
        Object listener = new Object() {
            @Subscribe
            public void onUpdate(TaxiService.TaxiServiceUpdatedEvent event) {
                updates.add(event.getData());
            }
        };
        Device.app().getEventBus().register(listener);

        // The customer cancels the service on the server.
        HttpURLConnection put = (HttpURLConnection) new URL("http://prod-server.example/api/v1/services/100").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write("{\"state\":\"cancelado\"}".getBytes("UTF-8"));
        }
        assertEquals(200, put.getResponseCode());
        // The server's state was changed before this push, so the fetch it sets off sees the
        // cancelled service.
        push(PushNotificationReceiver.ACTION_SERVICE_SAVED, "100");
        Device.idleUntil(() -> !updates.isEmpty());

        TaxiService after = TaxiServiceList.get().find("100");
        // The list holds a new object, not the old one changed in place, and the event carries
        // that same new object.
        assertNotSame(before, after);
        assertTrue(after.isCanceled());
        assertEquals(after, updates.get(0));
        // The two entries are dispatch service 501 and the replaced 100, so the replacement
        // neither duplicated nor dropped anything.
        assertEquals(2, TaxiServiceList.get().size());
    }
}
