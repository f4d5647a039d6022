package com.urbanairship;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the push SDK's options, which no registry serves: read from the app's
 * airshipconfig.properties asset.
 */
public class AirshipConfigOptions {
    public static final String FILE = "airshipconfig.properties";

    public boolean inProduction;
    private String appKey;

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(FILE)) {
            properties.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        AirshipConfigOptions options = new AirshipConfigOptions();
        options.inProduction = Boolean.parseBoolean(properties.getProperty("inProduction"));
        options.appKey = properties.getProperty("appKey");
        return options;
    }

    /**
     * Returns the single appKey property. The SDK's getAppKey instead picks the production or
     * development key according to inProduction.
     */
    public String getAppKey() {
        return appKey;
    }
}
