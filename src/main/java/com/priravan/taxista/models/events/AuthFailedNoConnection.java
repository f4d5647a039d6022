package com.priravan.taxista.models.events;

/**
 * Event for auth fail when there's no connection
 */
public class AuthFailedNoConnection {
}
