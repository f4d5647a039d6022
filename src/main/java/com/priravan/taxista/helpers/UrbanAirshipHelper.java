package com.priravan.taxista.helpers;

import android.app.Application;

import com.priravan.taxista.Config;
import com.priravan.taxista.receivers.PushNotificationReceiver;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.Set;

/**
 * This initializes Urban Airship SDK for the app.
 */
public class UrbanAirshipHelper {
    public final static String LOGTAG = "UrbanAirship";

    /**
     * Initializes UrbanAirship
     */
    public static void init(Application app) {
        // Options are read from the app's default Airship configuration.
        AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(app);

        // Take off (there are other takeOff methods in case you want to
        // take off in a background thread, without ANRs)
        UAirship.takeOff(app, options);

        // Create and set the custom push receiver
        PushManager.enablePush();
        // Push is enabled and the receiver set only after takeOff, because PushManager needs a
        // flown UAirship.
        PushManager.shared().setIntentReceiver(PushNotificationReceiver.class);

        // Check that the production flag matches the build configuration
        if (Config.isProduction())  {
            // Java asserts only run when assertions are enabled, which is off by default on
            // Android.
            assert options.inProduction : "inProduction should be true but was " + options.inProduction;
        } else if (Config.isDevelopment()) {
            assert !options.inProduction: "inProduction should be false but was " + options.inProduction;
        }
        log(options);
    }

    /**
     * Uses android.util.Log directly, so unlike helpers.Log this output appears in every build.
     */
    private static void log(AirshipConfigOptions options) {
        String apid = PushManager.shared().getAPID();
        android.util.Log.i("TakeOff", "APID: " + apid);
        android.util.Log.i("TakeOff", "Production: " + options.inProduction);
        android.util.Log.i("TakeOff", "App Key: " + options.getAppKey());
    }

    public static String getApid() {
        return PushManager.shared().getAPID();
    }

    /**
     * Sets new tags for device
     */
    public static void setTags(Set<String> tags){
        // Replaces the device's tag set with the given one.
        PushManager.shared().setTags(tags);
    }

    /**
     * Returns the tags associated with device
     */
    public static Set<String> getTags(){
        return PushManager.shared().getTags();
    }
}
