/*
 * Retrofit interface mapping list, fetch, update, create and delete on /positions to blocking
 * methods. The {id} is filled from the id argument, and @Body serializes the Position argument as
 * the request body. Each method returns the deserialized response.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.Position;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface PositionsApi extends RestApi<Position> {

    @GET("/positions")
    public List<Position> index();

    @GET("/positions/{id}")
    public Position show(@Path("id") String id);

    @PUT("/positions/{id}")
    public Position update(@Path("id") String id, @Body Position data);

    @POST("/positions")
    public Position create(@Body Position data);

    @DELETE("/positions/{id}")
    public Object destroy(@Path("id") String id);

}
