/*
 * Service class that ApidDriversRequestManager's SpiceManager binds to, built from Config's server
 * URL and the ApidDriversApi interface.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.ApidDriver;

public class ApidDriverRestService extends RestService<ApidDriver, ApidDriversApi> {

    public ApidDriverRestService() {
        super(Config.getServerUrl(), ApidDriversApi.class);
    }

}
