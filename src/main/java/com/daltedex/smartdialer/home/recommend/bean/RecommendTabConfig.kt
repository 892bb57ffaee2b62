/*
 * Tab configuration read by Gson, whose rt_infos items map() indexes by style. map() must run
 * before gameBox, recommendToday or deliveryGameInfo can find anything, and each getter looks up
 * one style and casts its detail to the type it returns.
 */
package com.daltedex.smartdialer.home.recommend.bean

import com.daltedex.smartdialer.gamecenter.model.GameBindTu
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class RecommendTabConfig : GameBindTu() {

    @SerializedName("rt_infos")
    var configs: ArrayList<RecommendTabItem?>? = null

    @SerializedName("unlock_bean")
    var isUnlockBean: Boolean = false

    @SerializedName("single_recommend")
    var recommendGame: RecommendGame? = null

    var map: MutableMap<String, RecommendTabItem?> = mutableMapOf()

    fun map(){
        configs?.forEach {
            // Only these three styles are stored, and a later item with the same style replaces an
            // earlier one.
            if (it?.style == "recommend_today" || it?.style == "delivery_game" || "game_box_style" == it?.style)
                map[it?.style ?: ""] = it
        }
    }

    fun gameBox(): RecommendTabItemDetailEntity?{
        return map["game_box_style"]?.run { detail() }
    }

    fun recommendToday(): RecommendToday?{
        return map["recommend_today"]?.run { detail() }
    }

    fun deliveryGameInfo(): DeliveryGameInfo?{
        return map["delivery_game"]?.run { detail() }
    }
}
