/*
 * Serializable award record whose type string maps to a numeric tag.
 */
package com.daltedex.smartdialer.lottery.model

import java.io.Serializable

data class SignRes(var award_type: String, var award_num: Int): Serializable {

    /**
     * Matching is exact, so "coins" and any unlisted type give 2.
     */
    public fun getAwardTag() = when(award_type) {
        cash -> 3
        ticket -> 1
        else -> 2
    }

    companion object {
        const val cash = "cash"
        const val coin = "coins"
        const val ticket = "ticket"
    }

}
