/*
 * Holds one lazily built Retrofit ApiService with NetRequestUtil.server() as its base URL. A
 * single shared Gson serves both response conversion and the request bodies built by
 * jsonStringBody.
 */
package com.solnera.aiwoxi.network.client;

import com.solnera.aiwoxi.http.NetRequestUtil;
import com.solnera.aiwoxi.network.service.ApiService;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口，地址与 NetRequestUtil 相同（NetRequestUtil.server()）
 */
public final class ApiClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static ApiService service;

    private ApiClient() {
    }

    /**
     * synchronized so that concurrent first calls build only one service; the base URL is read
     * once, at that first call.
     */
    public static synchronized ApiService service() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(NetRequestUtil.server())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    public static Gson gson() {
        return GSON;
    }

    /**
     * The body is the value as a JSON string, e.g. "awx" with its quotes.
     */
    public static RequestBody jsonStringBody(String value) {
        // Gson escapes quotes and backslashes inside the value, and a null value becomes the JSON
        // literal null.
        return RequestBody.create(GSON.toJson(value), JSON);
    }
}
