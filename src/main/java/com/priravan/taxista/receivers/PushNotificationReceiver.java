/*
 * Handles push broadcasts whose action is the push-received action; a key in the extras decides
 * whether the push announces a new service or a saved state change. In both cases the service id
 * from the extras is loaded through the service request manager. A new service is wrapped in a
 * DefaultService only when it arrives in the pending state, and a changed one is wrapped and put
 * into the shared TaxiServiceList. The context, id provider and request manager are kept in fields
 * so the asynchronous listeners can use them after onReceive returns.
 */
package com.priravan.taxista.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.otto.Bus;
import com.priravan.taxista.App;
import com.priravan.taxista.models.DefaultService;
import com.priravan.taxista.models.IdProvider;
import com.priravan.taxista.models.Service;
import com.priravan.taxista.models.State;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.events.SingleThreadEventBus;
import com.priravan.taxista.models.rest.ServiceRequestManager;

import java.util.Set;

public class PushNotificationReceiver extends BroadcastReceiver {
    /**
     * These action names are matched as keys of the extras, not against the intent's action.
     */
    public static final String ACTION_NEW_SERVICE    = "com.priravan.taxista.new_service";
    public static final String ACTION_SERVICE_SAVED  = "com.priravan.taxista.state_changed";
    static final String LOG_TAG = "PushNotificationReceiver";
    public static final String EXTRA_SERVICE_ID = "service_id";
    /**
     * Assigned in onReceive; getApp and the listeners depend on it, so they must not run before
     * onReceive.
     */
    private Context context;
    private ServiceRequestManager reqManager;
    private IdProvider idProvider;
    private Bus bus = SingleThreadEventBus.get();

    @Override
    public void onReceive(Context c, Intent intent) {
        bus.register(this);
        Log.d(LOG_TAG, "service arrived:" + intent);
        context = c;
        idProvider = getApp().getIdProvider();
        reqManager = getApp().getRequestManagerProvider().getServiceRequestManager();
        // The manager is initialized with the receiver's context before any show call is issued.
        reqManager.initialize(context);
        Set<String> keys = intent.getExtras().keySet();
        if ("com.urbanairship.push.PUSH_RECEIVED".equals(intent.getAction())) {
            // The new-service key is checked first, so it wins when both keys are present.
            if (keys.contains(ACTION_NEW_SERVICE)) {
                String id = intent.getStringExtra(EXTRA_SERVICE_ID);
                onNewService(id);
            } else if (keys.contains(ACTION_SERVICE_SAVED)){
                String id = intent.getStringExtra(EXTRA_SERVICE_ID);
                onServiceChange(id);
            }
        }

        bus.unregister(this);
    }

    /**
     * Only a state equal to the cancelado name has an effect: the service is found by id in the
     * shared list and asked to cancel. An unknown id or any other state does nothing.
     */
    public void onServiceStateChanged(String serviceId, String state) {
        if (state.equals(State.cancelado.toString())) {
            TaxiService service = TaxiServiceList.get().find(serviceId);

            if (service != null)
                service.attempCancel();
        }

    }

    public App getApp() {
        return (App) context.getApplicationContext();
    }

    public void onNewService(final String serviceId) {
        reqManager.show(
                new RequestListener<Service>() {
                    @Override
                    public void onRequestSuccess(Service res) {
                        // A null result, or any state other than pendiente, is ignored; otherwise
                        // a DefaultService is built with the request manager and the taxi id, and
                        // its date is logged.
                        if (res != null && State.pendiente.toString().equals(res.getState())) {
                            DefaultService service = new DefaultService(res, reqManager, idProvider.getTaxiId());

                            Log.d("ServiceCreate", "date: " + service.getDate());
                        }

                    }

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        // A failure is only logged and the request is not retried.
                        Log.e(LOG_TAG, "service failed to load:" + serviceId, e);
                    }
                }
                , serviceId
        );
    }

    public void onServiceChange(final String serviceId) {
        reqManager.show(
                new RequestListener<Service>() {
                    @Override
                    public void onRequestSuccess(Service s) {
                        // Any loaded service, whatever its state, is wrapped and stored in the
                        // shared list under serviceId.
                        DefaultService service = new DefaultService(s, reqManager, idProvider.getTaxiId());
                        TaxiServiceList.get().update(serviceId, service);
                    }

                    @Override
                    public void onRequestFailure(SpiceException e) {
                        Log.e(LOG_TAG, "service failed to load:" + serviceId, e);
                    }
                }
                , serviceId
        );
    }

}
