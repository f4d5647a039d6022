/*
 * Bus subscriber that turns each TaxiServiceCreatedEvent into a broadcast, which
 * NewServiceReceiver builds from the service's cross road.
 */
package com.priravan.taxista;

import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.receivers.NewServiceReceiver;

public class EventListener {
	private Context context;

	public EventListener(Context context) {
		this.context = context;
	}

	@Subscribe
	public void onServiceCreated(TaxiService.TaxiServiceCreatedEvent event) {
		TaxiService service = event.getData();
		String crossRoad = service.getCrossRoad();
		Intent intent = NewServiceReceiver.getIntent(context, crossRoad);
		// setFlags replaces any flags getIntent set with FLAG_ACTIVITY_NEW_TASK alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.sendBroadcast(intent);
	}

}
