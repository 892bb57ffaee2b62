/*
 * Gates debug logging on a flag so message lambdas run only when logging is on, which skips the
 * cost of building strings otherwise. Every method reads isDebugOpen at call time, then hands the
 * built text to TLog, or to android.util.Log when useSystemLog is true. One d overload takes the
 * flag as a parameter so a caller can force or silence output.
 */
package com.daltedex.dialer.base.baseutil

import android.util.Log
import com.daltedex.base.tplog.TLog

object LazyLog {

    @JvmStatic
    val isDebugOpen: Boolean
        @Suppress("DEPRECATED_IDENTITY_EQUALS")
        get() {
            // Logging stays on when no adapter is set: if BaseUtil.getAdapter throws
            // IllegalStateException, adapter stays null and the result is true; only an adapter
            // whose isDebugMode is false turns logging off.
            var adapter: BaseUtil.IAdapter? = null
            try {
                adapter = BaseUtil.getAdapter()
            } catch (e: IllegalStateException) {
                //ignore Adapter not set, IAdapter in app，throw IllegalStateException
            }

            return adapter === null || adapter.isDebugMode
        }

    @JvmStatic
    fun v(tag: String = "LazyLog", lazyMessage: () -> String) {
        if (isDebugOpen) {
            TLog.v(tag, "${lazyMessage()}")
        }
    }

    @JvmStatic
    fun v(tag: String = "LazyLog", useSystemLog: Boolean = false, lazyMessage: () -> String) {
        if (isDebugOpen) {
            when (useSystemLog) {
                true -> Log.v(tag, "${lazyMessage()}")
                false -> TLog.v(tag, "${lazyMessage()}")
            }

        }
    }

    @JvmStatic
    fun d(tag: String = "LazyLog", lazyMessage: () -> String) {
        if (isDebugOpen) {
            TLog.d(tag, "${lazyMessage()}")
        }
    }

    /**
     * enabled defaults to isDebugOpen, evaluated at each call; passing true logs even when debug
     * mode is off.
     */
    @JvmStatic
    fun d(enabled: Boolean = isDebugOpen, tag: String = "LazyLog", lazyMessage: () -> String) {
        if (enabled) {
            TLog.d(tag, "${lazyMessage()}")
        }
    }

    @JvmStatic
    fun d(tag: String = "LazyLog", useSystemLog: Boolean = false, lazyMessage: () -> String) {
        if (isDebugOpen) {
            when (useSystemLog) {
                true -> Log.d(tag, "${lazyMessage()}")
                false -> TLog.d(tag, "${lazyMessage()}")
            }
        }
    }

    @JvmStatic
    fun i(tag: String = "LazyLog", lazyMessage: () -> String) {
        if (isDebugOpen) {
            TLog.i(tag, "${lazyMessage()}")
        }
    }

    @JvmStatic
    fun i(tag: String = "LazyLog", useSystemLog: Boolean = false, lazyMessage: () -> String) {
        if (isDebugOpen) {
            when (useSystemLog) {
                true -> Log.i(tag, "${lazyMessage()}")
                false -> TLog.i(tag, "${lazyMessage()}")
            }

        }
    }

    @JvmStatic
    fun e(tag: String = "LazyLog", lazyMessage: () -> String) {
        if (isDebugOpen) {
            TLog.e(tag, "${lazyMessage()}")
        }
    }

    @JvmStatic
    fun e(tag: String = "LazyLog", useSystemLog: Boolean = false, lazyMessage: () -> String) {
        if (isDebugOpen) {
            when (useSystemLog) {
                true -> Log.e(tag, "${lazyMessage()}")
                false -> TLog.e(tag, "${lazyMessage()}")
            }

        }
    }

    /**
     * priority is passed to TLog.print unchanged; its default is 0.
     */
    @JvmStatic
    fun print(priority: Int = 0, tag: String = "LazyLog", lazyMessage: () -> String) {
        if (isDebugOpen) {
            TLog.print(priority, tag, "${lazyMessage()}")
        }
    }

    /**
     * Prints the throwable's stack trace through TLog, only in debug mode.
     */
    @JvmStatic
    fun print(e: Throwable?) {
        if (isDebugOpen) {
            TLog.printStackTrace(e)
        }
    }

    /**
     * Always uses the fixed tag LazyLog at info level.
     */
    @JvmStatic
    fun print(lazyMessage: () -> String) {
        if (isDebugOpen) {
            TLog.i("LazyLog", "${lazyMessage()}")
        }
    }

}
