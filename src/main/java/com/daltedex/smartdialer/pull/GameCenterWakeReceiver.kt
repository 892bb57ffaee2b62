/*
 * Wake-result receiver that records an app-wake statistic with source "3". It also notes whether
 * any activity was already open when the wake arrived, and it ignores the client-id callback.
 */
package com.daltedex.smartdialer.pull

import android.content.Context
import android.content.Intent
import com.daltedex.dialer.base.baseutil.ActivityStack
import com.daltedex.dialer.base.stat.StatRecorder
import com.sdk.plus.WakedResultReceiver

class GameCenterWakeReceiver : WakedResultReceiver() {

    public override fun onWaked(context: Context?, wakedIntent: Intent?) {
        // True when the activity stack is non-empty, meaning the app already had screens before
        // this wake.
        val before = ActivityStack.getInst().getActivityList().isNotEmpty()
        StatRecorder.record("path_app_wake",
            mutableMapOf("app_wake" to "3", "before" to before));
    }

    public override fun onReceivedCid(cid: String?) {
    }

    companion object {
        const val BEFORE = "before"
        const val KEY = "app_wake"
        const val PATH = "path_app_wake"
    }
}
