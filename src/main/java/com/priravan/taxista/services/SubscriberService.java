/*
 * Listens on a RabbitMQ channel through RabbitReaderService and treats each message as a service
 * id to fetch from the server. The connection callbacks start and stop the shared service request
 * manager's SpiceManager, so fetches run while the broker connection is up. The service is also
 * its own RequestListener. A fetched service becomes a DefaultService only when the id provider
 * reports an authenticated taxi. The request manager and the id provider are taken from the App on
 * every call.
 */
package com.priravan.taxista.services;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.priravan.rabbitpusher.services.RabbitReaderService;
import com.priravan.taxista.App;
import com.priravan.taxista.Config;
import com.priravan.taxista.helpers.Log;
import com.priravan.taxista.models.DefaultService;
import com.priravan.taxista.models.IdProvider;
import com.priravan.taxista.models.Service;
import com.priravan.taxista.models.rest.ServiceRequestManager;

public class SubscriberService extends RabbitReaderService implements  RequestListener<Service>{

    @Override
    public void onConnectionSuccessful() {
        System.out.println("connected successfuly to rabbit");
        ServiceRequestManager srm = getServiceRequestManager();
        // The SpiceManager is started with the application context when the connection comes up;
        // onConnectionLost asks it to stop.
        srm.getSpiceManager().start(getApplicationContext());
        Toast.makeText(getApplicationContext(), "connection started", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionLost() {
        ServiceRequestManager srm = getServiceRequestManager();
        srm.getSpiceManager().shouldStop();
        Toast.makeText(getApplicationContext(), "connection lost", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageReceived(String message) {
        // The whole message body is taken as the service id. This service is the listener, so
        // results arrive in onRequestSuccess and onRequestFailure.
        getServiceRequestManager().show(this, message);
        Log.d(SubscriberService.class, message);
    }

    @Override
    public String getChannelName() {
        // Name of the channel the reader subscribes to.
        return "com.priravan.taxista";
    }

    @Override
    public String getHostName() {
        // The broker host is read from Config each time it is asked for.
        return Config.getRabbitServer();
    }

    @Override
    public boolean running() {
        return true;
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // The failure is only logged and the message is not fetched again.
        Log.e(getClass(),"Error al obtener el servicio del servidor");

    }

    @Override
    public void onRequestSuccess(Service servicio) {
        // Null results, and results that arrive while the taxi is not authenticated, are dropped.
        // Otherwise a DefaultService is built with the taxi id, and no reference to it is kept
        // here.
        if (servicio != null) {
            IdProvider idProv = getIdProvider();
            if (idProv.isAuthenticated()) {
                String taxiId = idProv.getTaxiId();
                new DefaultService(servicio, getServiceRequestManager(), taxiId);
                Log.d(getClass(),"llego el servicio");
            }
        }
    }

    private ServiceRequestManager getServiceRequestManager() {
        return getApp().getRequestManagerProvider().getServiceRequestManager();
    }

    private IdProvider getIdProvider() {
        return getApp().getIdProvider();
    }

    private App getApp() {
        // The cast requires the application object to be an App.
        return (App) getApplication();
    }

    public static Intent getIntent (Context context) {
        return new Intent(context, SubscriberService.class);
    }



}
