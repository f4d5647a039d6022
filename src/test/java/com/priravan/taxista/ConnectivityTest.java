/*
 * Sends a connectivity-change broadcast and records which services the app starts in reply. With
 * an active network it starts the protocol and subscriber services, in that order; with no active
 * network it starts none.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.priravan.taxista.services.SubscriberService;
import com.priravan.taxista.services.YipiexProtocolService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    @Rule
    public Device device = new Device();

    private static List<String> startedOnChange() throws Exception {
        // Clears the record first, so services started at app launch are not counted.
        shadowOf(Device.app()).clearStartedServices();
        Device.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the looper until idle, so the broadcast is delivered and its receiver has run
        // before the starts are read.
        Device.idleUntil(() -> true);
        List<String> started = new ArrayList<String>();
        for (Intent intent : shadowOf(Device.app()).getAllStartedServices()) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void aNetworkComingUpStartsTheDispatchAndBrokerConnections() throws Exception {
        assertEquals(Arrays.asList(YipiexProtocolService.class.getName(), SubscriberService.class.getName()), startedOnChange());
    }

    @Test
    public void withoutANetworkNothingStarts() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the app sees "no network".
        shadowOf(manager).setActiveNetworkInfo(null);

        assertTrue(startedOnChange().isEmpty());
    }
}
