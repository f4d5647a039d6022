/*
 * Checks the demo services that the app adds to TaxiServiceList by itself. In the dev environment
 * they appear one after another, a TempService made by hand goes away once it is completed, and
 * the prod environment adds none. Each test starts the app through Device.app() and uses
 * Device.idleUntil to drain the main thread until the list reaches the state it waits for.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.TempService;
import com.priravan.taxista.models.events.SingleThreadEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DemoServicesTest {
    @Rule
    public Device device = new Device();

    @Test
    public void theDevelopmentEnvironmentAddsDemoServicesOverTime() throws Exception {
        // With the application loaded lazily, setting the environment before Device.app() means it
        // is in place when the app is first created; Device's after step puts prod back for the
        // next test.
        Config.environment = Config.Env.dev;
        Device.app();

        Device.idleUntil(() -> TaxiServiceList.get().size() == 1);
        TaxiService first = TaxiServiceList.get().getAllServices().iterator().next();
        assertTrue(first instanceof TempService);
        assertTrue(first.getCrossRoad().startsWith("demo: "));
        // Waiting for a second entry shows that demo services keep coming after the first one
        // rather than only once at start.
        Device.idleUntil(() -> TaxiServiceList.get().size() == 2);
    }

    @Test
    public void aDemoServiceMadeOnTheMainThreadLeavesWithItsCode() throws Exception {
        Device.app();
        TempService service = new TempService(SingleThreadEventBus.get());
        service.attemptCompletion("1 2");
        // idleUntil with a condition that is already true drains the main thread's queue just
        // once.
        Device.idleUntil(() -> true);

        assertNull(TaxiServiceList.get().find(service.getId()));
    }

    @Test
    public void productionAddsNone() throws Exception {
        Device.app();
        // The half-second pause gives any timed additions a chance to fire before the list is
        // checked.
        Thread.sleep(500);
        Device.idleUntil(() -> true);

        assertTrue(TaxiServiceList.get().getAllServices().isEmpty());
    }
}
