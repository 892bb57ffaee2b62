/*
 * Request body carrying the serialized touch trace, a JSON array string, under "data".
 */
package com.daltedex.module_pixelpaint.benefit;

import com.google.gson.annotations.SerializedName;

public class CouponParamReqParam {

    @SerializedName("data")
    public String data;

    /**
     * Plain factory; the string is stored as given, with no checks.
     */
    public static CouponParamReqParam newInstance(String data) {
        CouponParamReqParam body = new CouponParamReqParam();
        body.data = data;
        return body;
    }
}
