package com.priravan.roborest;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * RoboSpice service that runs the Retrofit requests of one api against serverUrl.
 *
 * @param <T> the model the api serves
 * @param <A> the Retrofit interface
 */
public abstract class RestService<T, A> extends RetrofitGsonSpiceService {

	private String serverUrl;
	private Class<A> api;

	public RestService(String serverUrl, Class<A> api) {
		this.serverUrl = serverUrl;
		this.api = api;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		addRetrofitInterface(api);
	}

	@Override
	protected String getServerUrl() {
		return serverUrl;
	}

	@Override
	protected RestAdapter.Builder createRestAdapterBuilder() {
		return new RestAdapter.Builder().setServer(getServerUrl()).setConverter(getConverter());
	}

	/**
	 * A list request is cached under its result class, ArrayList, which tells Gson nothing of its
	 * items: they are read back as lists of T.
	 */
	@Override
	protected Converter createConverter() {
		Type model = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		final Type list = TypeToken.getParameterized(List.class, model).getType();
		JsonDeserializer<List<T>> items = new JsonDeserializer<List<T>>() {
			@Override
			public List<T> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
				return context.deserialize(json, list);
			}
		};
		return new GsonConverter(new GsonBuilder().registerTypeAdapter(ArrayList.class, items).create());
	}
}
