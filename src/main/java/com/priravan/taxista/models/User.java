package com.priravan.taxista.models;

/**
 * The customer who asked for a service.
 */
public class User {
    private String name;
    private String phone_number;

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phone_number;
    }
}
