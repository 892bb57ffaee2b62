/*
 * Hooks a GameRecordHorizontalScrollView into game recording through the view's own listener list.
 * attachRecord then adds the steps that every scrollable shares.
 */
package com.daltedex.gamecenter.gamerecord.scrollview

import android.widget.HorizontalScrollView
import androidx.lifecycle.LifecycleOwner
import com.daltedex.gamecenter.gamerecord.GameRecord

/**
 * Records the cards of a horizontal scroll view each time it settles.
 */
object GameRecord4HorizontalScrollView {
    fun <T> attach(lifecycleOwner: LifecycleOwner, scrollView: GameRecordHorizontalScrollView, gameRecord: GameRecord<T>) {
        scrollView.addOnScrollListener(object : GameRecordHorizontalScrollView.OnScrollListener() {
            override fun onScrollStateChanged(scrollView: HorizontalScrollView, newState: Int) {
                // 0 is what ScrollIdle sends once the view has not moved for 100 ms; the 1 sent as
                // scrolling starts is ignored.
                if (newState == 0) {
                    GameRecord.recordIfNeed(scrollView, gameRecord)
                }
            }
        })
        attachRecord(lifecycleOwner, scrollView, gameRecord)
    }
}
