package com.fensaro.cleantieprinter.services.apiService;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for one of the store services. The system property
 * cleantie.api.url, when set, replaces the given base URL for all of them (e.g.
 * http://127.0.0.1:PORT/ for the store service in stubs/store-service).
 */
public class ApiServices {

    /**
     * Callbacks are delivered on the main thread, since the callers update views from them.
     */
    public RequestInterface getRetrofit(String baseUrl) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("cleantie.api.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(RequestInterface.class);
    }
}
