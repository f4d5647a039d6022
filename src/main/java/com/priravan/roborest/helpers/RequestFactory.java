package com.priravan.roborest.helpers;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RestApi;

/**
 * Builds the create, show and update requests of a {@link com.priravan.roborest.RestApi}.
 */
public class RequestFactory<T, A extends RestApi<T>> {

	private Class<T> model;
	private Class<A> api;
	private String serverUrl;

	public RequestFactory(Class<T> model, Class<A> api, String serverUrl) {
		this.model = model;
		this.api = api;
		this.serverUrl = serverUrl;
	}

	public RetrofitSpiceRequest<T, A> create(T data) {
		return request("create", new Class<?>[] {model}, data);
	}

	public RetrofitSpiceRequest<T, A> show(String id) {
		return request("show", new Class<?>[] {String.class}, id);
	}

	public RetrofitSpiceRequest<T, A> update(String id, T data) {
		return request("update", new Class<?>[] {String.class, model}, id, data);
	}

	/**
	 * Calls the api's own declaration of the method, which names the model as its result: through
	 * RestApi, Retrofit would read the result as a plain Object.
	 */
	private RetrofitSpiceRequest<T, A> request(final String method, final Class<?>[] types, final Object... args) {
		RetrofitSpiceRequest<T, A> request = new RetrofitSpiceRequest<T, A>(model, api) {
			@Override
			public T loadDataFromNetwork() throws Exception {
				return model.cast(api.getMethod(method, types).invoke(getService(), args));
			}
		};
		request.setService(ApiHelper.create(api, serverUrl));
		return request;
	}
}
