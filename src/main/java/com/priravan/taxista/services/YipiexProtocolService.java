/*
 * Opens an IVR connection for this device while the network is up. Each start intent is handled on
 * the IntentService worker thread, and a static RUNNING flag makes an intent that arrives during a
 * handling do nothing. The connection is built from a DefaultChannel, the phone's device id and
 * the shared event bus. It is closed when setup throws, when the network is gone, or when the
 * service is destroyed. The connectivity receiver and the cleanup loop start it through
 * startService.
 */
package com.priravan.taxista.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.squareup.otto.Bus;
import com.priravan.taxista.helpers.NetworkHelper;
import com.priravan.taxista.models.events.SingleThreadEventBus;
import com.priravan.taxista.models.ivr.Channel;
import com.priravan.taxista.models.ivr.DefaultChannel;
import com.priravan.taxista.models.ivr.IVRConnection;
import com.priravan.taxista.models.ivr.IVRProtocolManager;

public class YipiexProtocolService extends IntentService {
	public static final String LOGTAG = "IVR Protocol Service";
	/**
	 * Static so every instance sees it; it is set at the start of a handling and cleared at the
	 * end.
	 */
	private static boolean RUNNING = false;

	private Channel channel;
	private Bus eventBus;

    private IVRConnection ivrConnection;

    public YipiexProtocolService() {
        super(LOGTAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and the bus are set before any intent is handled; onDestroy closes the
        // channel.
        channel = new  DefaultChannel();
        eventBus = SingleThreadEventBus.get();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (!RUNNING) {
                RUNNING = true;

                if (NetworkHelper.isNetworkAvailable(getApplicationContext())) {
                    try {
                        IVRProtocolManager protocolManager = new IVRProtocolManager(channel, getPhoneDeviceId(), eventBus);
                        ivrConnection = new IVRConnection(protocolManager, getApplicationContext());
                        ivrConnection.init();

                    } catch (Exception e) {
                        // If setup throws, the connection assigned so far is closed; when the
                        // failure comes before the assignment, that is the connection from an
                        // earlier intent, if any.
                        Log.e(LOGTAG, "connection lost, closing Service", e);
                        if (ivrConnection != null)
                            ivrConnection.close();
                    }
                } else if (ivrConnection != null) {
                    ivrConnection.close();
                }

                RUNNING = false;
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "YipiexProtocol error", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With no network no connection was ever created, and the channel is closed alone.
        // Errors are swallowed so that destruction can finish.
        try {
            if (ivrConnection != null)
                ivrConnection.close();
            channel.close();
        } catch (Exception e) { }
    }

    public String getPhoneDeviceId() {
        final TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The telephony device id identifies this phone to the protocol manager.
        return phoneManager.getDeviceId();
    }

    /**
     * True while an intent is being handled, read from the static flag.
     */
    public static boolean isRunning() {
        return RUNNING;
    }

	public static void startService(Context context) {
        Intent intent = new Intent(context, YipiexProtocolService.class);
        context.startService(intent);
	}
	
}
