package com.daltedex.smartdialer.gamecenter.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that survives an adapter changed under a running layout: the
 * inconsistency RecyclerView then throws is logged and the layout retried on the next pass.
 */
class FixLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            com.daltedex.base.tplog.TLog.printStackTrace(e)
        }
    }
}
