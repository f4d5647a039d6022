/*
 * Service class that ServiceRequestManager's SpiceManager binds to, built from Config's server URL
 * and ServicesApi.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.Service;

public class ServiceRestService extends RestService<Service, ServicesApi> {

    public ServiceRestService() {
        super(Config.getServerUrl(), ServicesApi.class);
    }

}
