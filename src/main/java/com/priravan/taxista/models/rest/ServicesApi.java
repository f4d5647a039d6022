/*
 * Retrofit interface for /services with list, fetch, update, create and delete, plus a POST to
 * /services/{id}/notify_rating.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.Service;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface ServicesApi extends RestApi<Service> {

    @GET("/services")
    public List<Service> index();

    @GET("/services/{id}")
    public Service show(@Path("id") String id);

    @PUT("/services/{id}")
    public Service update(@Path("id") String id, @Body Service data);

    /**
     * Takes only the id; nothing is sent in the body, and the reply is returned untyped as Object.
     */
    @POST("/services/{id}/notify_rating")
    Object notifyRating(@Path("id") String id);

    @POST("/services")
    public Service create(@Body Service data);

    @DELETE("/services/{id}")
    public Object destroy(@Path("id") String id);

}
