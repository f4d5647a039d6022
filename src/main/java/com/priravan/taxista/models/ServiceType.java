/*
 * String values for the kinds of service, with a check for the two vale types.
 */
package com.priravan.taxista.models;

public class ServiceType {
    public final static String NORMAL          = "normal";
    public final static String HORA            = "taxi_por_hora";
    public final static String AEROPUERTO      = "aeropuerto";
    public final static String INTERMUNICIPAL = "intermunicipal";
    public final static String VALES_TC        = "vale_teleclub";
    public final static String VALES_TV        = "vale_taxis_verdes";

    public static boolean isToken(String serviceType) {
        // True only for VALES_TC or VALES_TV; null and every other type give false.
        return serviceType != null && (VALES_TC.equals(serviceType) || VALES_TV.equals(serviceType));
    }
}
