/*
 * Checks ServiceListActivity: the order and look of its rows, how a new service opens, the
 * two-pane layout on large screens and the availability button. service() builds a DefaultService
 * from a Service record, and building one is enough for it to reach the list, as the counts below
 * show. Whether the new service also opens depends on the driver being available and on no detail
 * pane already showing.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priravan.taxista.models.DefaultService;
import com.priravan.taxista.models.Service;
import com.priravan.taxista.ui.ButtonChangeState;
import com.priravan.taxista.ui.ServiceListActivity;
import com.priravan.taxista.ui.ServiceShowActivity;
import com.priravan.taxista.ui.ServiceShowFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {
    @Rule
    public Device device = new Device();

    /**
     * A service as the receivers make them from the server's.
     */
    static DefaultService service(String id, String state) throws InterruptedException {
        // The 2 ms sleep means no two services in one test are made within the same millisecond,
        // which keeps their creation order clear for the newest-first checks.
        Thread.sleep(2);
        // The address is "Calle <id>" and the crossroad is "Cruce <id>"; a confirmed row shows the
        // address and a pending row shows the crossroad.
        Service dto = new Service(id, null, "4321", "Calle " + id, "normal", 4.6, -74.1, state, "0", "Cruce " + id, "3");
        return new DefaultService(dto, Device.app().getRequestManagerProvider().getServiceRequestManager(), "21");
    }

    private static ServiceListActivity open() {
        return Robolectric.buildActivity(ServiceListActivity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String openedService() {
        return Device.started(ServiceShowActivity.class).getStringExtra(ServiceShowActivity.EXTRA_SERVICE_ID);
    }

    @Test
    public void theListShowsConfirmedServicesFirstAndNewestFirst() throws Exception {
        ServiceListActivity screen = open();
        // An empty list is reported with a toast as soon as the screen opens.
        assertEquals("Lo sentimos, no hay servicios por el momento", ShadowToast.getTextOfLatestToast());

        service("1", "confirmado");
        service("2", "pendiente");
        service("3", "pendiente");
        service("4", "confirmado");
        Device.idleUntil(() -> true);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        // Confirmed services come first, newest first within each state: 1 and 4 are confirmed and
        // 4 was made later, so 4 leads; then pending 3 comes before 2.
        String[][] rows = {{"4", "C", "Calle 4"}, {"1", "C", "Calle 1"}, {"3", "P", "Cruce 3"}, {"2", "P", "Cruce 2"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][1], text(row, R.id.txtStateLarge));
            assertEquals(rows[i][2], text(row, R.id.txtAddress));
            // The pending label ends in a space.
            assertEquals(rows[i][1].equals("C") ? "Servicio confirmado" : "Servicio pendiente ", text(row, R.id.txtState));
        }

        // Services made above may already have started the detail screen, and Device.started would
        // return the first of those; clearing leaves only the start caused by the click.
        shadowOf(Device.app()).clearNextStartedActivities();
        // Row 2 is service 3, the newer pending service.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btnGo).performClick();
        assertEquals("3", openedService());
    }

    @Test
    public void aNewServiceOpensOnlyForAnAvailableDriver() throws Exception {
        open();
        service("1", "pendiente");
        // Checked with no drain: the detail screen opens at once when the driver is available.
        assertEquals("1", openedService());

        Device.app().getAppOptions().setUnavailable();
        service("2", "pendiente");
        // started() returns null after using up the queue without finding the detail screen.
        assertNull(Device.started(ServiceShowActivity.class));
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenServicesOpenBesideTheList() throws Exception {
        ActivityController<ServiceListActivity> controller = Robolectric.buildActivity(ServiceListActivity.class).setup();
        ServiceListActivity screen = controller.get();
        service("1", "pendiente");
        Device.idleUntil(() -> true);
        Fragment pane = screen.getSupportFragmentManager().findFragmentById(R.id.service_detail_container);
        // On a large screen a new service fills the detail pane instead of starting an activity.
        assertEquals("1", ((ServiceShowFragment) pane).getModel().getId());

        // A detail is showing: the next service waits in the list.
        service("2", "pendiente");
        Device.idleUntil(() -> true);
        assertSame(pane, screen.getSupportFragmentManager().findFragmentById(R.id.service_detail_container));

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Row 0 is service 2, the newest pending one; its Go button swaps it into the pane.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnGo).performClick();
        Device.idleUntil(() -> true);
        pane = screen.getSupportFragmentManager().findFragmentById(R.id.service_detail_container);
        assertEquals("2", ((ServiceShowFragment) pane).getModel().getId());

        // Turned, the pane still answers: ignoring the service empties it.
        screen = controller.recreate().get();
        // screen now points at the recreated activity, which must take this click.
        screen.findViewById(R.id.btnIgnoreCancel).performClick();
        Device.idleUntil(() -> true);
        assertFalse(screen.getSupportFragmentManager().findFragmentById(R.id.service_detail_container) instanceof ServiceShowFragment);
    }

    @Test
    public void theAvailabilityButtonTogglesAndIsRemembered() {
        Button button = (Button) open().findViewById(R.id.btnChangeState);
        assertTrue(button instanceof ButtonChangeState);
        assertEquals("Disponible", button.getText().toString());
        // The background is checked by the drawable resource it was created from.
        assertEquals(R.drawable.selector_green, shadowOf(button.getBackground()).getCreatedFromResId());

        button.performClick();
        assertEquals("Ocupado", button.getText().toString());
        assertEquals(R.drawable.selector_error, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(Device.app().getAppOptions().isAvaliable());
        // After a restart, the app reads its options again.
        assertFalse(new AppOptions(Device.app()).isAvaliable());
        // The toggle outlives the screen: a newly opened list also shows "Ocupado".
        assertEquals("Ocupado", ((Button) open().findViewById(R.id.btnChangeState)).getText().toString());
    }
}
