/*
 * Service class that TaxisRequestManager's SpiceManager binds to, built from Config's server URL
 * and TaxisApi.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.Taxi;

public class TaxiRestService extends RestService<Taxi,TaxisApi> {
  public TaxiRestService() {
    super(Config.getServerUrl(), TaxisApi.class);
  }
}
