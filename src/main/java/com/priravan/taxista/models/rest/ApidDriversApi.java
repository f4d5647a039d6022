/*
 * Retrofit interface mapping list, fetch, update, create and delete on /apid_drivers to blocking
 * Java methods. The {id} in each path is filled from the id argument, and @Body serializes the
 * ApidDriver argument as the request body.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.ApidDriver;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface ApidDriversApi extends RestApi<ApidDriver> {

    @GET("/apid_drivers")
    public List<ApidDriver> index();

    @GET("/apid_drivers/{id}")
    public ApidDriver show(@Path("id") String id);

    @PUT("/apid_drivers/{id}")
    public ApidDriver update(@Path("id") String id, @Body ApidDriver data);

    @POST("/apid_drivers")
    public ApidDriver create(@Body ApidDriver data);

    @DELETE("/apid_drivers/{id}")
    public Object destroy(@Path("id") String id);

}
