/*
 * Drives the voucher screen, ValidateTokenActivity, against the Device rule's api server. Each
 * test logs a driver in, either through AuthActivity or directly through the id provider's auth,
 * then opens the screen and waits for its company list. It fills in the token and price, clicks
 * send, and waits through Device.idleUntil. It then checks the dialog shown, the send button, and
 * the routes and collections the server recorded. Without a logged-in driver the screen closes
 * itself.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.priravan.taxista.helpers.UrbanAirshipHelper;
import com.priravan.taxista.ui.AuthActivity;
import com.priravan.taxista.ui.ValidateTokenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    /**
     * device.api gives the assertions the requests served (routes) and the stored collections
     * (get).
     */
    @Rule
    public Device device = new Device();

    private ValidateTokenActivity openWithCompanies() throws Exception {
        ValidateTokenActivity screen = Robolectric.buildActivity(ValidateTokenActivity.class).setup().get();
        Spinner companies = (Spinner) screen.findViewById(R.id.spinnerCompanies);
        // The spinner fills in asynchronously. Reaching two entries is taken as the sign that the
        // company list has loaded.
        Device.idleUntil(() -> companies.getCount() == 2);
        return screen;
    }

    private void send(ValidateTokenActivity screen, String token, String price) throws Exception {
        ((TextView) screen.findViewById(R.id.editTextToken)).setText(token);
        ((TextView) screen.findViewById(R.id.editTextTokenPrice)).setText(price);
        screen.findViewById(R.id.btnSendToken).performClick();
        // The wait ends as soon as the latest dialog is not a ProgressDialog. That includes null,
        // where no dialog has been shown yet.
        Device.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    private static String shownMessage() {
        // Assumes the latest dialog is an AlertDialog with a message set.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aLoggedInDriverValidatesAVoucherOfHisCompany() throws Exception {
        // Logs in through the sign-in screen itself, unlike the other tests, which call the id
        // provider.
        ActivityController<AuthActivity> login = Robolectric.buildActivity(AuthActivity.class).setup();
        ((TextView) login.get().findViewById(R.id.txtLogin)).setText("1020304050");
        ((TextView) login.get().findViewById(R.id.txtPassword)).setText("clave7");
        login.get().findViewById(R.id.sign_in_button).performClick();
        // Login is treated as finished once two push tags have been set.
        Device.idleUntil(() -> UrbanAirshipHelper.getTags().size() == 2);
        // The login screen is paused and stopped before the voucher screen opens.
        login.pause().stop();

        // The second load of the driver's companies comes from RoboSpice's cache.
        ValidateTokenActivity screen = openWithCompanies();
        // Counting the route, not just checking that it is present, is what shows that the second
        // load never reached the server.
        assertEquals(1, Collections.frequency(device.api.routes(), "GET /drivers/7/companies"));
        assertEquals("Taxis Verdes", ((Spinner) screen.findViewById(R.id.spinnerCompanies)).getItemAtPosition(0));

        send(screen, "TV-5501", "15000");
        assertEquals(screen.getString(R.string.message_token_success), shownMessage());
        // After a success the send button stays disabled. After a refusal, in the next test, it
        // stays enabled.
        assertFalse(screen.findViewById(R.id.btnSendToken).isEnabled());
        // The price typed on screen is what the server stored on the token.
        assertEquals("15000", device.api.get("tokens").get(0).getAsJsonObject().get("price").getAsString());
    }

    @Test
    public void anUnknownVoucherIsRefused() throws Exception {
        // Logs in driver 7 directly, without AuthActivity.
        Device.app().getIdProvider().auth("1020304050", "21", "7", Device.app());
        ValidateTokenActivity screen = openWithCompanies();

        send(screen, "TV-0000", "15000");
        assertEquals(screen.getString(R.string.message_token_error), shownMessage());
        assertTrue(screen.findViewById(R.id.btnSendToken).isEnabled());
        // A refused voucher must not lead to a token update.
        assertFalse(device.api.routes().contains("PUT /tokens/5"));
    }

    @Test
    public void nothingIsSentWithoutATokenOrACompany() throws Exception {
        Device.app().getIdProvider().auth("1020304050", "21", "7", Device.app());
        ActivityController<ValidateTokenActivity> blank = Robolectric.buildActivity(ValidateTokenActivity.class).setup();
        Device.idleUntil(() -> ((Spinner) blank.get().findViewById(R.id.spinnerCompanies)).getCount() == 2);
        ((TextView) blank.get().findViewById(R.id.editTextToken)).setText(" ");
        blank.get().findViewById(R.id.btnSendToken).performClick();
        blank.pause().stop();

        // This driver works for no company.
        Device.app().getIdProvider().auth("1030405060", "22", "8", Device.app());
        ValidateTokenActivity screen = Robolectric.buildActivity(ValidateTokenActivity.class).setup().get();
        // A driver with no companies never fills the spinner to two entries, so the wait is on the
        // request itself.
        Device.idleUntil(() -> device.api.routes().contains("GET /drivers/8/companies"));
        ((TextView) screen.findViewById(R.id.editTextToken)).setText("TV-5501");
        screen.findViewById(R.id.btnSendToken).performClick();
        // Gives any background request time to start before the final idle, so one that was sent
        // would appear in routes.
        Thread.sleep(500);
        Device.idleUntil(() -> true);

        // Covers both clicks: neither the blank token nor the driver without a company led to a
        // validation request.
        assertFalse(device.api.routes().contains("GET /tokens/validate"));
    }

    @Test
    public void aDriverWhoIsNotLoggedInIsSentAway() {
        // Nothing logs a driver in before this screen opens.
        ValidateTokenActivity screen = Robolectric.buildActivity(ValidateTokenActivity.class).setup().get();

        // The screen finishes during setup and shows a toast saying why.
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.message_not_authenticated), ShadowToast.getTextOfLatestToast());
    }
}
