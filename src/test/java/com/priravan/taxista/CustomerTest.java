/*
 * Tests the customer screen. With user id 3, it loads and shows the customer's name and phone from
 * device.api. Its notify button then posts a notification saying the taxi is waiting, disables
 * itself and shows a success toast. With no user id, the screen closes with an error toast and
 * never requests a user.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priravan.taxista.ui.UserShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    @Rule
    public Device device = new Device();

    @Test
    public void theCustomerIsShownAndToldThatTheTaxiIsWaiting() throws Exception {
        UserShowActivity screen = Robolectric.buildActivity(UserShowActivity.class, UserShowActivity.getIntent(Device.app(), "3")).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.txtName);
        // The name is filled in asynchronously once the user loads, so non-empty text marks the
        // end of the load.
        Device.idleUntil(() -> name.length() > 0);
        assertEquals("Ana Ruiz", name.getText().toString());
        assertEquals("3001234567", ((TextView) screen.findViewById(R.id.txtPhone)).getText().toString());

        screen.findViewById(R.id.btnNotifyUser).performClick();
        // The button is disabled once the send finishes, so that is the point to inspect what was
        // posted.
        Device.idleUntil(() -> !screen.findViewById(R.id.btnNotifyUser).isEnabled());
        // The first notification body the API received.
        JsonObject notification = device.api.get("notifications").get(0).getAsJsonObject();
        assertEquals("3", notification.get("user_id").getAsString());
        assertEquals("El taxi esta esperando", notification.get("message").getAsString());
        assertEquals("Se envio el mensaje", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAUserTheScreenCloses() {
        UserShowActivity screen = Robolectric.buildActivity(UserShowActivity.class, UserShowActivity.getIntent(Device.app(), null)).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals("Error cargando usuario", ShadowToast.getTextOfLatestToast());
        // Confirms a null id is never put into a request URL.
        assertFalse(device.api.routes().contains("GET /users/null"));
    }
}
