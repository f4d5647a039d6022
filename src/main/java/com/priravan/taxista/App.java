/*
 * Application object that sets up shared state at startup and sends driver positions to the
 * server. onCreate creates the event bus, id provider, service list, background services, request
 * managers, push setup and options in that order. It then subscribes to location updates and
 * registers an EventListener on the bus. Other components reach these objects through the getters,
 * which return null if they are called before onCreate has run. Each location change becomes a
 * Position that is posted through the position request manager, but only while the stored identity
 * is authenticated.
 */
package com.priravan.taxista;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.squareup.otto.Bus;
import com.priravan.roborest.helpers.VoidListener;
import com.priravan.taxista.helpers.DebugHelper;
import com.priravan.taxista.helpers.UrbanAirshipHelper;
import com.priravan.taxista.models.IdProvider;
import com.priravan.taxista.models.LocationReceiver;
import com.priravan.taxista.models.Position;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.events.SingleThreadEventBus;
import com.priravan.taxista.services.CleanupService;
import com.priravan.taxista.services.SubscriberService;
import com.priravan.taxista.services.YipiexProtocolService;

public class App extends Application implements LocationReceiver.Handler {
	public static final int TIME_BETWEEN_UPDATES = 15 * 1000;

	public static final String BUG_SENSE_ID = "YOUR_BUGSENSE_API_KEY";

	private RequestManagerProvider requestManagers;
	private IdProvider idProvider;
	private AppOptions appOptions;
	private TaxiServiceList servicesListModel;
	private Bus bus;
	private LocationReceiver locationReceiver;
	private EventListener eventListener;

	@Override
	public void onCreate() {
		super.onCreate();
		BugSenseHandler.initAndStartSession(this, BUG_SENSE_ID);
		// The bus must exist before initializeTaxiServiceList, because that method hands the bus
		// to the service list.
		bus = SingleThreadEventBus.get();
		initializeIdProvider();
		initializeTaxiServiceList();
		initializeServices();
		initializeRequestManagers();
		initializePushService();
		initializeAppOptions();
		// This handler is registered after requestManagers is set, and onLocationChanged depends
		// on that field.
		locationReceiver = new LocationReceiver(this);
		locationReceiver.addHandler(this);
		eventListener = new EventListener(this.getApplicationContext());
		bus.register(eventListener);

	}

	private void initializeIdProvider() {
		idProvider = new IdProvider(this.getApplicationContext());
	}

	private void initializeRequestManagers() {
		requestManagers = new RequestManagerProvider(Config.getServerUrl());
		// Only the position manager's SpiceManager is started here, and it is bound to this
		// application.
		requestManagers.getPositionRequestManager().getSpiceManager()
				.start(this);
	}

	private void initializeAppOptions() {
		appOptions = new AppOptions(this);
	}

	private void initializePushService() {
		UrbanAirshipHelper.init(this);
	}

	private void initializeServices() {
		startService(new Intent(this, YipiexProtocolService.class));
		startService(new Intent(this, CleanupService.class));
		startService(new Intent(this, SubscriberService.class));
	}

	private void initializeTaxiServiceList() {
		servicesListModel = TaxiServiceList.get();
		servicesListModel.setEventBus(bus);

		// Development builds seed the list through DebugHelper.
		if (Config.isDevelopment()) {
			DebugHelper.initRandomServices(10000,20, this);
		}
	}

	public TaxiServiceList getServiceListModel() {
		return servicesListModel;
	}

	public Bus getEventBus() {
		return bus;
	}

	public AppOptions getAppOptions() {
		return appOptions;
	}

	public RequestManagerProvider getRequestManagerProvider() {
		return this.requestManagers;
	}

	public IdProvider getIdProvider() {
		return idProvider;
	}

	@Override
	public void onLocationChanged(final Location location) {
		// A fresh IdProvider is built on each update, and the position is not sent while it
		// reports not authenticated.
		IdProvider idProvider = new IdProvider(this);
		if (idProvider.isAuthenticated()) {
			Log.d("Position", "Updating position: " + location);
			String taxiId = idProvider.getTaxiId();
			Position pos = new Position(taxiId, location.getLatitude(),
					location.getLongitude());
			requestManagers.getPositionRequestManager().create(
					new VoidListener(), pos);
		}

	}
}
