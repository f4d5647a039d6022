package com.priravan.roborest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.priravan.roborest.helpers.RequestFactory;

/**
 * Runs the requests of a {@link RequestFactory} on a SpiceManager. Subclasses override the
 * requests their server serves in another way.
 */
public class RequestManager<T, A extends RestApi<T>> {

	protected SpiceManager manager;
	private RequestFactory<T, A> factory;

	public RequestManager(SpiceManager manager, RequestFactory<T, A> factory) {
		this.manager = manager;
		this.factory = factory;
	}

	public SpiceManager getSpiceManager() {
		return manager;
	}

	public void create(RequestListener<T> requestListener, T data) {
		manager.execute(factory.create(data), requestListener);
	}

	public void show(RequestListener<T> requestListener, String id) {
		manager.execute(factory.show(id), requestListener);
	}

	public void update(RequestListener<T> requestListener, String id, T data) {
		manager.execute(factory.update(id, data), requestListener);
	}
}
