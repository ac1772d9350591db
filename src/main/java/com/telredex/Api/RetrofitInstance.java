package com.telredex.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One cached Retrofit with Gson for every ApiInterface call.
 */
public class RetrofitInstance {

    /**
     * The backend's address: a setting, read from the system property telredex.baseUrl, that points
     * at this machine unless changed; a new value takes effect on the next call.
     */
    public static String baseUrl = System.getProperty("telredex.baseUrl", "http://localhost:8080/");

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
