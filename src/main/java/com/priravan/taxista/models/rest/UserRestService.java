/*
 * Service class a SpiceManager can bind to for UsersApi calls, built from Config's server URL.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestService;
import com.priravan.taxista.Config;
import com.priravan.taxista.models.User;

public class UserRestService extends RestService<User, UsersApi> {

    public UserRestService() {
        super(Config.getServerUrl(), UsersApi.class);
    }

}
