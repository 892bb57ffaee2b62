/*
 * Service whose creation records the app-wake statistic with source "2" and whether activities
 * already existed. The record is made before super.onCreate, so the parent's setup runs
 * afterwards.
 */
package com.daltedex.smartdialer.pull

import com.daltedex.dialer.base.baseutil.ActivityStack
import com.daltedex.dialer.base.stat.StatRecorder
import com.sdk.plus.EnhService

class GameCenterWakedService : EnhService() {

    override fun onCreate() {
        //唤醒app
        val before = ActivityStack.getInst().getActivityList().isNotEmpty()
        StatRecorder.record("path_app_wake",
            mutableMapOf("app_wake" to "2", "before" to before));

        super.onCreate()
    }

    companion object {
        const val BEFORE = "before"
        const val KEY = "app_wake"
        const val PATH = "path_app_wake"
    }
}
