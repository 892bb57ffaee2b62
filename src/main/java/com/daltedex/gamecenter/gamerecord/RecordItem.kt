/*
 * Describes an item's size, divider sizes, orientation and optional grid span count as immutable
 * values, with orientation limited by a source-only IntDef annotation to the two companion
 * constants.
 */
package com.daltedex.gamecenter.gamerecord

import androidx.annotation.IntDef
import androidx.annotation.RestrictTo

/**
 * JvmOverloads lets Java callers omit trailing arguments, so the defaults give a vertical,
 * non-grid item with a span count of 2.
 */
class RecordItem @JvmOverloads constructor(val width: Int = 0,
                                           val height: Int = 0,
                                           val dividerWidth: Int = 0,
                                           val dividerHeight: Int = 0,
                                           @Orientation
                                           val orientation: Int = VERTICAL,
                                           val isGrid: Boolean = false,
                                           val spanCount:Int = 2) {

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @IntDef(HORIZONTAL, VERTICAL)
    internal annotation class Orientation
}
