package com.priravan.taxista.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.priravan.taxista.App;
import com.priravan.taxista.R;
import com.priravan.taxista.controllers.ServiceController;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.TaxiServiceList;
import com.priravan.taxista.models.events.SingleThreadEventBus;

import java.util.Collection;

/**
 * An activity representing a list of Services. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link ServiceShowActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link ServiceListFragment} and the item details (if present) is a
 * {@link ServiceShowFragment}.
 * <p>
 * This activity also implements the
 * {@link ServicesAdapter.OnTaxiServiceOpened}
 * interface to listen for item selections.
 */
public class ServiceListActivity extends FragmentActivity implements
		ServicesAdapter.OnTaxiServiceOpened {

	/** The service list fragment. */
	private ServiceListFragment listFragment;

	/** The two pane. */
	private boolean twoPane = false;// true only in tablet devices

	private Bus bus;

	private ServiceController serviceController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list);

		listFragment = (ServiceListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.service_list);

		if (findViewById(R.id.service_detail_container) != null) {
			// The detail container view will be present only in the
			// large-screen layouts. If this view is present, then the
			// activity should be in two-pane mode.
			twoPane = true;
		}

		bus = SingleThreadEventBus.get();

		serviceController = new ServiceController(twoPane,
				getSupportFragmentManager(), (App) getApplication());

		// A details fragment restored after a rotation is linked to the new controller.
		Fragment details = getSupportFragmentManager().findFragmentById(R.id.service_detail_container);
		if (details instanceof ServiceShowFragment) {
			((ServiceShowFragment) details).setHandler(serviceController);
			serviceController.setFragment((ServiceShowFragment) details);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		bus.register(this);

		serviceController.init();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		bus.unregister(this);

		serviceController.cleanup();
	}

	@Override
	public void onOpened(TaxiService model) {
		if (twoPane) {
			openTaxiServiceInFragment(model);
		} else {
			openTaxiServiceInActivity(model);
		}
	}

	/**
	 * Open a taxi service in fragment.
	 *
	 * @param model the model
	 */
	private void openTaxiServiceInFragment(TaxiService model) {
		ServiceShowFragment fragment = new ServiceShowFragment();

		fragment.setHandler(serviceController);
		fragment.setArguments(model.getId());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.service_detail_container, fragment).commit();
		serviceController.setFragment(fragment);
	}

	/**
	 * Open a taxi service in activity.
	 *
	 * @param model the model
	 */
	private void openTaxiServiceInActivity(TaxiService model) {
		Intent i = ServiceShowActivity.getIntent(getApplicationContext(),
				model.getId());
		startActivity(i);
	}

	@Subscribe
	public void onServicesListModified(
			TaxiServiceList.TaxiServiceListUpdated event) {
		TaxiServiceList taxiServiceList = event.getData();
		Collection<TaxiService> services = taxiServiceList.getAllServices();
		listFragment.onModelChanged(services);
	}

	/**
	 * Hide details fragment.
	 */
	public void hideDetailsFragment() {
		if (twoPane) {
			Fragment fragment = new Fragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.service_detail_container, fragment).commit();
		}
	}

}
