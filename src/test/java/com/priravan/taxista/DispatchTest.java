/*
 * Drives YipiexProtocolService against the dispatch server on port 6789 and reads back the
 * messages that server received. connect() lets the app read the phone's device id, runs the
 * service as Android would with its start intent, and waits for the first location report. offer()
 * and confirm() then move service 500 through the offer, acknowledgement and request steps. The
 * helpers match messages by substring or by exact string, so they depend on the exact wire format
 * that the tests assert.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.YipiexService;
import com.priravan.taxista.services.TTS;
import com.priravan.taxista.services.YipiexProtocolService;
import com.priravan.taxista.ui.ConfirmationDialog;
import com.priravan.taxista.ui.ServiceShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    @Rule
    public Device device = new Device();

    private static final String DEVICE_ID = "358240051111110";

    private void connect() throws Exception {
        // The permission and the device id are set before the service runs, because the first
        // message it sends carries DEVICE_ID.
        shadowOf(Device.app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) Device.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        Device.runStarted(YipiexProtocolService.class);
        // Waiting for a location report means the connection and the INITIALIZE handshake are done
        // before a test goes on.
        Device.idleUntil(() -> locations() > 0);
    }

    private int locations() {
        int locations = 0;
        for (String message : device.dispatch.received()) {
            locations += message.contains("ACTION:LOCATION") ? 1 : 0;
        }
        return locations;
    }

    /**
     * Returns null when no location has been received, which withoutANetworkNothingConnects relies
     * on.
     */
    private String lastLocation() {
        String last = null;
        for (String message : device.dispatch.received()) {
            last = message.contains("ACTION:LOCATION") ? message : last;
        }
        return last;
    }

    /**
     * Offers service 500 from the dispatch side and waits until the app has turned it into an
     * entry in TaxiServiceList; the id, address, crossroad and password set here are what the
     * other tests assert against.
     */
    private TaxiService offer() throws Exception {
        JsonObject service = new JsonObject();
        service.addProperty("SERVICE", "500");
        service.addProperty("LATITUDE", 4.61);
        service.addProperty("LONGITUDE", -74.08);
        service.addProperty("DISTANCE", 350);
        service.addProperty("PASSWORD", "9876");
        service.addProperty("TIP", 1000);
        service.addProperty("CROSSROAD", "Calle 19 con Carrera 4");
        service.addProperty("ADDRESS", "Calle 19 # 4-20");
        device.dispatch.offer(service);
        Device.idleUntil(() -> TaxiServiceList.get().find("500") != null);
        return TaxiServiceList.get().find("500");
    }

    private int requests() {
        // Counts only exact matches, so a request with extra fields or fields in another order
        // would not be counted.
        return Collections.frequency(device.dispatch.received(), "{ACTION:REQUEST,SERVICE:500}");
    }

    private ServiceShowActivity confirm() throws Exception {
        // Opens the detail screen for 500 and clicks confirm; the count taken before the click
        // makes the wait require a new request, not one that was already received.
        ServiceShowActivity screen = Robolectric.buildActivity(ServiceShowActivity.class, ServiceShowActivity.getIntent(Device.app(), "500")).setup().get();
        int before = requests();
        screen.findViewById(R.id.btnConfirmVerify).performClick();
        Device.idleUntil(() -> requests() > before);
        return screen;
    }

    @Test
    public void theTaxiIntroducesItselfAndReportsWhereItIs() throws Exception {
        connect();
        // The handshake must be the very first message, ahead of any location.
        assertEquals("{ACTION:INITIALIZE,DEVICE:" + DEVICE_ID + ",ZOOM:13,RADIUS:16000}", device.dispatch.received().get(0));
        // No location has been simulated yet, so this is the first position the service reports on
        // its own.
        assertTrue(lastLocation().contains("LONGITUDE:-74102161,ACTION:LOCATION,BEARING:0,LATITUDE:4618083}"));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(4.65);
        here.setLongitude(-74.06);
        here.setBearing(90);
        shadowOf((LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Coordinates go over the wire as integers in millionths of a degree: 4.65 becomes 4650000
        // and -74.06 becomes -74060000, while the bearing of 90 is sent as is.
        Device.idleUntil(() -> lastLocation().contains("LATITUDE:4650000}"));
        assertTrue(lastLocation().contains("LONGITUDE:-74060000"));
        assertTrue(lastLocation().contains("BEARING:90,"));
    }

    @Test
    public void anOfferedServiceIsAcknowledgedAndAnnounced() throws Exception {
        connect();
        TaxiService service = offer();

        assertTrue(service instanceof YipiexService);
        assertTrue(service.isPending());
        assertEquals("Calle 19 # 4-20", service.getAddress());
        // The acknowledgement can arrive after the offer is already in the list, so the test waits
        // for it instead of checking at once.
        Device.idleUntil(() -> device.dispatch.received().contains("{ACTION:NEWACK,SERVICE:500}"));
        assertEquals("Calle 19 con Carrera 4", Device.startedService(TTS.class).getStringExtra(TTS.EXTRA_TEXT));
    }

    @Test
    public void theFirstTaxiToAskGetsTheServiceAndCompletesItWithItsPassword() throws Exception {
        connect();
        offer();
        ServiceShowActivity screen = confirm();
        Device.idleUntil(() -> TaxiServiceList.get().find("500").isConfirmed());

        assertEquals("Calle 19 # 4-20", ((TextView) screen.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals("Verificar", ((TextView) screen.findViewById(R.id.btnConfirmVerify)).getText().toString());
        // Holding the confirmed service makes the driver unavailable.
        assertFalse(Device.app().getAppOptions().isAvaliable());

        // With the service confirmed, the same button now opens the code dialog; "9876" is the
        // PASSWORD sent in the offer, and completing the service removes 500 from the list.
        screen.findViewById(R.id.btnConfirmVerify).performClick();
        ConfirmationDialog code = (ConfirmationDialog) ShadowAlertDialog.getLatestAlertDialog();
        code.setText("9876");
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idleUntil(() -> TaxiServiceList.get().find("500") == null);
    }

    @Test
    public void aServiceAnotherTaxiGotFirstStaysPending() throws Exception {
        connect();
        offer();
        // A second client on the same port acts as another taxi, which introduces itself and asks
        // for 500 before this device does.
        try (Socket other = new Socket("127.0.0.1", 6789)) {
            OutputStream out = other.getOutputStream();
            out.write("{ACTION:INITIALIZE,DEVICE:OTHER,ZOOM:13,RADIUS:16000}".getBytes("UTF-8"));
            Device.idleUntil(() -> device.dispatch.received().contains("{ACTION:INITIALIZE,DEVICE:OTHER,ZOOM:13,RADIUS:16000}"));
            out.write("{ACTION:REQUEST,SERVICE:500}".getBytes("UTF-8"));
            // The other taxi's request is the first one the server counts, so confirm() below
            // waits for a second one.
            Device.idleUntil(() -> requests() == 1);

            confirm();
            int before = locations();
            // Three more location reports give the app time to hear the server's answer before the
            // state is checked.
            Device.idleUntil(() -> locations() > before + 2);
            assertTrue(TaxiServiceList.get().find("500").isPending());
        }
    }

    @Test
    public void aDispatchServerThatGoesAwayEndsTheConnection() throws Exception {
        connect();
        device.dispatch.stop();

        // The next start, from CleanupService, connects again.
        Device.idleUntil(() -> !YipiexProtocolService.isRunning());
    }

    @Test
    public void withoutANetworkNothingConnects() throws Exception {
        // A null active network means the device has no connectivity at all.
        shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Device.runStarted(YipiexProtocolService.class);
        // The pause gives the service's background work time to try, so the zero count below is
        // not just an early read.
        Thread.sleep(500);

        assertEquals(0, device.dispatch.connections());
        assertNull(lastLocation());
    }

    @Test
    public void aSecondStartKeepsToTheOneConnection() throws Exception {
        connect();
        Device.runStarted(YipiexProtocolService.class);
        Thread.sleep(500);

        // connect() already opened one connection, and the second start must leave the server's
        // count at one.
        assertEquals(1, device.dispatch.connections());
    }
}
