/*
 * Validates and updates Token records through a SpiceManager bound to TokenRestService.
 * validateToken wraps the token value and company name in a ValidateTokenRequest, gives it this
 * manager's TokensApi client, and executes it. update wraps the id and new data in a
 * RequestUpdate. In both cases RoboSpice later runs loadDataFromNetwork, which calls the matching
 * TokensApi method and sends the result or the failure to the listener.
 */
package com.priravan.taxista.models.rest;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.priravan.roborest.RequestManager;
import com.priravan.roborest.helpers.ApiHelper;
import com.priravan.roborest.helpers.RequestFactory;
import com.priravan.taxista.models.Token;

public class TokensRequestManager extends RequestManager<Token, TokensApi> {

	/**
	 * Client for serverUrl that validateToken sets on its request.
	 */
	private TokensApi client;

	public TokensRequestManager(String serverUrl) {
		super(initSpiceManager(), getRequestFactory(serverUrl));
		client = ApiHelper.create(TokensApi.class, serverUrl);
	}

	public void validateToken(RequestListener<Token> requestListener, String value, String companyName) {
		ValidateTokenRequest request = new ValidateTokenRequest(value, companyName);
		request.setService(client);
		getSpiceManager().execute(request, requestListener);
	}

	@Override
	public void update(RequestListener<Token> requestListener, String id, Token data) {
		RequestUpdate request = new RequestUpdate(id, data);
		manager.execute(request, requestListener);
	}

	private static SpiceManager initSpiceManager() {
		return new SpiceManager(TokenRestService.class);
	}

	/**
	 * Static so it can be called in the constructor's super(...) argument list.
	 */
	private static RequestFactory<Token, TokensApi> getRequestFactory(String serverUrl) {
		return new RequestFactory<Token, TokensApi>(Token.class, TokensApi.class, serverUrl);
	}

	/**
	 * Fixes the Retrofit interface to TokensApi, so subclasses name only their result class.
	 */
	abstract static class TokenSpiceRequest<T> extends RetrofitSpiceRequest<T, TokensApi> {
		public TokenSpiceRequest(Class<T> clazz) {
			super(clazz, TokensApi.class);
		}
	}

	public class ValidateTokenRequest extends TokenSpiceRequest<Token> {

		@SuppressWarnings("unused")
        private String value;
		@SuppressWarnings("unused")
        private String companyName;

		public ValidateTokenRequest(String value, String companyName) {
			super(Token.class);
			this.value = value;
			this.companyName = companyName;
		}

		@Override
		public Token loadDataFromNetwork() throws Exception {
			System.out.println("value=*** y compañia=" + companyName);
			return getService().validateToken(value, companyName);
		}

	}

	public static class RequestUpdate extends RetrofitSpiceRequest<Token, TokensApi> {

		private String tokenId;
		private Token data;

		/**
		 * Stores the id and new data; nothing is sent until RoboSpice runs loadDataFromNetwork.
		 */
		public RequestUpdate(String tokenId, Token data) {
			super(Token.class, TokensApi.class);
			this.tokenId = tokenId;
			this.data = data;
		}

		@Override
		public Token loadDataFromNetwork() throws Exception {
			return getService().update(tokenId, data);
		}
	}

}
