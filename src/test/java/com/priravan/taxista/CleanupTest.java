/*
 * Checks that CleanupService removes an old pending service but keeps an old confirmed one and a
 * fresh one. It also checks that the cleanup starts YipiexProtocolService again. Three
 * TempServices are made on another thread and join the list through the event bus. Two are then
 * backdated and one of those is confirmed. The test runs the cleanup and waits until the list
 * shrinks to two and a new protocol start is recorded.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.TempService;
import com.priravan.taxista.models.events.SingleThreadEventBus;
import com.priravan.taxista.services.CleanupService;
import com.priravan.taxista.services.YipiexProtocolService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CleanupTest {
    @Rule
    public Device device = new Device();

    /**
     * Counts every recorded start of the protocol service since the app launched. The test
     * compares counts before and after instead of clearing the record.
     */
    private static int protocolStarts() {
        int starts = 0;
        for (Intent intent : shadowOf(Device.app()).getAllStartedServices()) {
            starts += intent.getComponent().getClassName().equals(YipiexProtocolService.class.getName()) ? 1 : 0;
        }
        return starts;
    }

    @Test
    public void oldPendingServicesGoAndConfirmedOnesStay() throws Exception {
        TempService[] services = new TempService[3];
        // Made off the main thread, as the demo services are.
        Thread maker = new Thread(() -> {
            for (int i = 0; i < services.length; i++) {
                services[i] = new TempService(SingleThreadEventBus.get());
            }
        });
        maker.start();
        // join makes sure all three services exist before they are backdated.
        maker.join();
        // 120000 ms is two minutes before now, old enough for the cleanup. services[2] keeps its
        // creation time and stays fresh.
        Date twoMinutesAgo = new Date(System.currentTimeMillis() - 120000);
        services[0].setDate(twoMinutesAgo);
        services[1].setDate(twoMinutesAgo);
        // Confirming services[1] is what keeps it in the list despite its age.
        services[1].attemptConfirmation();
        // The services join the list asynchronously, so the baseline count is taken only once all
        // three are in.
        Device.idleUntil(() -> TaxiServiceList.get().size() == 3);
        int starts = protocolStarts();

        Device.runStarted(CleanupService.class);
        Device.idleUntil(() -> TaxiServiceList.get().size() == 2 && protocolStarts() > starts);
        assertFalse(TaxiServiceList.get().getAllServices().contains(services[0]));
        assertTrue(TaxiServiceList.get().getAllServices().contains(services[1]));
        assertTrue(TaxiServiceList.get().getAllServices().contains(services[2]));
    }
}
