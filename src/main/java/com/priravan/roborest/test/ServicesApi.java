/*
 * Retrofit interface whose index fetches the service list with GET /services.
 */
package com.priravan.roborest.test;

import com.priravan.roborest.RestApi;

import java.util.List;

import retrofit.http.GET;

public interface ServicesApi extends RestApi<Service>{
	@Override
	@GET("/services")
	public List<Service> index();
}
