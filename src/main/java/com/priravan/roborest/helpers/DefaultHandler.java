/*
 * Base request listener that logs each failure at debug level under LOGTAG, so subclasses need to
 * supply only the success callback.
 */
package com.priravan.roborest.helpers;

import android.util.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public abstract class DefaultHandler<T> implements RequestListener<T> {
	public static final String LOGTAG = "RequestListener";

	@Override
	public void onRequestFailure(SpiceException e) {
		Log.d(LOGTAG, "request failed", e);
	}

}
