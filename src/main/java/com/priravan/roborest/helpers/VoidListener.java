package com.priravan.roborest.helpers;

/**
 * Listener for requests whose result nobody reads; failures are logged.
 */
public class VoidListener<T> extends DefaultHandler<T> {

	@Override
	public void onRequestSuccess(T result) {
	}
}
