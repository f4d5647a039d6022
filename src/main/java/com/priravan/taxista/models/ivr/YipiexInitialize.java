/*
 * Holds the search radius and device id for the INITIALIZE message and renders them as a
 * brace-delimited string with unquoted keys.
 */
package com.priravan.taxista.models.ivr;

/**
 * Initialization message sent to the server
 */
public class YipiexInitialize {

    private int radius = 16000;
    private String deviceId;

    public YipiexInitialize(int radius, String deviceId) {
        this.radius = radius;
        this.deviceId = deviceId;
    }

    /**
     * Getters
     **/
    public int getRadius() {
        return radius;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getString() {
        // ZOOM is always 13; only DEVICE and RADIUS vary, e.g. RADIUS:16000.
        return "{ACTION:INITIALIZE,DEVICE:" + deviceId + ",ZOOM:13,RADIUS:" + radius + "}";
    }

}
