/*
 * Retrofit interface for tokens. A GET to /tokens/validate sends the value and company as query
 * parameters, and a PUT sends new data for the token with the given id.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.Token;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TokensApi extends RestApi<Token> {

    @GET("/tokens/validate")
    public Token validateToken(@Query("value") String value, @Query("company") String companyName);

    @PUT("/tokens/{id}")
    public Token update(@Path("id") String id, @Body Token data);

}
