/*
 * Gson model of the init response's result, mapping its snake_case JSON keys onto these fields.
 * Every field is nullable, so a missing key yields null; tabDefault is a var because InitApp
 * overwrites it after parsing.
 */
package com.daltedex.smartdialer.init

import com.google.gson.annotations.SerializedName

data class InitAppData(
        @field:SerializedName("ezdiv")
        val ezDivs: ArrayList<String>?,
        @field:SerializedName("reward_tu")
        val rewardTus: ArrayList<Int>?,
        @field:SerializedName("fullscreen_tu")
        val fullscreenTus: ArrayList<Int>?,
        @field:SerializedName("embedded_tu")
        val embeddedTus: ArrayList<Int>?,
        // 除了配置tab_id以外，recommend是自定义处理的
        @field:SerializedName("tab")
        var tabDefault: String?,
        @field:SerializedName("init_bean_amount")
        val initBeanAmount: Int?
)
