/*
 * Plain data object for one service as exchanged with the server; DefaultService builds it with
 * getDTO and reads it back in setAttributes. State is held as a string that must name a State
 * constant for that read to work.
 */
package com.priravan.taxista.models;

public class Service {
    protected String id;
    protected String taxi_id;
    protected String verification_code;
    protected String address;
    protected String service_type;
    protected double latitude;
    protected double longitude;
    protected String state;
    protected String tip;
    protected String crossroad;
    protected String user_id;

    /**
     * Parameter order is id, taxi id, verification code, address, service type, latitude,
     * longitude, state, tip, crossroad, user id. getDTO passes its values in exactly this order,
     * so swapping two String parameters would silently mix fields.
     */
    public Service(String id, String taxiId, String code, String address, String serviceType,
                   double latitude, double longitude, String state, String tip, String crossroad, String user_id) {
        this.id = id;
        this.taxi_id = taxiId;
        this.verification_code = code;
        this.address = address;
        this.service_type = serviceType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
        this.tip = tip;
        this.crossroad = crossroad;
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public String getTaxiId() {
        return taxi_id;
    }

    public String getVerificationCode() {
        return verification_code;
    }

    public String getAddress() {
        return address;
    }

    public String getServiceType() {
        return service_type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getState() {
        return state;
    }

    public String getTip() {
        return tip;
    }

    public String getCrossroad() {
        return crossroad;
    }

    public String getUserId() {
        return user_id;
    }

    @Override
    public String toString() {
        // Lists every field as name:value pairs separated by commas, with a trailing comma after
        // user_id.
        return
            "id:"+ id + "," +
            "taxi_id:"+ taxi_id + "," +
            "verif:"+ verification_code + "," +
            "address:"+ address + "," +
            "type:"+ service_type + "," +
            "lat:"+ latitude + "," +
            "lon:"+ longitude + "," +
            "state:"+ state + "," +
            "tip:"+ tip + "," +
            "crossroad:" + crossroad + "," +
            "user_id:" + user_id + "," +
            "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaxiId(String taxiId) {
        this.taxi_id = taxiId;
    }

    public void setVerificationCode(String verification_code) {
        this.verification_code = verification_code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setServiceType(String serviceType) {
        this.service_type = serviceType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * A value that is not a State name makes DefaultService fail when it converts this back.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setCrossroad(String crossroad) {
        this.crossroad = crossroad;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }
}
