package com.daltedex.gamecenter.gamerecord.scrollview

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.daltedex.dialer.base.project.R
import com.daltedex.gamecenter.gamerecord.GameRecord

/**
 * What attaching a game record does for every kind of scrollable: marks and caches it, records
 * once it is laid out and in its parent (listening to a scrolling parent too), records again when
 * the page comes back, and forgets it when the page is destroyed.
 */
internal fun <T> attachRecord(lifecycleOwner: LifecycleOwner, scrollable: View, gameRecord: GameRecord<T>) {
    scrollable.setTag(R.id.is_game_record_attached, true)
    GameRecord.cache(scrollable, gameRecord)
    scrollable.post {
        GameRecord.getParentScrollable(scrollable)?.let { parent ->
            gameRecord.isParentScrollable = true
            GameRecord.attachParentScrollable(parent, scrollable, gameRecord)
        }
        GameRecord.recordIfNeed(scrollable, gameRecord)
    }
    lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> GameRecord.recordIfNeed(scrollable, gameRecord)
                Lifecycle.Event.ON_DESTROY -> {
                    source.lifecycle.removeObserver(this)
                    scrollable.setTag(R.id.is_game_record_attached, false)
                    GameRecord.destroy(scrollable)
                }
                else -> {
                }
            }
        }
    })
}
