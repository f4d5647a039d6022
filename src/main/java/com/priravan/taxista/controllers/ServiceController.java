/*
 * Keeps the driver's service detail screen and availability in step with service events from the
 * shared single-thread bus, and acts on the buttons of that screen. The bus delivers create,
 * update, error and destroy events to the subscriber methods only between init and cleanup. A new
 * service opens a ServiceShowFragment in the detail container in two-pane mode, or a
 * ServiceShowActivity otherwise, and that fragment then calls back through the Handler methods.
 * Confirmation marks the driver unavailable, while cancel or verification marks them available
 * again. Every handler checks the shared fragment field before it touches the UI.
 */
package com.priravan.taxista.controllers;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.priravan.taxista.App;
import com.priravan.taxista.AppOptions;
import com.priravan.taxista.R;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.events.ServiceUpdateErrorEvent;
import com.priravan.taxista.models.events.SingleThreadEventBus;
import com.priravan.taxista.ui.ServiceShowActivity;
import com.priravan.taxista.ui.ServiceShowFragment;
import com.priravan.taxista.ui.UserShowActivity;

/**
 * Handles updating {@link TaxiService}s that need to be shown to user in case new
 * ones arrive or an existing gets canceled.
 * <p/>
 * This controller also shows either a Fragment containing the service or a full
 * Activity in case the main activity layout does not has a frame layout to
 * replace.
 */
public class ServiceController implements ServiceShowFragment.Handler {
    /**
     * Shared bus instance; the subscriber methods below fire only after init registers this
     * object.
     */
    private Bus eventBus = SingleThreadEventBus.get();
    /**
     * The detail fragment now shown. It is created here in two-pane mode and otherwise supplied
     * through setFragment, and it may be null or paused.
     */
    private ServiceShowFragment fragment;
    private FragmentManager fragmentManager;
    private App application;
    /**
     * True when the activity layout has a service_detail_container to swap fragments into.
     */
    private boolean twoPane;

    public ServiceController(boolean twoPane, FragmentManager fm, App app) {
        this.twoPane = twoPane;
        this.fragmentManager = fm;
        this.application = app;
    }

    @Subscribe
    public void onServiceUpdated(TaxiService.TaxiServiceUpdatedEvent event) {
        TaxiService model = event.getData();
        // Confirmed and canceled are checked separately, so a model that is neither leaves
        // availability untouched.
        if (model.isConfirmed()) {
            getOptions().setUnavailable();
        }
        if (model.isCanceled()) {
            getOptions().setAvailable();
        }

        // Only the fragment showing this same service id is refreshed; updates for other services
        // change only availability.
        if (isFragmentActive() && matches(fragment.getModel(), model)) {
            fragment.updateUI(model);
        }
    }

    @Subscribe
    public void onServiceUpdateError(ServiceUpdateErrorEvent event) {
        if (isFragmentActive()) {
            fragment.showServiceUpdateError();
        }
    }

    @Subscribe
    public void onServiceDestroyed(TaxiService.TaxiServiceDestroyedEvent event) {
        TaxiService model = event.getData();

        if (isFragmentActive() && matches(fragment.getModel(), model)) {
            hideDetailsFragment();
        }
    }

    @Subscribe
    public void onServiceCreated(TaxiService.TaxiServiceCreatedEvent event) {

        // A new service is offered only when no detail is on screen and the driver is marked
        // available, so a busy driver or an open detail suppresses it.
        if (!isFragmentActive() && getOptions().isAvaliable()) {
            String serviceId = event.getData().getId();
            if (twoPane) {
                fragment = new ServiceShowFragment();
                fragment.setHandler(this);
                fragment.setArguments(serviceId);
                getSupportFragmentManager().beginTransaction().replace(R.id.service_detail_container, fragment).commit();
            } else {
                Intent intent = ServiceShowActivity.getIntent(application, serviceId);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        }
    }

    //fragment contract

    @Override
    public void onIgnore(TaxiService model) {
        if (isFragmentActive() && matches(model, fragment.getModel())) {
            hideDetailsFragment();
        }
    }

    @Override
    public void onCancel(TaxiService model) {
        // The loading dialog opens before the request so the user sees progress; it does nothing
        // when no fragment is resumed.
        openLoadingDialogIfPossible();
        model.attempCancel();
        // Availability is restored right away, without waiting for the cancel result.
        getOptions().setAvailable();
    }

    @Override
    public void onConfirm(TaxiService model) {
        openLoadingDialogIfPossible();
        model.attemptConfirmation();
    }

    @Override
    public void onVerify(TaxiService model) {
        // The detail closes and the driver is made available before the rating notice and delete
        // run, in that order.
        hideDetailsFragment();
        getOptions().setAvailable();
        model.attemptCompletion();
        model.delete();
    }

    @Override
    public void onShowUser(TaxiService model) {
        // A service without a user id cannot open a profile, so a short toast explains instead.
        if (model.getUserId() != null) {
            Intent intent = UserShowActivity.getIntent(application, model.getUserId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } else {
            Toast.makeText(application, "No hay usuario registrado (El servicio posiblemente fue creado por teléfono fijo)", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClose() {
        hideDetailsFragment();
    }

    //util

    public void openLoadingDialogIfPossible() {
        if (isFragmentActive()) {
            fragment.openProgressDialog();
        }
    }

    public void closeLoadingDialogIfPossible() {
        if (isFragmentActive()) {
            fragment.closeProgressDialog();
        }
    }

    public boolean isFragmentActive() {
        // A paused or detached fragment counts as inactive, so UI calls are skipped.
        return fragment != null && fragment.isResumed();
    }

    //private helpers

    private boolean matches(TaxiService model1, TaxiService model2) {
        // Two services match when both are non-null and share the same id.
        return model1 != null && model2 != null && model1.getId().equals(model2.getId());
    }

    /**
     * If this controller is being used in a two pane layout, the detailed view should be replaced by
     * an empty Fragment.
     * If it isn't being used in a two pane layout and a details fragment is set, this
     * fragment's activity should be finished.
     */
    public void hideDetailsFragment() {
        // Two-pane mode replaces the detail with a blank Fragment. Single-pane mode finishes the
        // hosting activity, and does nothing when no fragment was set.
        if (twoPane) {
            Fragment fragment = new Fragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.service_detail_container, fragment).commit();
        } else if (this.fragment != null) {
            this.fragment.getActivity().finish();
        }
    }

    //setters, getters & utils

    public void setFragment(ServiceShowFragment fragment) {
        this.fragment = fragment;
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /**
     * Call once when the owner starts, and pair it with cleanup so the bus stops delivering events
     * to this controller.
     */
    public void init() {
        eventBus.register(this);
    }

    public void cleanup() {
        eventBus.unregister(this);
    }

    private AppOptions getOptions() {
        return application.getAppOptions();
    }
}
