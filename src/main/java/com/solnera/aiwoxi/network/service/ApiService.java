/*
 * Retrofit interface for the app's POST endpoints. Each method takes a prebuilt request body and
 * returns a call that yields the shared envelope with an untyped JSON payload. Every method except
 * sysWash carries the X-Skip-Auth: true header.
 */
package com.solnera.aiwoxi.network.service;

import com.solnera.aiwoxi.network.model.ApiEnvelope;
import com.google.gson.JsonElement;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 对外接口
 */
public interface ApiService {

    @POST("api/appUser/getBannerImg")
    @Headers("X-Skip-Auth: true")
    Call<ApiEnvelope<JsonElement>> getBannerImg(@Body RequestBody body);

    @POST("api/appVer/appUpdate")
    @Headers("X-Skip-Auth: true")
    Call<ApiEnvelope<JsonElement>> appUpdate(@Body RequestBody body);

    @POST("api/appUser/login")
    @Headers("X-Skip-Auth: true")
    Call<ApiEnvelope<JsonElement>> login(@Body RequestBody body);

    @POST("api/appUser/register")
    @Headers("X-Skip-Auth: true")
    Call<ApiEnvelope<JsonElement>> register(@Body RequestBody body);

    @POST("api/appUser/findpass")
    @Headers("X-Skip-Auth: true")
    Call<ApiEnvelope<JsonElement>> findPassword(@Body RequestBody body);

    @POST("api/sms/sendSms")
    @Headers("X-Skip-Auth: true")
    Call<ApiEnvelope<JsonElement>> sendSms(@Body RequestBody body);

    /**
     * sysWash is the only endpoint declared without the X-Skip-Auth header.
     */
    @POST("api/sysWash")
    Call<ApiEnvelope<JsonElement>> sysWash(@Body RequestBody body);

    /**
     * Sent as multipart form data, with a text part named path and a file part whose form name and
     * filename come from the Part object itself.
     */
    @Multipart
    @POST("api/appUser/uploadFiles")
    @Headers("X-Skip-Auth: true")
    Call<ApiEnvelope<JsonElement>> uploadFiles(@Part("path") RequestBody path, @Part MultipartBody.Part file);
}
