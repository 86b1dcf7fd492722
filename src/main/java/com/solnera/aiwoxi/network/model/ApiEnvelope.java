/*
 * Gson-mapped wrapper for a server reply, holding a code, a status flag, a message, a total count,
 * a typed payload and a web URL. The two string getters turn a missing value into an empty string.
 */
package com.solnera.aiwoxi.network.model;

import com.google.gson.annotations.SerializedName;

/** 服务端返回体 */
public class ApiEnvelope<T> {
    @SerializedName("Code")
    private int code;
    @SerializedName("Status")
    private boolean status;
    @SerializedName("Message")
    private String message;
    @SerializedName("Total")
    private int total;
    @SerializedName("Data")
    private T data;
    @SerializedName("WebUrl")
    private String webUrl;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public int getTotal() {
        return total;
    }

    public String getWebUrl() {
        return webUrl == null ? "" : webUrl;
    }

    /**
     * Unlike the string getters, the payload is returned as is and is null when the reply had no
     * Data.
     */
    public T getData() {
        return data;
    }
}
