/*
 * Looks up users and sends user notifications through a RoboSpice SpiceManager bound to
 * UserRestService, using Retrofit requests that call a UsersApi client built for the given server
 * URL. Each public method builds a request object, gives it the shared client and passes it to the
 * SpiceManager, which reports the result to the caller's listener. Lookups are cached under a
 * per-user key and notifications are not.
 */
package com.priravan.taxista.models.rest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.ApiHelper;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.User;

public class UsersRequestManager extends RequestManager<User, UsersApi> {
    /**
     * Retrofit client shared by every request this manager creates; each request gets it through
     * setService before it runs, because the requests reach the API through getService.
     */
    private UsersApi client;

    public UsersRequestManager(String serverUrl) {
        super(initSpiceManager(), getRequestFactory(serverUrl));
        client = ApiHelper.create(UsersApi.class,serverUrl);
    }

    /**
     * Static so it can be called inside the super(...) call, before the instance exists.
     */
    private static SpiceManager initSpiceManager() {
        return new SpiceManager(UserRestService.class);
    }

    private static RequestFactory<User, UsersApi> getRequestFactory(String serverUrl) {
        return new RequestFactory<User, UsersApi>(User.class, UsersApi.class, serverUrl);
    }

    @Override
    public void show(RequestListener<User> requestListener, String id) {
        RequestShow request = new RequestShow(id);
        request.setService(client);
        // The cache lifetime is 24*60*60*1000 ms = 86,400,000 ms, one day, so a cached detail for
        // the same id that is younger than a day can be served without a network call.
        getSpiceManager().execute(request, request.createCacheKey(), 24*60*60*1000L, requestListener);
    }

    public void notifyUser(RequestListener<Object> requestListener, String id, String message) {
        RequestNotifyUser request = new RequestNotifyUser(id, message);
        request.setService(client);
        // No cache key is passed, so each send goes to the network and nothing is cached.
        getSpiceManager().execute(request, requestListener);
    }

    /**
     * Base class for the requests here; it fixes the service interface to UsersApi, so subclasses
     * only give their result class.
     */
    static abstract class UserSpiceRequest<T> extends RetrofitSpiceRequest<T, UsersApi> {
        public UserSpiceRequest(Class<T> clazz) {
            super(clazz, UsersApi.class);
        }
    }

    public static class RequestNotifyUser extends  UserSpiceRequest <Object> {
        private String userId;
        private String message;

        public RequestNotifyUser(String userId, String message) {
            super(Object.class);
            this.userId = userId;
            this.message = message;
        }

        @Override
        public Object loadDataFromNetwork() throws Exception {
            return getService().sendNotification(userId, message);
        }
    }


    public static class RequestShow extends UserSpiceRequest<User> {
        private String userId;

        public RequestShow(String userId) {
            super(User.class);
            this.userId = userId;
        }

        public String createCacheKey() {
            // For id "42" the key is "userDetail.42", so different users never share a cache
            // entry.
            return "userDetail."+userId;
        }

        @Override
        public User loadDataFromNetwork() throws Exception {
            return getService().show(userId);
        }
    }

}
