/*
 * Runs driver login through a SpiceManager bound to DriverRestService. auth wraps the username and
 * password in a RequestDriverAuth and queues it on the inherited manager with the caller's
 * listener. When RoboSpice runs the request, loadDataFromNetwork calls DriversApi.auth, and the
 * returned Driver or the failure reaches the listener.
 */
package com.priravan.taxista.models.rest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.Driver;

public class DriverRequestManager extends RequestManager<Driver, DriversApi> {

    public DriverRequestManager(String serverUrl) {
        super(initSpiceManager(), getRequestFactory(serverUrl));
    }

    /**
     * Static, like getRequestFactory, so both can be evaluated in the super(...) call before the
     * instance exists.
     */
    private static SpiceManager initSpiceManager() {
        return new SpiceManager(DriverRestService.class);
    }

    private static RequestFactory<Driver, DriversApi> getRequestFactory(String serverUrl) {
        return new RequestFactory<Driver, DriversApi>(Driver.class, DriversApi.class, serverUrl);
    }

    public void auth(String username, String password, RequestListener<Driver> cb) {
        RequestDriverAuth request = new RequestDriverAuth(username, password);
        manager.execute(request, cb);
    }

    /**
     * Static nested class, so it holds no reference to the enclosing manager; the getters expose
     * the stored credentials.
     */
    public static class RequestDriverAuth extends RetrofitSpiceRequest<Driver, DriversApi> {
        private String username;
        private String password;

        public RequestDriverAuth(String username, String password) {
            super(Driver.class, DriversApi.class);
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        @Override
        public Driver loadDataFromNetwork() throws Exception {
            return getService().auth(username, password);
        }
    }

}
