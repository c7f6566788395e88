package com.zenrovik.polo.api_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// What every reply of the server holds: its code, a fresh token, a message and the data of that call.
public class Envelope<T> {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
