/*
 * Retrofit interface for /drivers with list, login check, fetch, update, create and delete, each a
 * blocking call. Path ids come from the id argument, and bodies come from the Driver argument.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.Driver;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DriversApi extends RestApi<Driver> {

    /**
     * Concrete ArrayList<Driver> subclass that gives index a non-generic return type. Inside this
     * interface the name List means this class, not java.util.List.
     */
    static class List extends ArrayList<Driver> {
    }

    @GET("/drivers")
    public List index();

    @GET("/drivers/auth")
    public Driver auth(@Query("username") String username, @Query("password") String password);

    @GET("/drivers/{id}")
    public Driver show(@Path("id") String id);

    @PUT("/drivers/{id}")
    public Driver update(@Path("id") String id, @Body Driver data);

    @POST("/drivers")
    public Driver create(@Body Driver data);

    @DELETE("/drivers/{id}")
    public Object destroy(@Path("id") String id);

}
