package com.daltedex.ezdist.util

import com.daltedex.base.tplog.TLog
import java.util.UUID

private val sessionId = UUID.randomUUID().toString()

/** One id for all the records of this run of the app. */
fun getSessionId(): String = sessionId

fun upgradeLog(tag: String, msg: String) = TLog.i(tag, msg)

/**
 * Reads "shown#max" into [shown, max]; a part that is missing or no number reads 0.
 */
fun getDisplayNumFromString(data: String?): IntArray {
    val parts = data.orEmpty().split("#")
    return intArrayOf(parts[0].toIntOrNull() ?: 0, parts.getOrNull(1)?.toIntOrNull() ?: 0)
}
