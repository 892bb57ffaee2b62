/*
 * Pools recommendation section views by type string and holds them through soft references.
 * getView looks for a matching cached view and builds one only when none is found. It then marks
 * the result as in use, and CacheViewGroup detach clears that mark through remove. destroy empties
 * the pool and releases the ExoPlayer made when the manager was built.
 */
package com.daltedex.smartdialer.home.recommend.view

import android.content.Context

import androidx.fragment.app.Fragment

import com.daltedex.base.tplog.TLog
import com.google.android.exoplayer2.ExoPlayer

import java.lang.ref.SoftReference
import java.util.ArrayList

class ViewCacheManager(private val mCtx: Context) {

    companion object {
        private const val TAG = "ViewCacheManager"
    }

    /**
     * Soft references may be cleared by the GC under memory pressure. Cleared entries stay in the
     * list and are skipped during lookups.
     */
    private val mCacheList = ArrayList<SoftReference<CacheViewGroup>>()
    private val player = ExoPlayer.Builder(mCtx).build()

    /**
     * Returns the last live view whose type matches, ignoring isUsing and leaving the flag
     * unchanged. Returns null if none matches.
     */
    fun <T : CacheViewGroup> getCachedView(type: String): T? {
        TLog.i(TAG, "getRecommendView type:$type")
        var retViewModel: T? = null
        for (item in mCacheList) {
            val model = item?.get()
            if (model != null && model.type == type) {
                retViewModel = model as T
            }
        }
        return retViewModel
    }

    fun <T : CacheViewGroup> getView(fragment: Fragment, type: String): T? {
        TLog.i(TAG, "getRecommendView type:$type size:${mCacheList.size}")
        var retViewModel: T? = null
        // "recently", "recommend_today" and "delivery_game" are shared: any matching view is
        // returned even if in use. Other types only reuse idle views, so with two "card_group"
        // views where only the second is idle, the second is returned.
        when (type) {
            "recently", "recommend_today", "delivery_game" -> {
                for (item in mCacheList) {
                    val model = item.get()
                    if (model != null && model.type == type) {
                        retViewModel = model as T
                    }
                }
            }
            else -> {
                for (item in mCacheList) {
                    val model = item.get()
                    if (model != null && model.type == type && model.isUsing.not()) {
                        TLog.i(TAG, "reuse item")
                        retViewModel = model as T
                    }
                }
            }
        }
        if (retViewModel == null) {
            // generateNewModel only builds "recently". Any other type with no reusable cached view
            // yields null and is not added.
            retViewModel = generateNewModel(fragment, type) as T?
            if (retViewModel == null) {
                return null
            }
            mCacheList.add(SoftReference(retViewModel))
            TLog.i(TAG, "add item")
        }
        // Flags the returned view, whether cached or new, so non-shared lookups skip it until
        // remove runs.
        retViewModel.isUsing = true
        TLog.i(TAG, "cache size:${mCacheList.size}")
        return retViewModel
    }

    /**
     * Only clears the flag. The soft reference stays pooled for later reuse.
     */
    fun remove(removeItem: CacheViewGroup) {
        TLog.i(TAG, "remove")
        removeItem.isUsing = false
    }

    fun destroy() {
        mCacheList.clear()
        // Called after clearing the pool. The player cannot be used again after release.
        player.release()
    }

    private fun generateNewModel(fragment: Fragment, type: String): CacheViewGroup? {
        return when (type) {
            "recently" -> RecommendRecentlyGameView(this, mCtx, fragment)
            else -> null
        }
    }
}
