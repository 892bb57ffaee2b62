/*
 * Gson model whose only field is the integer read from the JSON key status.
 */
package com.daltedex.smartdialer.rate.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateInfoModel implements Serializable {
    @SerializedName("status")
    public int status;
}
