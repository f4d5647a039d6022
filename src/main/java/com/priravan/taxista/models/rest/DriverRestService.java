/*
 * Service class that DriverRequestManager's SpiceManager binds to, built from Config's server URL
 * and DriversApi.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.Driver;

public class DriverRestService extends RestService<Driver,DriversApi> {

    public DriverRestService() {
        super(Config.getServerUrl(), DriversApi.class);
    }

}
