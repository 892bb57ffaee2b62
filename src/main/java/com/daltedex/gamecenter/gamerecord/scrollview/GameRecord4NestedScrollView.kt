/*
 * Hooks a vertical GameRecordScrollView into game recording: its listener records on each settle,
 * and attachRecord adds the shared steps.
 */
package com.daltedex.gamecenter.gamerecord.scrollview

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import com.daltedex.gamecenter.gamerecord.GameRecord

/**
 * Records the cards of a vertical scroll view each time it settles.
 */
object GameRecord4NestedScrollView {
    fun <T> attach(lifecycleOwner: LifecycleOwner, scrollView: GameRecordScrollView, gameRecord: GameRecord<T>) {
        scrollView.addOnScrollListener(object : GameRecordScrollView.OnScrollListener() {
            override fun onScrollStateChanged(scrollView: NestedScrollView, newState: Int) {
                // Only 0 counts, which ScrollIdle sends 100 ms after the last scroll movement, so
                // there is one record per pause, not one per frame.
                if (newState == 0) {
                    GameRecord.recordIfNeed(scrollView, gameRecord)
                }
            }
        })
        attachRecord(lifecycleOwner, scrollView, gameRecord)
    }
}
