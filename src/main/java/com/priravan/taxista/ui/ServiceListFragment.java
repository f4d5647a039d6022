package com.priravan.taxista.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.priravan.taxista.App;
import com.priravan.taxista.R;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.TaxiServiceList;

import java.util.Collection;

/**
 * A list fragment representing a list of Services.
 * <p>
 * Activities containing this fragment MUST implement the
 * {@link ServicesAdapter.OnTaxiServiceOpened} interface.
 */
public class ServiceListFragment extends ListFragment {

	/** The services adapter. */
	private ServicesAdapter servicesAdapter;

	private Bus bus;

	private Location location;

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.support.v4.app.ListFragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_list, container, false);

		servicesAdapter = new ServicesAdapter(
				(ServicesAdapter.OnTaxiServiceOpened) getActivity(), getApp());
		setListAdapter(servicesAdapter);

		bus = getApp().getEventBus();

		return view;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.ListFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		bus.register(this);

		updateUI(TaxiServiceList.get().getAllServices());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v4.app.ListFragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();

		bus.unregister(this);
	}

	public void onModelChanged(Collection<TaxiService> model) {
		updateUI(model);
	}

	/**
	 * Update the interface given the data.
	 *
	 * @param list the list
	 */
	public void updateUI(Collection<TaxiService> list) {
		/* cleans up the adapter items */
		servicesAdapter.clear();
		/* adds the items in sorted order */

		servicesAdapter.addSorted(list);
		servicesAdapter.notifyDataSetChanged();

		if (list.size() == 0) {
			Toast.makeText(getApp(),
					"Lo sentimos, no hay servicios por el momento",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onLocationChanged(Location location) {
		if (location != null) {
			this.location = location;
			servicesAdapter.setLocation(location);
		}
	}

	public App getApp() {
		return (App) getActivity().getApplication();
	}

	// GETTERS AND SETTERS

	public Bus getBus() {
		return bus;
	}

	public ServicesAdapter getServicesAdapter() {
		return servicesAdapter;
	}

	public Location getCurrentLocation() {
		return location;
	}
}
