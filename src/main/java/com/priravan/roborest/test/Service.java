package com.priravan.roborest.test;

/**
 * The model of {@link ServicesApi}.
 */
public class Service {
}
