package com.daltedex.smartdialer.gamecenter.util

import com.daltedex.dialer.base.stat.StatRecorder

/**
 * The seven-day login notices: what a notice of a day led to.
 */
object SevenDayLocalNoticeManager {
    @JvmStatic
    fun record(event: String, day: Int) = StatRecorder.record("path_seven_day_notice", mapOf("event" to event, "day" to day))
}
