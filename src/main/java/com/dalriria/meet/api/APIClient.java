package com.dalriria.meet.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * The backend's address; the system property "api.base.url" sets it, and by default it is the
     * stand-in server on this machine (stubs/).
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");

    private static APIService service;

    public static APIService getInstance() {
        if (service == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers are handled on the main thread, as Android does.
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(APIService.class);
        }
        return service;
    }
}
