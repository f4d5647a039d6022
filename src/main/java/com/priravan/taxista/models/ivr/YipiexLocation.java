/*
 * Stores one GPS fix as integers and renders it as the LOCATION message string. The float and
 * double constructor truncates accuracy, speed and bearing to int and scales the coordinates to
 * millionths of a degree. The integer constructor takes values already in that form.
 */
package com.priravan.taxista.models.ivr;

/**
 * Entity of a GPS coordinate to be sent to yipiex
 */
public class YipiexLocation {

    private long time;
    private int accuracy;
    private int speed;
    private long longitude;
    private long latitude;
    /**
     * getString writes LOCATION literally and does not read this field.
     */
    private String action = "LOCATION";
    private int bearing = 0;

    public YipiexLocation(long time, int accuracy, int speed, long longitude, long latitude, int bearing) {
        init(time, accuracy, speed, longitude, latitude, bearing);
    }

    public YipiexLocation(long time, float accuracy, float speed, double longitude, double latitude, float bearing) {
        // The casts truncate toward zero: longitude -74.5 becomes -74500000, and accuracy 12.9
        // becomes 12.
        init(time, (int) accuracy, (int) speed, (long) (longitude * 1e6), (long) (latitude * 1e6), (int) bearing);
    }

    /**
     * Public, so an existing instance can be overwritten in place after construction.
     */
    public void init(long time, int accuracy, int speed, long longitude, long latitude, int bearing) {
        this.time = time;
        this.accuracy = accuracy;
        this.speed = speed;
        this.longitude = longitude;
        this.latitude = latitude;
        this.bearing = bearing;
    }

    /**
     * Getters
     **/
    public long getTime() {
        return time;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getSpeed() {
        return speed;
    }

    public long getLongitude() {
        return longitude;
    }

    public long getLatitude() {
        return latitude;
    }

    public String getAction() {
        return action;
    }

    public int getBearing() {
        return bearing;
    }

    /**
     * Get the string as it should be posted to the server
     *
     * @return String
     */
    public String getString() {
        // Keys are unquoted, and LATITUDE comes last, after BEARING.
        return "{TIME:" + time + ",ACCURACY:" + accuracy + ",SPEED:" + speed + ",LONGITUDE:" + longitude + ",ACTION:LOCATION,BEARING:" + bearing + ",LATITUDE:" + latitude + "}";
    }

}
