/*
 * Checks that a GPS fix is posted to the api server's positions only while a driver is logged in.
 * locate() hands a location to the shadow LocationManager, and each test then either waits for the
 * resulting request or rules it out.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionTest {
    @Rule
    public Device device = new Device();

    private static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void theTaxiOfALoggedInDriverPostsWhereItIs() throws Exception {
        // Logging in through IdProvider directly skips the login screen; the taxi_id checked below
        // is the "21" passed here.
        Device.app().getIdProvider().auth("1020304050", "21", "7", Device.app());
        locate(4.65, -74.06);
        Device.idleUntil(() -> device.api.get("positions").size() == 1);

        JsonObject position = device.api.get("positions").get(0).getAsJsonObject();
        assertEquals("21", position.get("taxi_id").getAsString());
        assertEquals(4.65, position.get("latitude").getAsDouble(), 0);
        assertEquals(-74.06, position.get("longitude").getAsDouble(), 0);
    }

    @Test
    public void aLoggedOutDriverSendsNothing() throws Exception {
        locate(4.65, -74.06);
        // There is no condition to wait for, so the pause gives a post time to appear before the
        // test checks that none did.
        Thread.sleep(500);

        assertTrue(device.api.routes().isEmpty());
    }
}
