/*
 * Checks app start-up under Robolectric. The application exposes a request manager and starts its
 * three background services in a fixed order. Its launcher intent opens the login screen with the
 * expected button and title text.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.priravan.taxista.services.CleanupService;
import com.priravan.taxista.services.SubscriberService;
import com.priravan.taxista.services.YipiexProtocolService;
import com.priravan.taxista.ui.AuthActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public Device device = new Device();

    @Test
    public void appStartsItsServicesAndOpensTheLoginScreen() throws Exception {
        App app = Device.app();
        assertNotNull(app.getRequestManagerProvider());
        // Each getNextStartedService call consumes one recorded start in order, so these three
        // assertions also check the start order.
        assertEquals(YipiexProtocolService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(CleanupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(SubscriberService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The launcher intent comes from the manifest, so this checks which activity is declared
        // as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AuthActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the layout is inflated before the views are
        // looked up.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, launch).setup().get();
        assertEquals("Ingresar", ((Button) auth.findViewById(R.id.sign_in_button)).getText().toString());
        assertEquals("Taxista", ((TextView) auth.findViewById(R.id.textView3)).getText().toString());
    }
}
