package com.priravan.taxista.models;

/**
 * A driver as the server sends it after a login.
 */
public class Driver {
    private String id;
    private String cedula;
    private String taxi_id;

    public String getId() {
        return id;
    }

    public String getCedula() {
        return cedula;
    }

    public String getTaxi_id() {
        return taxi_id;
    }
}
