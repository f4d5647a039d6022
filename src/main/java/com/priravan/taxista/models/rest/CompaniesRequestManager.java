/*
 * Fetches a driver's companies through a SpiceManager bound to CompanyRestService. getCompanies
 * builds a GetCompanies request, hands it this manager's own CompaniesApi client, and executes it
 * with a cache key and an expiry. A repeat call for the same id within the expiry can then be
 * answered from the RoboSpice cache.
 */
package com.priravan.taxista.models.rest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.ApiHelper;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.Company;

import java.util.List;

public class CompaniesRequestManager extends RequestManager<Company, CompaniesApi> {

	private CompaniesApi client;

	public CompaniesRequestManager(String serverUrl) {
		super(initSpiceManager(), getRequestFactory(serverUrl));
		client = ApiHelper.create(CompaniesApi.class, serverUrl);
	}

	// Cached for one day
	@SuppressWarnings("unchecked")
	public void getCompanies(RequestListener<List<Company>> requestListener, String id) {
		GetCompanies request = new GetCompanies(id);
		request.setService(client);
		// 86400000 ms is 24 × 60 × 60 × 1000, so cached results stay fresh for 24 hours.
		getSpiceManager().execute(request, request.createCacheKey(), 86400000L, requestListener);
	}

	private static SpiceManager initSpiceManager() {
		return new SpiceManager(CompanyRestService.class);
	}

	private static RequestFactory<Company, CompaniesApi> getRequestFactory(String serverUrl) {
		return new RequestFactory<Company, CompaniesApi>(Company.class, CompaniesApi.class, serverUrl);
	}

	/**
	 * Fixes the Retrofit interface to CompaniesApi so subclasses only supply their result class.
	 */
	abstract static class CompanySpiceRequest<T> extends RetrofitSpiceRequest<T, CompaniesApi> {
		public CompanySpiceRequest(Class<T> clazz) {
			super(clazz, CompaniesApi.class);
		}
	}

	public class GetCompanies extends CompanySpiceRequest<List<Company>> {

		private String id;

		@SuppressWarnings("unchecked")
		public GetCompanies(String id) {
			// List<Company>.class cannot be written because of type erasure, so a list class from
			// ApiHelper is cast to the generic type.
			super((Class<List<Company>>) ApiHelper.getServicesListClass(Company.class));
			this.id = id;
		}

		public String createCacheKey() {
			// The key is the fixed prefix plus the id, so id "12" gives "tokenDetail.12" and each
			// driver id is cached separately.
			return "tokenDetail." + this.id;
		}

		@Override
		public List<Company> loadDataFromNetwork() throws Exception {
			return getService().getCompanies(id);
		}

	}

}
