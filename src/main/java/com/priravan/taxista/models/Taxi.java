/*
 * Holds a taxi's installation id and current driver id, set in the constructor and changeable
 * through setters, with no checks on either value.
 */
package com.priravan.taxista.models;

public class Taxi {
    private String installation_id;
    private String current_driver_id;

    public Taxi(String installId, String driverId) {
        this.installation_id = installId;
        this.current_driver_id = driverId;
    }

    public String getInstallationId() {
        return installation_id;
    }

    public void setInstallationId(String installationId) {
        this.installation_id = installationId;
    }

    public String getCurrentDriverId() {
        return current_driver_id;
    }

    public void setCurrentDriverId(String currentDriverId) {
        this.current_driver_id = currentDriverId;
    }
}
