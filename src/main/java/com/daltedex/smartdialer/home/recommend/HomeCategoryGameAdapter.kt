/*
 * Binds cells of item type 1 to the category game row. It sets the game name, loads the icon and
 * the cover through ImageLoader with a default image for both placeholder and error, and shows the
 * game score as stars. A bean badge is shown only for cells that reward beans once the user has
 * unlocked them. Null cells and cells of any other type are left unbound.
 */
package com.daltedex.smartdialer.home.recommend

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.home.mine.UserInfoHolder
import com.daltedex.smartdialer.rate.StarSimpleView
import com.game.matrix_luckygame.R

/**
 * No list is passed to the base adapter, so it starts with no data until data is set later.
 */
class HomeCategoryGameAdapter : BaseMultiItemQuickAdapter<GameBodyCell, BaseViewHolder>(null) {

    init {
        // Only type 1 gets a layout, and that matches the single branch handled in convert.
        addItemType(1, R.layout.home_category_game_item)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, cell: GameBodyCell?) {
        if (cell == null) {
            return
        }
        if (cell.itemType == 1) {
            // Taps on the whole row are delivered as child clicks on itemLayout to whoever
            // registered the adapter's child-click listener.
            helper.addOnClickListener(R.id.itemLayout)
            helper.getView<TextView>(R.id.tvGameName)?.let {
                it.text = cell.apkTitle
            }
            helper.getView<ImageView>(R.id.ivGameIcon)?.let {
                ImageLoader.get().url(cell.gameIcon)
                        .placeholder(R.drawable.game_center_default_icon)
                        .error(R.drawable.game_center_default_icon)
                        .show(it)
            }

            helper.getView<ImageView>(R.id.ivGameCover)?.let {
                ImageLoader.get().url(cell.gameFullIcon)
                        .placeholder(R.drawable.game_library_cover_default_icon)
                        .error(R.drawable.game_library_cover_default_icon)
                        .show(it)
            }


            helper.getView<StarSimpleView>(R.id.starSimpleView)?.let {
                it.setStars(cell.gameScore)
            }

            // Both branches set visibility, so a recycled row never keeps the badge from a cell
            // bound to it earlier.
            helper.getView<ImageView>(R.id.ivBean)?.visibility = if (UserInfoHolder.isUnlockBean() && cell.isRewardBean) View.VISIBLE else View.GONE
        }
    }
}
