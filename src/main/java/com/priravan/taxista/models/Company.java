package com.priravan.taxista.models;

/**
 * A company a driver works for; its name is the driver's push tag.
 */
public class Company {
    private String name;

    public String getName() {
        return name;
    }
}
