package com.daltedex.ezdist

import com.daltedex.dialer.base.stat.StatRecorder

/**
 * Records the stages of an upgrade offer as the app's stats.
 */
object UpgradeUsageRecorder {
    const val PATH = "/ezdist/upgrade"

    @JvmStatic
    fun record(params: HashMap<String, Any?>) = StatRecorder.record(PATH, params)
}
