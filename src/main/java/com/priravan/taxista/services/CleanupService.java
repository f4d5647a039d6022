/*
 * Runs an endless loop on the IntentService worker thread. Every 30 seconds the loop posts a
 * cleanup of the shared TaxiServiceList to the main thread and asks the IVR protocol service to
 * start.
 */
package com.priravan.taxista.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.priravan.taxista.models.TaxiServiceList;

public class CleanupService extends IntentService {
	/**
	 * Pause between rounds in milliseconds: 30000 ms = 30 s.
	 */
	public static final int SLEEP_TIME = 30000;
	private Handler handler;

	public CleanupService() {
		super("cleanup service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper, so the posted cleanup runs on the UI thread rather than the
		// worker thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		while (true) {
			cleanupOldServices();
			YipiexProtocolService.startService(getApplicationContext());
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				// An interrupt is logged and the loop goes on.
				Log.e("Cleanup Service", "cleanup service sleep interrupted", e);
			}
		}

	}

	private void cleanupOldServices() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				TaxiServiceList.get().cleanup();
			}
		});
	}

}
