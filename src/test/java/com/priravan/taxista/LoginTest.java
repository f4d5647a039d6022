/*
 * Drives AuthActivity against the api server. The login helper fills in the cedula and password
 * fields and clicks sign in, and each test then checks what was stored, what the server recorded
 * and which screen started. A correct login stores the driver's ids, records the push apid under
 * the driver id and sets the push tags. A failed login leaves IdProvider unauthenticated,
 * AuthStorage empty and no activity started.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priravan.taxista.helpers.UrbanAirshipHelper;
import com.priravan.taxista.models.IdProvider;
import com.priravan.taxista.storage.AuthStorage;
import com.priravan.taxista.ui.AuthActivity;
import com.priravan.taxista.ui.ServiceListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public Device device = new Device();

    /**
     * Kept as a field so that the first test can pause and stop the very screen it logged in on;
     * JUnit gives each test its own instance, and so its own controller.
     */
    private ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class);

    private AuthActivity login(String username, String password) {
        // setup() runs create, start and resume before the fields are filled in.
        AuthActivity auth = screen.setup().get();
        text(auth, R.id.txtLogin).setText(username);
        text(auth, R.id.txtPassword).setText(password);
        auth.findViewById(R.id.sign_in_button).performClick();
        return auth;
    }

    private static TextView text(AuthActivity auth, int id) {
        return (TextView) auth.findViewById(id);
    }

    @Test
    public void rightCedulaAndPasswordLogTheDriverIn() throws Exception {
        AuthActivity auth = login("1020304050", "clave7");
        // The apid record and the tags are checked separately, so the wait needs both; the test
        // expects exactly two tags.
        Device.idleUntil(() -> device.api.get("apid_drivers").size() == 1 && UrbanAirshipHelper.getTags().size() == 2);

        IdProvider ids = Device.app().getIdProvider();
        // These ids come from the server's answer for this cedula, not from the form.
        assertEquals("7", ids.getDriverId());
        assertEquals("21", ids.getTaxiId());
        assertEquals("1020304050", ids.getDriverCedula());
        assertEquals(ServiceListActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        JsonObject apid = device.api.get("apid_drivers").get(0).getAsJsonObject();
        assertEquals(UrbanAirshipHelper.getApid(), apid.get("value").getAsString());
        assertEquals("7", apid.get("driver_id").getAsString());
        assertEquals(new HashSet<String>(Arrays.asList("Taxis Verdes", "Teleclub")), UrbanAirshipHelper.getTags());

        // The first screen is stopped before a new one is built, which checks that the credentials
        // were kept in storage and read back into the form.
        screen.pause().stop();
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals("1020304050", text(again, R.id.txtLogin).getText().toString());
        assertEquals("clave7", text(again, R.id.txtPassword).getText().toString());
    }

    @Test
    public void aWrongPasswordStoresNothing() throws Exception {
        AuthActivity auth = login("1020304050", "clave8");
        // The message is filled in only after the server answers, so the wait ends once the field
        // is no longer empty.
        Device.idleUntil(() -> text(auth, R.id.txtMessages).length() > 0);

        assertEquals(auth.getString(R.string.auth_message_auth_failed), text(auth, R.id.txtMessages).getText().toString());
        assertFalse(Device.app().getIdProvider().isAuthenticated());
        assertNull(new AuthStorage(auth).getUsername());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void aServerOutOfReachIsToldAsNoConnection() throws Exception {
        // With the server stopped, the request cannot connect; that failure shows as a toast and
        // leaves the message field empty, unlike a rejected password.
        device.api.stop();
        AuthActivity auth = login("1020304050", "clave7");
        Device.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(auth.getString(R.string.auth_message_no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, text(auth, R.id.txtMessages).length());
        assertFalse(Device.app().getIdProvider().isAuthenticated());
        assertNull(new AuthStorage(auth).getUsername());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void aFieldOfOneCharacterSendsNothing() throws Exception {
        AuthActivity auth = login("1020304050", "c");

        // Checked with no wait, because the field-length check happens on the click itself, before
        // any request.
        assertEquals(auth.getString(R.string.auth_message_incorrect_fields), text(auth, R.id.txtMessages).getText().toString());
        // The pause leaves time for a request that should not come, so the empty route list below
        // means something.
        Thread.sleep(500);
        assertTrue(device.api.routes().isEmpty());
    }

    @Test
    public void goingOnWithoutLoginOpensTheServiceList() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.no_login_button).performClick();

        assertEquals(ServiceListActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }
}
