/*
 * Holds the Gson model of an all-games page: an optional delivery-game block, the current first
 * category, all category names, this page's games and whether another page follows.
 */
package com.daltedex.smartdialer.home.recommend.bean

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.google.gson.annotations.SerializedName

data class AllGame(
    @SerializedName("delivery_game") val deliveryGameInfo: DeliveryGameInfo?,
    @SerializedName("first_category") val currentCategory: String,
    @SerializedName("first_categorys") val categoryList: List<String>,
    @SerializedName("game_list") var list: List<GameBodyCell>?,
    @SerializedName("has_next_page") val hasNextPage: Boolean)
