/*
 * List adapter that shows each image URL string in an image view and registers its button as a
 * child-click target. Taps reach the adapter's item-child click listener rather than the row
 * click.
 */
package com.daltedex.smartdialer.personal.feedback

import android.annotation.SuppressLint
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader
import com.game.matrix_luckygame.R

open class FeedbackAdapter(layout: Int = R.layout.feedback_layout_pic_item) :
    com.chad.library.adapter.base.BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder>(layout) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder, item: String?) {
        // Null rows are left unbound, so a recycled view keeps its previous image.
        if(item == null)
            return
        ImageLoader.get().url(item).show(helper.getView(com.daltedex.business.R.id.imageView))

        helper.addOnClickListener(R.id.imageButton);
    }
}
