/*
 * Shows the recently played games as rows with a title and an icon, and reports taps on itemLayout
 * as child clicks. Subclasses can pass a different row layout.
 */
package com.daltedex.smartdialer.home.recommend

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.daltedex.smartdialer.home.recommend.bean.RecommendRecentPlay
import com.game.matrix_luckygame.R

open class HomeRecommendRecentPlayAdapter(layoutResId: Int = R.layout.home_recommend_recently_play_item) : BaseQuickAdapter<RecommendRecentPlay, BaseViewHolder>(layoutResId) {

    /**
     * Copies the incoming entries into a new list, so the adapter never holds the caller's list. A
     * null list becomes an empty one.
     */
    override fun setNewData(list: MutableList<RecommendRecentPlay?>?) {
        val items = mutableListOf<RecommendRecentPlay?>()
        if (list != null) {
            items.addAll(list)
        }
        super.setNewData(items)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: RecommendRecentPlay?) {
        // A null entry leaves the row as it was last bound.
        if(item == null) {
            return
        }
        helper.addOnClickListener(R.id.itemLayout)
        helper.getView<TextView>(R.id.tvGameName)?.let {
            it.text = item.apkTitle
        }
        helper.getView<ImageView>(R.id.ivGameIcon)?.let {
            ImageLoader.get().url(item.gameIcon)
                    .placeholder(R.drawable.game_center_default_icon)
                    .error(R.drawable.game_center_default_icon)
                    .show(it)
        }
    }
}
