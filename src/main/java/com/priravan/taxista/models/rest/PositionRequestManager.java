/*
 * Posts Position records through a SpiceManager bound to PositionRestService. The constructor
 * builds that manager and a RequestFactory for the base class, and keeps its own PositionsApi
 * client. create wraps the Position in a CreatePosition, sets that client on it, and queues it
 * with the caller's listener. RoboSpice then calls PositionsApi.create in loadDataFromNetwork.
 */
package com.priravan.taxista.models.rest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.ApiHelper;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.Position;

public class PositionRequestManager extends RequestManager<Position, PositionsApi> {

    /**
     * Client for serverUrl that create hands to each CreatePosition through setService.
     */
    private PositionsApi client;

    public PositionRequestManager(String serverUrl) {
        super(initSpiceManager(), getRequestFactory(serverUrl));
        client = ApiHelper.create(PositionsApi.class, serverUrl);
    }

    private static SpiceManager initSpiceManager() {
        return new SpiceManager(PositionRestService.class);
    }

    @Override
    public void create(RequestListener<Position> requestListener, Position data) {
        CreatePosition request = new CreatePosition(data);
        request.setService(client);
        manager.execute(request, requestListener);
    }

    /**
     * Static so it can run inside the constructor's super(...) call.
     */
    private static RequestFactory<Position, PositionsApi> getRequestFactory(String serverUrl) {
        return new RequestFactory<Position, PositionsApi>(Position.class, PositionsApi.class, serverUrl);
    }

    static public class CreatePosition extends RetrofitSpiceRequest<Position, PositionsApi> {

        private Position data;

        public CreatePosition(Position data) {
            super(Position.class, PositionsApi.class);
            this.data = data;
        }

        @Override
        public Position loadDataFromNetwork() throws Exception {
            return getService().create(data);
        }
    }

}
