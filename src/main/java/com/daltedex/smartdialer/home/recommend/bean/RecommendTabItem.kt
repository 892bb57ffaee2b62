/*
 * Tab item whose detail() casts its detail to whatever type the caller requests.
 */
package com.daltedex.smartdialer.home.recommend.bean

data class RecommendTabItem(var title: String?, var style: String?, var orderId: Int?, var detail: RecommendTabItemDetail?){
    fun <T : RecommendTabItemDetail> detail(): T {
        return detail as T
    }
}
