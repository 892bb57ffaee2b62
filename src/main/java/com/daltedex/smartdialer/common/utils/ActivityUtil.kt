/*
 * Reports whether a Context's underlying Activity is finishing or destroyed, unwrapping
 * ContextWrapper layers recursively to find that Activity.
 */
package com.daltedex.smartdialer.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

object ActivityUtil {
    fun isActivityDestroyed(context: Context): Boolean {
        findActivity(context)?.let {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                it.isDestroyed || it.isFinishing
            } else {
                it.isFinishing
            }
        }
        // A context with no Activity behind it, such as an application context, counts as
        // destroyed, so callers skip their work.
        return true
    }

    private fun findActivity(context: Context): Activity? {
        if (context is Activity) {
            return context
        } else if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        return null
    }
}
