/*
 * Service whose data comes from the app's server as a Service object and goes back through
 * ServiceRequestManager. The constructor copies the DTO fields, attaches the shared bus and posts
 * a create event, so building one is enough to announce it. Confirmation sends the new state and,
 * on a reply, copies the reply back and posts an update. Completion with a matching code sends the
 * completed state and posts a destroy event. State is kept as the State enum, and getDTO turns it
 * back into its name string.
 */
package com.priravan.taxista.models;

import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.priravan.roborest.helpers.VoidListener;
import com.priravan.taxista.models.events.AuthFailedEvent;
import com.priravan.taxista.models.events.ServiceUpdateErrorEvent;
import com.priravan.taxista.models.events.SingleThreadEventBus;
import com.priravan.taxista.models.rest.ServiceRequestManager;

import java.util.Date;

/**
 * Service backed by the app's own server.
 */
public class DefaultService extends TaxiService {
    private ServiceRequestManager reqManager;
    private String userId;
    private String taxiId;
    private String serviceType;
    private State state;

    public DefaultService(Service service, ServiceRequestManager reqManager, String taxiId) {
        this.isBusRegistered = false;
        this.date = new Date();
        this.reqManager = reqManager;
        this.provider = "priravan";
        this.taxiId = taxiId;
        // Attributes are set before the bus and the create event, so subscribers see a filled-in
        // model.
        setAttributes(service);
        setEventBus(SingleThreadEventBus.get());
        postCreateEvent();
    }

    private void setAttributes(Service service) {
        address = service.getAddress();
        crossroad = service.getCrossroad();
        id = service.getId();
        latitude = service.getLatitude();
        longitude = service.getLongitude();
        // The server's state string must be exactly a State constant name; anything else makes
        // valueOf throw.
        state = State.valueOf(service.getState());
        tip = service.getTip();
        verificationCode = service.getVerificationCode();
        userId = service.getUserId();
        serviceType = service.getServiceType();
    }

    @Override
    public boolean isPending() {
        // compareTo returns 0 only for the same constant, so this is an equality test.
        return state.compareTo(State.pendiente) == 0;
    }

    @Override
    public boolean isConfirmed() {
        return state.compareTo(State.confirmado) == 0;
    }

    @Override
    public String getProvider() {
        return "priravan";
    }

    /**
     * Confirms the service.
     *
     */
    @Override
    public void attemptConfirmation() {
        // Without a taxi id the driver is treated as not signed in, and an auth failure event is
        // posted instead of a request.
        if (taxiId != null) {
            Service service = getDTO();
            service.setState(State.confirmado.toString());

            reqManager.update(new RequestListener<Service>() {
                @Override
                public void onRequestSuccess(Service s) {
                    // A null reply counts as an error, the same as a failed request.
                    if (s == null) {
                        bus.post(new ServiceUpdateErrorEvent());
                    } else {
                        // The server's copy replaces the local fields before the update event, so
                        // listeners see its state.
                        setAttributes(s);
                        postUpdateEvent();
                    }
                }

                @Override
                public void onRequestFailure(SpiceException e) {
                    bus.post(new ServiceUpdateErrorEvent());
                }
            }, service.getId(), service);
        } else {
            bus.post(new AuthFailedEvent());
            Log.e("no authenticated", "cannot confirm service because not authenticated");
        }
    }

    @Override
    public void attempCancel() {
        // Local state is set before the shared cancel logic runs.
        state = State.cancelado;
        super.attempCancel();
    }

    /**
     * Get's the data transfer object in order to send this service to the server
     */
    public Service getDTO() {
        return new Service(id, taxiId, verificationCode, address, serviceType, latitude, longitude, state.toString(), tip, crossroad, userId);
    }

    /**
     * Completes the service if the code matches its verification code, sends it to the server
     * and posts a destroy event.
     *
     */
    @Override
    public void attemptCompletion(String code) {
        // The code must not be null. A wrong code does nothing: no event and no request.
        if (code.equals(verificationCode)) {
            state = State.cumplido;
            Service service = getDTO();
            service.setState(State.cumplido.toString());
            // The request result is ignored; the destroy event is posted without waiting for it.
            reqManager.update(new VoidListener(), getDTO().getId(), service);
            postDestroyEvent();
        }
    }

    @Override
    public void attemptCompletion() {
        // Only the rating notice is sent here; state is not changed.
        Service service = getDTO();
        reqManager.notifyRating(new VoidListener<>(), service.getId());
    }


    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getServiceType() {
        return serviceType;
    }

    @Override
    public boolean isCanceled() {
        return state.compareTo(State.cancelado) == 0;
    }
}
