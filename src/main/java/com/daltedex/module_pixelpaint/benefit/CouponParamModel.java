/*
 * Holds the server's "param" string that OnStatTouchListener parses for its callback.
 */
package com.daltedex.module_pixelpaint.benefit;

import com.google.gson.annotations.SerializedName;

public class CouponParamModel {

    @SerializedName("param")
    public String param;


}
