/*
 * Service class that PositionRequestManager's SpiceManager binds to, built from Config's server
 * URL and the PositionsApi interface.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.Position;

public class PositionRestService extends RestService<Position, PositionsApi> {

    public PositionRestService() {
        super(Config.getServerUrl(), PositionsApi.class);
    }

}
