/*
 * Deprecated holder that builds one request manager per REST resource against a single server URL
 * and hands them out through getters. Every manager is created eagerly in the constructor, so all
 * of them share the same base URL. Each getter returns the same instance on every call. Nothing
 * here starts a manager, and App starts only the position manager's SpiceManager.
 */
package com.priravan.taxista;

import com.priravan.taxista.models.rest.ApidDriversRequestManager;
import com.priravan.taxista.models.rest.CompaniesRequestManager;
import com.priravan.taxista.models.rest.DriverRequestManager;
import com.priravan.taxista.models.rest.PositionRequestManager;
import com.priravan.taxista.models.rest.ServiceRequestManager;
import com.priravan.taxista.models.rest.TokensRequestManager;
import com.priravan.taxista.models.rest.UsersRequestManager;

@Deprecated
public class RequestManagerProvider {

    private DriverRequestManager driverRequestManager;
    private PositionRequestManager positionRequestManager;
    private ServiceRequestManager serviceRequestManager;
    private UsersRequestManager userRequestManager;
    private CompaniesRequestManager companiesRequestManager;
    private TokensRequestManager tokensRequestManager;
    private ApidDriversRequestManager apidDriversRequestManager;

    /**
     * There is no setter, so using a different server URL means building a new provider.
     */
    public RequestManagerProvider(final String serverUrl){
        driverRequestManager = new DriverRequestManager(serverUrl);
        positionRequestManager = new PositionRequestManager(serverUrl);
        serviceRequestManager = new ServiceRequestManager(serverUrl);
        userRequestManager = new UsersRequestManager(serverUrl);
        companiesRequestManager = new CompaniesRequestManager(serverUrl);
        tokensRequestManager = new TokensRequestManager(serverUrl);
        apidDriversRequestManager = new ApidDriversRequestManager(serverUrl);
    }

    public DriverRequestManager getDriverRequestManager() {
        return driverRequestManager;
    }

    /**
     * App uses this manager for location updates and starts its SpiceManager at launch.
     */
    public PositionRequestManager getPositionRequestManager() {
        return positionRequestManager;
    }

    public ServiceRequestManager getServiceRequestManager() {
        return serviceRequestManager;
    }

    /**
     * Despite the ManagerProvider suffix, this getter and the next three return the managers
     * themselves.
     */
    public UsersRequestManager getUserManagerProvider() {
        return userRequestManager;
    }
    public CompaniesRequestManager getCompaniesManagerProvider(){
        return companiesRequestManager;
    }
    public TokensRequestManager getTokensManagerProvider(){
        return tokensRequestManager;
    }

    public ApidDriversRequestManager getApidDriversManagerProvider() {
        return apidDriversRequestManager;
    }
}
