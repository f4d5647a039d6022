package com.priravan.taxista.models;

/**
 * Ties the device's push id (APID) to a driver.
 */
public class ApidDriver {
    private String value;
    private String platform;
    private String driver_id;

    public ApidDriver(String apid, String platform, String driverId) {
        this.value = apid;
        this.platform = platform;
        this.driver_id = driverId;
    }

    public String getValue() {
        return value;
    }
}
