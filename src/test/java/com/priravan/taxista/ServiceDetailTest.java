/*
 * Walks ServiceShowActivity through a service's life: shown as pending, confirmed, verified with
 * the customer's code, ignored or cancelled, plus the buttons that open other screens. show() logs
 * a driver in, pushes the service so that it enters TaxiServiceList, and opens the screen on it.
 * confirm() adds the confirm click, and verify() types a code into the ConfirmationDialog that the
 * same button opens once the service is confirmed. Each step waits on the list or drains the main
 * thread, because the server calls finish off that thread.
 */
package com.priravan.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.receivers.PushNotificationReceiver;
import com.priravan.taxista.ui.ConfirmationDialog;
import com.priravan.taxista.ui.ServiceShowActivity;
import com.priravan.taxista.ui.UserShowActivity;
import com.priravan.taxista.ui.ValidateTokenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
    @Rule
    public Device device = new Device();

    /**
     * Kept together with screen so that a test can recreate the activity and carry on with the new
     * instance.
     */
    private ActivityController<ServiceShowActivity> controller;
    private ServiceShowActivity screen;

    /**
     * A logged-in driver gets the service pushed and opens it.
     */
    private void show(String id) throws Exception {
        // Logs in with taxi "21", which the server's record is expected to carry after a confirm.
        Device.app().getIdProvider().auth("1020304050", "21", "7", Device.app());
        PushTest.push(PushNotificationReceiver.ACTION_NEW_SERVICE, id);
        Device.idleUntil(() -> TaxiServiceList.get().find(id) != null);
        controller = Robolectric.buildActivity(ServiceShowActivity.class, ServiceShowActivity.getIntent(Device.app(), id)).setup();
        screen = controller.get();
    }

    private void confirm(String id) throws Exception {
        show(id);
        // The same button confirms while the service is pending and verifies it afterwards.
        view(R.id.btnConfirmVerify).performClick();
        Device.idleUntil(() -> TaxiServiceList.get().find(id).isConfirmed());
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void verify(String code) throws Exception {
        view(R.id.btnConfirmVerify).performClick();
        ConfirmationDialog dialog = (ConfirmationDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main thread once so the answer to the code has been handled before the test
        // checks anything.
        Device.idleUntil(() -> true);
    }

    @Test
    public void aConfirmedServiceShowsItsAddressAndItsActions() throws Exception {
        show("101");
        // While the service is pending only the crossroad is shown; the full address appears once
        // it is confirmed.
        assertEquals("Avenida 68 con Calle 24", text(R.id.txtAddress));
        assertEquals("Confirmar", text(R.id.btnConfirmVerify));
        assertEquals("Ignorar", text(R.id.btnIgnoreCancel));
        assertFalse(view(R.id.btnWaze).isEnabled());
        assertFalse(view(R.id.btnShowUser).isEnabled());

        view(R.id.btnConfirmVerify).performClick();
        Device.idleUntil(() -> TaxiServiceList.get().find("101").isConfirmed());
        // The record at index 1 of the server's services is taken to be the one for 101.
        JsonObject onServer = device.api.get("services").get(1).getAsJsonObject();
        assertEquals("confirmado", onServer.get("state").getAsString());
        assertEquals("21", onServer.get("taxi_id").getAsString());
        assertEquals("Avenida 68 # 24-10", text(R.id.txtAddress));
        assertEquals("Verificar", text(R.id.btnConfirmVerify));
        assertEquals("Cancelar", text(R.id.btnIgnoreCancel));
        assertTrue(view(R.id.btnWaze).isEnabled());
        assertTrue(view(R.id.btnShowUser).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.btnVerifyToken).getVisibility());
        // Holding a confirmed service makes the driver unavailable.
        assertFalse(Device.app().getAppOptions().isAvaliable());
    }

    @Test
    public void aTurnedScreenStillConfirms() throws Exception {
        show("100");
        // recreate() destroys the activity and builds a new one, as turning the screen does; the
        // new screen must still reach the service.
        screen = controller.recreate().get();
        view(R.id.btnConfirmVerify).performClick();
        Device.idleUntil(() -> TaxiServiceList.get().find("100").isConfirmed());
        assertEquals("Verificar", text(R.id.btnConfirmVerify));
    }

    @Test
    public void aServiceAnotherTaxiHoldsCannotBeConfirmed() throws Exception {
        show("102");
        view(R.id.btnConfirmVerify).performClick();
        // A progress dialog shows while the request is out; once the latest dialog is something
        // else, the refusal has come back.
        Device.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Lo sentimos pero este servicio no puede ser confirmado", shadowOf(error).getMessage().toString());
        assertTrue(TaxiServiceList.get().find("102").isPending());
        // A refused confirm leaves both the service and the driver's availability unchanged.
        assertTrue(Device.app().getAppOptions().isAvaliable());
    }

    @Test
    public void ignoringAPendingServiceClosesIt() throws Exception {
        show("100");
        view(R.id.btnIgnoreCancel).performClick();

        assertTrue(screen.isFinishing());
        // Ignoring only closes the screen; the service stays in the list.
        assertNotNull(TaxiServiceList.get().find("100"));
    }

    @Test
    public void theRightCodeCompletesTheService() throws Exception {
        confirm("100");
        // "43 21" is the code the test expects for service 100; completing the service sends a
        // rating and drops it from the list.
        verify("43 21");
        Device.idleUntil(() -> device.api.get("ratings").size() == 1);

        assertEquals("100", device.api.get("ratings").get(0).getAsJsonObject().get("service_id").getAsString());
        assertNull(TaxiServiceList.get().find("100"));
        assertTrue(Device.app().getAppOptions().isAvaliable());
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.text_verification_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        confirm("100");
        verify("1234");

        assertEquals(screen.getString(R.string.text_verification_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(TaxiServiceList.get().find("100").isConfirmed());
        assertFalse(Device.app().getAppOptions().isAvaliable());
        assertTrue(device.api.get("ratings").isEmpty());
    }

    @Test
    public void cancellingAConfirmedServiceFreesTheDriver() throws Exception {
        confirm("100");
        view(R.id.btnIgnoreCancel).performClick();

        // Cancelling, unlike ignoring, removes the service and makes the driver available again.
        assertNull(TaxiServiceList.get().find("100"));
        assertTrue(Device.app().getAppOptions().isAvaliable());
    }

    @Test
    public void theCustomerNavigationAndVoucherButtonsOpenTheirScreens() throws Exception {
        confirm("100");
        view(R.id.btnShowUser).performClick();
        // Device.started skips other started activities until it finds one of the given type, so
        // this check does not depend on what else was opened.
        assertEquals("3", Device.started(UserShowActivity.class).getStringExtra(UserShowActivity.EXTRA_USER_ID));

        view(R.id.btnWaze).performClick();
        Intent waze = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, waze.getAction());
        // The link carries the service's coordinates and asks Waze to start navigating.
        assertEquals("waze://?ll=4.6321,-74.0653&navigate=yes", waze.getDataString());

        // A voucher service; its customer called from a phone line and has no user.
        confirm("101");
        // confirm("101") went through show(), which replaced screen and controller, so these
        // clicks go to the screen for 101.
        view(R.id.btnVerifyToken).performClick();
        assertNotNull(Device.started(ValidateTokenActivity.class));
        view(R.id.btnShowUser).performClick();
        // Device.started returns null here because it used up every started activity and none was
        // a UserShowActivity; the toast explains why.
        assertNull(Device.started(UserShowActivity.class));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No hay usuario registrado"));
    }
}
