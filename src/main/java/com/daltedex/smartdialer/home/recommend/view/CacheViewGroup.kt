/*
 * Base view for recommendation sections that ViewCacheManager pools. Each instance carries a type
 * key for lookup and an in-use flag. Detaching from the window clears that flag through the
 * manager, so the view can be handed out again.
 */
package com.daltedex.smartdialer.home.recommend.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell

import java.util.ArrayList

abstract class CacheViewGroup : FrameLayout {

    /**
     * Lookup key compared by ViewCacheManager. Subclasses overwrite it in init, as
     * RecommendRecentlyGameView does with "recently".
     */
    var type: String = "card_group"
    /**
     * Set to true by ViewCacheManager.getView and reset by remove. For shared types it stops a
     * second caller from reusing the same view.
     */
    var isUsing = false
    private var viewCache: ViewCacheManager? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, set: AttributeSet?) : super(context, set)

    /**
     * Only this constructor keeps a manager. Views built with the other two never clear isUsing
     * when detached.
     */
    constructor(viewCache: ViewCacheManager?, context: Context) : super(context) {
        this.viewCache = viewCache
    }

    abstract fun bindData(categoryName: String?, cellList: ArrayList<GameBodyCell>?, manager: ViewCacheManager?, commonConfig: Map<String, GameBodyCell>?)

    open fun onDestroy() {}

    open fun onPause() {}

    open fun onResume() {}

    override fun onDetachedFromWindow() {
        // Releases the pooled view before the normal detach work runs. The view stays in the
        // manager's list.
        viewCache?.remove(this)
        super.onDetachedFromWindow()
    }

}
