/*
 * Queues create and show calls for ApidDriver records through a RoboSpice SpiceManager bound to
 * ApidDriverRestService. The constructor builds that manager and a RequestFactory for the base
 * class, then keeps its own ApidDriversApi client. Each public call wraps its arguments in a
 * static request class, hands it that client through setService, and executes it with the caller's
 * listener. RoboSpice later runs the request's loadDataFromNetwork, which makes the blocking
 * Retrofit call.
 */
package com.priravan.taxista.models.rest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.ApiHelper;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.ApidDriver;

public class ApidDriversRequestManager extends RequestManager<ApidDriver, ApidDriversApi> {

    /**
     * Retrofit client for serverUrl, set on both the create and the show requests.
     */
    private ApidDriversApi client;

    public ApidDriversRequestManager(String serverUrl) {
        super(initSpiceManager(), getRequestFactory(serverUrl));
        client = ApiHelper.create(ApidDriversApi.class, serverUrl);
    }

    /**
     * Static so it can be called inside the super(...) argument list, where instance methods are
     * not allowed.
     */
    private static RequestFactory<ApidDriver, ApidDriversApi> getRequestFactory(String serverUrl) {
        return new RequestFactory<ApidDriver, ApidDriversApi>(ApidDriver.class, ApidDriversApi.class, serverUrl);
    }

    private static SpiceManager initSpiceManager() {
        return new SpiceManager(ApidDriverRestService.class);
    }

    @Override
    public void create(RequestListener<ApidDriver> requestListener, ApidDriver data) {
        RequestCreate request = new RequestCreate(data);
        request.setService(client);
        // RoboSpice delivers the returned ApidDriver, or the failure, to requestListener.
        getSpiceManager().execute(request, requestListener);
    }

    static public class RequestCreate extends RetrofitSpiceRequest<ApidDriver, ApidDriversApi> {

        private ApidDriver data;

        public RequestCreate(ApidDriver data) {
            super(ApidDriver.class, ApidDriversApi.class);
            this.data = data;
        }

        @Override
        public ApidDriver loadDataFromNetwork() throws Exception {
            return getService().create(data);
        }
    }

    @Override
    public void show(RequestListener<ApidDriver> requestListener, String id) {
        RequestShow show = new RequestShow(id);
        show.setService(client);
        manager.execute(show, requestListener);
    }

    static public class RequestShow extends RetrofitSpiceRequest<ApidDriver, ApidDriversApi> {

        private String apidDriverId;

        public RequestShow(String apidDriverId) {
            super(ApidDriver.class, ApidDriversApi.class);
            this.apidDriverId = apidDriverId;
        }

        @Override
        public ApidDriver loadDataFromNetwork() throws Exception {
            return getService().show(apidDriverId);
        }
    }

}
