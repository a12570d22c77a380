package com.calvovan.kawaiiphotoeditor.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Config.BASE_URL must end in "/", or Retrofit's baseUrl throws.
 */
public class AdClient {

    /**
     * Built on each call, so a changed Config.BASE_URL takes effect at the next request.
     */
    public static Retrofit getAd() {
        return new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
