/*
 * Retrofit interface with two blocking calls: GET /taxis/{id} returns one Taxi, and POST /taxis
 * sends a Taxi body and returns the server's Taxi.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.Taxi;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface TaxisApi extends RestApi<Taxi> {
    @GET("/taxis/{id}")
    public Taxi show(@Path("id") String id);

    @POST("/taxis")
    public Taxi create(@Body Taxi data);
}
