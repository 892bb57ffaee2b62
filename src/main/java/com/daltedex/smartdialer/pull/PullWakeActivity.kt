/*
 * Activity that records the app-wake statistic with source "1" on creation. This pairs with source
 * "2" from the service and "3" from the receiver, and the activity stack is read before
 * super.onCreate runs.
 */
package com.daltedex.smartdialer.pull

import android.os.Bundle
import com.daltedex.dialer.base.baseutil.ActivityStack
import com.daltedex.dialer.base.stat.StatRecorder
import com.sdk.plus.EnhActivity

class PullWakeActivity:EnhActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        //唤醒app
        val before = ActivityStack.getInst().getActivityList().isNotEmpty()
        StatRecorder.record("path_app_wake",
            mutableMapOf("app_wake" to "1", "before" to before));

        super.onCreate(savedInstanceState)

    }

    companion object {
        const val BEFORE = "before"
        const val KEY = "app_wake"
        const val PATH = "path_app_wake"
    }
}
