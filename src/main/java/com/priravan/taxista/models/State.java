package com.priravan.taxista.models;

/**
 * These are the different states of a {@link com.priravan.taxista.models.Service}.
 *
 * Use 'compareTo' method for comparing these states with each other.
 */
public enum State {
    /**
     * Constant names are the exact state strings used with the server, so renaming one breaks
     * parsing in DefaultService.
     */
    pendiente,
    confirmado,
    cumplido,
    abandonado,
    cancelado
}
