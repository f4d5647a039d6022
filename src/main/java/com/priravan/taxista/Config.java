/*
 * Static settings that pick dev or prod endpoints from the mutable environment field, which
 * defaults to prod.
 */
package com.priravan.taxista;

public class Config {
	public static final String DEV_SERVER = "http://dev-server.example/api/v1";
	public static final String PROD_SERVER = "http://prod-server.example/api/v1";

	public static final String DEV_RABBIT_SERVER ="192.168.0.15";
	public static final String PROD_RABBIT_SERVER ="";

	public static Env environment = Env.prod;

	/**
	 * Returns PROD_SERVER or DEV_SERVER, and any other environment reaches throwUnknownEnv, which
	 * throws IllegalStateException.
	 */
	public static final String getServerUrl() {
		String url = null;
		if (environment.equals(Env.prod)) {
			url = PROD_SERVER;
		} else if (environment.equals(Env.dev)) {
			url = DEV_SERVER;
		} else {
			throwUnknownEnv(environment);
		}
		return url;
	}
	
	/**
	 * Always returns the dev URL, whatever the environment.
	 */
	public static final String getTestUrl(){
		return DEV_SERVER;
	}

	public static boolean isProduction() {
		return Env.prod.equals(environment);
	}

	public static boolean isDevelopment() {
		return Env.dev.equals(environment);
	}

	private static void throwUnknownEnv(Env env) {
		throw new IllegalStateException("unkown environment " + env);
	}

	public enum Env {
		prod, dev
	}

	/**
	 * Any environment other than dev gets PROD_RABBIT_SERVER.
	 */
	public static String getRabbitServer() {
		return isDevelopment()?DEV_RABBIT_SERVER:PROD_RABBIT_SERVER;
	}
}
