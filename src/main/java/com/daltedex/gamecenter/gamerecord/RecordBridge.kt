package com.daltedex.gamecenter.gamerecord

import android.util.Log
import android.view.View

/**
 * Subclasses must supply data(); record() and recordContainers() are optional overrides.
 */
abstract class RecordBridge<T> {

    /**
     * This Main Data collector function.
     */
    abstract fun data(): List<T>?

    /**
     * Receives the collected data; the default implementation only logs its size.
     */
    open fun record(data: List<T>) {
        Log.d("GameRecord", "record:" + data.size)
    }

    /**
     * Views to record from; null by default.
     */
    open fun recordContainers(): List<View>? {
        return null
    }
}
