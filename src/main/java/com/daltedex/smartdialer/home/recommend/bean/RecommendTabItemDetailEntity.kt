/*
 * Game list detail read from game_list, with a has_next_page flag. listData hands back that same
 * list, cast to the caller's element type.
 */
package com.daltedex.smartdialer.home.recommend.bean

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class RecommendTabItemDetailEntity(@SerializedName("game_list") var list: ArrayList<GameBodyCell>?) : RecommendTabItemDetail {
    @SerializedName("has_next_page")
    var hasNextPage : Boolean? = false

    override fun <T : GameBodyCell> listData() = list as ArrayList<T>
}
