/*
 * Fetches single Taxi records through a SpiceManager bound to TaxiRestService. show wraps the id
 * in a RequestShow and executes it with the caller's listener. RoboSpice then calls
 * loadDataFromNetwork, which asks TaxisApi.show for the taxi.
 */
package com.priravan.taxista.models.rest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.Taxi;

public class TaxisRequestManager extends RequestManager<Taxi, TaxisApi> {

    public TaxisRequestManager(String serverUrl) {
        super(initSpiceManager(), getRequestFactory(serverUrl));
    }

    private static SpiceManager initSpiceManager() {
        return new SpiceManager(TaxiRestService.class);
    }

    /**
     * Static so it can be evaluated inside super(...) before the instance exists.
     */
    private static RequestFactory<Taxi, TaxisApi> getRequestFactory(String serverUrl) {
        return new RequestFactory<Taxi, TaxisApi>(Taxi.class, TaxisApi.class, serverUrl);
    }

    /**
     * Static request that keeps the taxi id until RoboSpice runs it in its service.
     */
    public static class RequestShow extends RetrofitSpiceRequest<Taxi, TaxisApi> {
        private String taxiId;

        public RequestShow(String taxiId) {
            super(Taxi.class, TaxisApi.class);
            this.taxiId = taxiId;
        }

        @Override
        public Taxi loadDataFromNetwork() throws Exception {
            return getService().show(taxiId);
        }
    }

    @Override
    public void show(RequestListener<Taxi> requestListener, String id) {
        RequestShow showRequest = new RequestShow(id);
        getSpiceManager().execute(showRequest, requestListener);
    }

}
