/*
 * Service class that CompaniesRequestManager's SpiceManager binds to, built from Config's server
 * URL and CompaniesApi.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.Company;

public class CompanyRestService extends RestService<Company, CompaniesApi> {

    public CompanyRestService() {
        super(Config.getServerUrl(), CompaniesApi.class);
    }
}
