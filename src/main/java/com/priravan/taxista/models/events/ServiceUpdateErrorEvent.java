package com.priravan.taxista.models.events;

/**
 * An event for errors during service update
 */
public class ServiceUpdateErrorEvent {
}
