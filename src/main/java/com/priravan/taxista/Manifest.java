/*
 * Permission name constants for the app package, reached as Manifest.permission fields.
 */
package com.priravan.taxista;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE="com.priravan.taxista.permission.C2D_MESSAGE";
		public static final java.lang.String MAPS_RECEIVE="com.priravan.taxista.permission.MAPS_RECEIVE";
	}
}
