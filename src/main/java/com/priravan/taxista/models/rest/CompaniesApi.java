/*
 * Retrofit interface whose single call fetches the company list of the driver whose id fills the
 * path.
 */
package com.priravan.taxista.models.rest;

import com.priravan.roborest.RestApi;
import com.priravan.taxista.models.Company;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;

public interface CompaniesApi extends RestApi<Company> {

	@GET("/drivers/{id}/companies")
	List<Company> getCompanies(@Path("id") String id);

}
