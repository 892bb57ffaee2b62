package com.daltedex.smartdialer.init

import com.google.gson.a.c

/**
 * Every field is nullable, so an absent key stays null. Callers substitute empty lists or 16.
 */
data class InitAppData(
        @field:c(a = "ezdiv")
        val ezDivs: ArrayList<String>?,
        @field:c(a = "reward_tu")
        val rewardTus: ArrayList<Int>?,
        @field:c(a = "fullscreen_tu")
        val fullscreenTus: ArrayList<Int>?,
        @field:c(a = "embedded_tu")
        val embeddedTus: ArrayList<Int>?,
        // 除了配置tab_id以外，recommend是自定义处理的
        @field:c(a = "tab")
        var tabDefault: String?,
        @field:c(a = "init_bean_amount")
        val initBeanAmount: Int?
)
