package com.priravan.taxista.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.squareup.otto.Bus;
import com.priravan.taxista.App;
import com.priravan.taxista.R;
import com.priravan.taxista.controllers.ServiceController;
import com.priravan.taxista.models.events.SingleThreadEventBus;

/**
 * An activity representing a single Service detail screen. This activity is
 * only used on handset devices. On tablet-size devices, item details are
 * presented side-by-side with a list of items in a {@link ServiceListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link ServiceShowFragment}.
 */
public class ServiceShowActivity extends FragmentActivity {

	/** The Constant EXTRA_SERVICE_ID. */
	public static final String EXTRA_SERVICE_ID = "com.priravan.taxista.extras.service_id";

	/** The Taxi Service details fragment. */
	private ServiceShowFragment fragment;

	private Bus bus;

	private ServiceController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_show);

		controller = new ServiceController(false, getSupportFragmentManager(),
				(App) getApplication());

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it, only to
		// link it to the controller again.
		if (savedInstanceState == null) {



			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			fragment = new ServiceShowFragment();
			fragment.setArguments(getServiceIdExtra());
			fragment.setHandler(controller);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.service_detail_container, fragment).commit();

			controller.setFragment(fragment);
		} else {
			fragment = (ServiceShowFragment) getSupportFragmentManager()
					.findFragmentById(R.id.service_detail_container);
			fragment.setHandler(controller);
			controller.setFragment(fragment);
		}

		bus = SingleThreadEventBus.get();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		bus.register(this);

		controller.init();
	}

	@Override
	protected void onPause() {
		super.onPause();

		bus.unregister(this);

		controller.cleanup();
	}

	/**
	 * Gets the intent.
	 *
	 * @param packageContext the package context
	 * @param serviceId      the service id
	 * @return the intent
	 */
	public static Intent getIntent(Context packageContext, String serviceId) {
		Intent intent = new Intent(packageContext, ServiceShowActivity.class);
		intent.putExtra(EXTRA_SERVICE_ID, serviceId);
		return intent;
	}

	/**
	 * Gets the service id extra.
	 *
	 * @return the service id extra
	 */
	public String getServiceIdExtra() {
		Intent intent = getIntent();
		assert (intent != null);
		return intent.getStringExtra(EXTRA_SERVICE_ID);
	}
}
