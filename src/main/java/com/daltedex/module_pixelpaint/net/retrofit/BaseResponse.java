package com.daltedex.module_pixelpaint.net.retrofit;

/**
 * The module's name for the backend's answer envelope.
 */
public class BaseResponse<T> extends com.daltedex.smartdialer.retrofit.model.BaseResponse<T> {
}
