package com.priravan.roborest.helpers;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

public class ApiHelper {

	/**
	 * A Retrofit client of api on serverUrl.
	 */
	public static <A> A create(Class<A> api, String serverUrl) {
		return new RestAdapter.Builder().setServer(serverUrl).build().create(api);
	}

	/**
	 * The class a list of model arrives as, under which RoboSpice caches it.
	 */
	public static <T> Class<?> getServicesListClass(Class<T> model) {
		List<T> list = new ArrayList<T>();
		return list.getClass();
	}
}
