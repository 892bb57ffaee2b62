package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

/**
 * A prize won with chips.
 */
public class ChipPrizeItem {
    @SerializedName("chips_img_url")
    public String chipsImgUrl;
}
