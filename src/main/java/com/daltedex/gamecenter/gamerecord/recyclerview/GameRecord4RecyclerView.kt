/*
 * Hooks a RecyclerView into game recording: its own scroll listener records when scrolling returns
 * to idle. attachRecord adds the shared steps: a first record after layout, one on each resume and
 * cleanup on destroy.
 */
package com.daltedex.gamecenter.gamerecord.recyclerview

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.daltedex.gamecenter.gamerecord.GameRecord
import com.daltedex.gamecenter.gamerecord.scrollview.attachRecord

/**
 * Records the cards of a list each time its scrolling settles.
 */
object GameRecord4RecyclerView {
    fun <T> attach(lifecycleOwner: LifecycleOwner, recyclerView: RecyclerView, gameRecord: GameRecord<T>) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling states are skipped, so a record follows each stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GameRecord.recordIfNeed(recyclerView, gameRecord)
                }
            }
        })
        attachRecord(lifecycleOwner, recyclerView, gameRecord)
    }
}
