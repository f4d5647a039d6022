/*
 * Retrofit interface with a GET of one user by id, and a POST to /users/notify that sends user_id
 * and message as query parameters.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.User;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UsersApi extends RestApi<User> {

    @GET("/users/{id}")
    public User show(@Path("id") String id);

    @POST("/users/notify")
    public Object sendNotification(@Query("user_id") String userId, @Query("message") String message);

}
