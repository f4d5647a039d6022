/*
 * Runs driver sign-in against the server and reports the outcome to a LoginCallback. login sends
 * the credentials with this object as listener. A non-null Driver is stored through IdProvider,
 * the callback hears of success, and the driver's companies are then fetched so their names become
 * Urban Airship push tags. A null driver is reported as a refused login, and a failed request as a
 * connection error. The driver request manager starts in the constructor and the companies manager
 * only after a successful login; cleanUp asks both to stop.
 */
package com.priravan.taxista.models;

import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.priravan.taxista.App;
import com.priravan.taxista.Config;
import com.priravan.taxista.helpers.UrbanAirshipHelper;
import com.priravan.taxista.models.events.AuthFailedEvent;
import com.priravan.taxista.models.events.AuthFailedNoConnection;
import com.priravan.taxista.models.events.AuthSuccessEvent;
import com.priravan.taxista.models.rest.CompaniesRequestManager;
import com.priravan.taxista.models.rest.DriverRequestManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides an interface abstracting common authentication workflow that's used in this app.
 *
 * Workflow steps:
 *      1. Check {@link com.priravan.taxista.models.LoginProvider#isAuthenticated()}
 *      2. If not authenticated, then attempt authentication with
 *      {@link com.priravan.taxista.models.LoginProvider#login(String, String)} and supply this class
 *      with an implementation of {@link com.priravan.taxista.models.LoginProvider.LoginCallback}
 */
public class LoginProvider implements RequestListener<Driver> {
    public final static String TAG = "LoginProvider";
    protected CompaniesRequestManager companiesRequestManager;
    protected DriverRequestManager driverRequestManager;
    protected IdProvider idProvider;
    protected LoginCallback cb;
    protected Context context;

    public LoginProvider(Context context, LoginCallback cb) {
        this.context = context;
        this.cb = cb;
        this.driverRequestManager = new DriverRequestManager(Config.getServerUrl());
        this.companiesRequestManager = getApp().getRequestManagerProvider().getCompaniesManagerProvider();
        // The driver spice manager must be running before login is called.
        this.driverRequestManager.getSpiceManager().start(context);
        this.idProvider = getApp().getIdProvider();
    }

    public boolean isAuthenticated() {
        return idProvider.isAuthenticated();
    }

    public void cleanUp() {
        driverRequestManager.getSpiceManager().shouldStop();
        companiesRequestManager.getSpiceManager().shouldStop();
    }

    public void login(String username, String password) {
        driverRequestManager.auth(username, password, this);
    }

    @Override
    public void onRequestSuccess(Driver result) {
        // A null driver means a refused login, reported through onAuthFailed.
        if(result == null) {
            cb.onAuthFailed(new AuthFailedEvent());
        } else {
            // Ids are stored before the callback and before the companies request, so both see the
            // new driver id through idProvider.
            idProvider.auth(result.getCedula(), result.getTaxi_id(), result.getId(), context);
            cb.onAuthSuccessful(new AuthSuccessEvent(result));

            // Started here because the constructor starts only the driver manager.
            companiesRequestManager.getSpiceManager().start(context);
            companiesRequestManager.getCompanies(new RequestListener<List<Company>>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    Log.e(TAG, e.getMessage());
                    // The companies manager is stopped after either outcome, since it serves only
                    // this one request.
                    companiesRequestManager.getSpiceManager().shouldStop();
                }

                @Override
                public void onRequestSuccess(List<Company> companies) {
                    Set<String> tags = new HashSet<String>();
                    // The set grows with each company and is pushed each time, so the last setTags
                    // call carries every company name. With two companies, the device ends up
                    // tagged with both; an empty list sets no tags.
                    for(Company company : companies) {
                        tags.add(company.getName());
                        UrbanAirshipHelper.setTags(tags);

                        Set<String> reTags = UrbanAirshipHelper.getTags();
                        for(String t : reTags) {
                            Log.i(TAG, t);
                        }
                    }
                    companiesRequestManager.getSpiceManager().shouldStop();
                }
            }, idProvider.getDriverId());
        }
    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // A refused login arrives as a null driver, so a failed request means the server
        // could not be reached or could not answer.
        cb.onAuthError(new AuthFailedNoConnection());
    }

    public String getDriverId() {
        return idProvider.getDriverId();
    }

    /**
     * The context must belong to an App, or the cast fails.
     */
    private App getApp() {
        return (App) context.getApplicationContext();
    }

    /**
     * Exactly one of these is called for each server response to a login attempt.
     */
    public interface LoginCallback {
        public void onAuthSuccessful(AuthSuccessEvent event);
        public void onAuthError(AuthFailedNoConnection error);
        public void onAuthFailed(AuthFailedEvent event);
    }
}
