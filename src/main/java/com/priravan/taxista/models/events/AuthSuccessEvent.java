/*
 * Wraps a Driver as event data; the parent constructor rejects null.
 */
package com.priravan.taxista.models.events;

import com.priravan.taxista.models.Driver;

/**
 * Auth success event
 */
public class AuthSuccessEvent extends HasDataEvent<Driver> {

    public AuthSuccessEvent(Driver data) {
        super(data);
    }
}
