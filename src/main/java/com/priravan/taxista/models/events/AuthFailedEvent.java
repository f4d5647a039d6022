package com.priravan.taxista.models.events;

/**
 * Event for auth failed call
 */
public class AuthFailedEvent {
}
