/*
 * Holds a taxi id and its coordinates, all set once in the constructor and not exposed through
 * getters.
 */
package com.priravan.taxista.models;

/**
 * Where a taxi is.
 */
public class Position {
    private String taxi_id;
    private double latitude;
    private double longitude;

    public Position(String taxiId, double latitude, double longitude) {
        this.taxi_id = taxiId;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
