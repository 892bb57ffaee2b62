package com.daltedex.smartdialer.thirdgame

import android.app.Activity

/**
 * Hears the running game: resumed, paused, exited, and a reward video watched for it.
 */
interface GameListener {
    fun onGameResumed(activity: Activity?, gameId: String?)

    fun onGamePaused(activity: Activity?, gameId: String?)

    fun onGameExited(activity: Activity?, gameId: String?)

    fun onVideoAdComplete(adType: String?, count: Int)
}
