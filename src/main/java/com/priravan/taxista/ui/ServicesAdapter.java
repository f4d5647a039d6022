/*
 * Fills a list of taxi services, one inflated row per item, with a state text, a one-letter state
 * code, an address and a go button that hands the row's service to the OnTaxiServiceOpened
 * callback given at construction. getView inflates the row and passes it to updateRowUI, which
 * picks a confirmed, canceled or pending layout. addSorted appends a collection in reverse natural
 * order. A stored Location is used only for the pending rows' state text.
 */
package com.priravan.taxista.ui;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.priravan.taxista.R;
import com.priravan.taxista.models.TaxiService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ServicesAdapter extends ArrayAdapter<TaxiService> {

	/**
	 * Receives the service of the row whose go button was pressed.
	 */
	public interface OnTaxiServiceOpened {
		public void onOpened(TaxiService service);
	}
	
	/**
	 * One-letter codes that updateRowUI writes into the large state view of each row.
	 */
	public static final String STATE_PENDING = "P";
	public static final String STATE_CANCELADO = "X";
	public static final String STATE_CONFIRMED = "C";
	
	// members
	private Context context;
	private Location location;
	private OnTaxiServiceOpened clickListener;

	public ServicesAdapter(OnTaxiServiceOpened clickListener, Context context) {
		super(context, R.layout.list_view_item_taxi_service);
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * A new row is inflated on every call, so each row starts from the layout defaults before
	 * updateRowUI changes it.
	 */
	@Override
	public View getView(int listPosition, View convertView, ViewGroup parent) {

		// 1. Create inflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 2. Get rowView from inflater
		final View rowView = inflater.inflate(
				R.layout.list_view_item_taxi_service, parent, false);

		// 3. Get the service shown in this row
		TaxiService service = getItem(listPosition);

		return updateRowUI(service, rowView);
	}

	/**
	 * Checks run in order, so a service that is confirmed takes the first branch even if
	 * isCanceled would also hold. Only canceled rows disable the go button, and pending rows show
	 * the cross road instead of the full address.
	 */
	public View updateRowUI(TaxiService service, View rowView) {
		TextView txtAddress = getTxtAddress(rowView);
		TextView txtStateIcon = getTxtStateLarge(rowView);
		TextView txtState = getTxtState(rowView);
		Button btnGo = getBtnGo(rowView);
		btnGo.setOnClickListener(getClickListener(service));

		if (service.isConfirmed()) {
			txtState.setText("Servicio confirmado");
			txtAddress.setText(service.getAddress());
			txtStateIcon.setText(STATE_CONFIRMED);
			
		} else if (service.isCanceled()) {
			txtState.setText("Servicio cancelado");
			txtAddress.setText(service.getAddress() + " :Cancelado");
			txtStateIcon.setText(STATE_CANCELADO);
			btnGo.setEnabled(false);
			
		} else {
			txtState.setText("Servicio pendiente " + getDistance(service));
			txtAddress.setText(service.getCrossRoad());
			txtStateIcon.setText(STATE_PENDING);
			
		}

		return rowView;
	}

	/**
	 * The listener captures the row's own service object, so the callback receives the service
	 * that was bound to that row.
	 */
	private View.OnClickListener getClickListener(final TaxiService service){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onOpened(service);
			}
		};
	}
	
	
	
	private String getDistance(TaxiService service) {
		String distance = "";

		if (service != null && location != null) {
			distance = "message";
		}

		return distance;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public Location getLocation(){
		return this.location;
	}

	/**
	 * Copies the collection, sorts it with TaxiService's compareTo, reverses it, then appends each
	 * item after any already in the adapter; for items ordered A < B < C the adapter gets C, B, A.
	 * Duplicates are kept.
	 */
	public void addSorted(Collection<TaxiService> collection) {
		List<TaxiService>list = new ArrayList<TaxiService>(collection);
		Collections.sort(list);
		Collections.reverse(list);

		// get items as TaxiService and insert them to adapter
		for (TaxiService tx : list) {
			add(tx);
		}
	}

	/**
	 * Whole seconds from d to now, truncated by integer division; 2500 ms gives 2, and a date in
	 * the future gives a negative result.
	 */
	public long getSecondsElapsed(Date d) {
		Date now = new Date();
		return (now.getTime() - d.getTime()) / 1000;
	}

	public TextView getTxtAddress(View rowView) {
		return (TextView) rowView.findViewById(R.id.txtAddress);
	}

	public TextView getTxtStateLarge(View rowView) {
		return (TextView) rowView.findViewById(R.id.txtStateLarge);
	}

	public TextView getTxtState(View rowView) {
		return (TextView) rowView.findViewById(R.id.txtState);
	}

	public Button getBtnGo(View rowView) {
		return (Button) rowView.findViewById(R.id.btnGo);
	}

}
