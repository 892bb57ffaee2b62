package com.daltedex.smartdialer.retrofit.model;

/**
 * The backend's answer envelope: resultCode 2000 on success, the result, and the server time as
 * a string of seconds.
 */
public class BaseResponse<T> {
    public int resultCode;
    public T result;
    public String timestamp;
}
