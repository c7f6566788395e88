package com.zenrovik.polo.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    // The backend's address: the backend replacement on this machine (see README); tests set the port.
    public static String BASE_URL = System.getProperty("polo.base_url", "http://127.0.0.1:8080/api/");

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
