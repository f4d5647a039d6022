/*
 * Reads, updates and rating-notifies Service records through a SpiceManager bound to
 * ServiceRestService. Each public call builds a ServiceSpiceRequest subclass, gives it this
 * manager's ServicesApi client through setService, and queues it with the caller's listener.
 * RoboSpice later runs loadDataFromNetwork, which makes the blocking Retrofit call. initialize
 * starts the SpiceManager with a context if it is not already running.
 */
package com.priravan.taxista.models.rest;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.ApiHelper;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.Service;

public class ServiceRequestManager extends RequestManager<Service, ServicesApi> {

    /**
     * Client built once for serverUrl and shared by the show, update and notifyRating requests.
     */
    private ServicesApi client;

    public ServiceRequestManager(String serverUrl) {
        super(initSpiceManager(), getRequestFactory(serverUrl));
        client = ApiHelper.create(ServicesApi.class, serverUrl);
    }

    private static RequestFactory<Service, ServicesApi> getRequestFactory(String serverUrl) {
        return new RequestFactory<Service, ServicesApi>(Service.class, ServicesApi.class, serverUrl);
    }

    private static SpiceManager initSpiceManager() {
        return new SpiceManager(ServiceRestService.class);
    }

    @Override
    public void show(RequestListener<Service> requestListener, String id) {
        RequestShow show = new RequestShow(id);
        show.setService(client);
        manager.execute(show, requestListener);
    }

    /**
     * Static, so it holds no reference to the enclosing manager; the id is stored here and used
     * only when loadDataFromNetwork runs.
     */
    static public class RequestShow extends ServiceSpiceRequest<Service> {

        private String serviceId;

        public RequestShow(String serviceId) {
            super(Service.class);
            this.serviceId = serviceId;
        }

        @Override
        public Service loadDataFromNetwork() throws Exception {
            return getService().show(serviceId);
        }
    }

    @Override
    public void update(RequestListener<Service> requestListener, String id, Service data) {
        RequestUpdate request = new RequestUpdate(id, data);
        request.setService(client);
        manager.execute(request, requestListener);
    }

    /**
     * Binds the Retrofit interface to ServicesApi, so each subclass only names its result class:
     * Service for show and update, Object for notifyRating.
     */
    static abstract class ServiceSpiceRequest<T> extends RetrofitSpiceRequest<T, ServicesApi> {
        public ServiceSpiceRequest(Class<T> clazz) {
            super(clazz, ServicesApi.class);
        }
    }

    public static class RequestUpdate extends ServiceSpiceRequest<Service> {

        private String serviceId;
        private Service data;

        public RequestUpdate(String serviceId, Service data) {
            super(Service.class);
            this.serviceId = serviceId;
            this.data = data;
        }

        @Override
        public Service loadDataFromNetwork() throws Exception {
            return getService().update(serviceId, data);
        }
    }

    /**
     * Posts to the service's notify_rating endpoint with no body; the listener receives the
     * response as a plain Object.
     */
    public void notifyRating(RequestListener<Object> requestListener, String id) {
        RequestNotifyRating request = new RequestNotifyRating(id);
        request.setService(client);
        getSpiceManager().execute(request, requestListener);
    }

    static public class RequestNotifyRating extends ServiceSpiceRequest<Object> {

        private String serviceId;

        public RequestNotifyRating(String serviceId) {
            super(Object.class);
            this.serviceId = serviceId;
        }

        @Override
        public Object loadDataFromNetwork() throws Exception {
            return getService().notifyRating(serviceId);
        }
    }

    /**
     * start binds the SpiceManager to its service using context; the isStarted check keeps a
     * second call from starting it again.
     */
    public void initialize(Context context) {
        if (!manager.isStarted()) {
            manager.start(context);
        }
    }

}
