/*
 * Service class that TokensRequestManager's SpiceManager binds to, built from Config's server URL
 * and TokensApi.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.Token;

public class TokenRestService extends RestService<Token, TokensApi> {

    public TokenRestService() {
        super(Config.getServerUrl(), TokensApi.class);
    }

}
