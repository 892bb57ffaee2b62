/*
 * Routes a tap on a game card to a launch path. dispatch checks the cell's status first: status 2
 * and 3 only show a toast. Any other status refreshes the cell's apk info, then either starts at
 * once (H5 or own games, or when both SD-card permissions are granted) or shows a permission
 * dialog from a live FragmentActivity and starts from its grant callback. startGame sends droid
 * games to their detail page and the rest to doStart, which stores the start mode, source and page
 * in prefs, launches non-H5 games through GameCellUtil and records a click stat. start skips the
 * detail page and launches droid games directly.
 */
package com.daltedex.smartdialer.gamelogic

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.daltedex.dialer.base.baseutil.ActivityStack
import com.daltedex.dialer.base.framework.thread.OnNext
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.permission.checker.PermissionUtil
import com.daltedex.smartdialer.download.GameCellUtil
import com.daltedex.smartdialer.gamecenter.activity.GameDetailActivity
import com.daltedex.smartdialer.gamecenter.fragment.SDCardPermissionDialogFragment
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.presenter.DroidApkManager
import com.daltedex.smartdialer.home.recommend.RecentPlay
import com.daltedex.smartdialer.thirdgame.universal.UniversalFloatManager
import com.daltedex.smartdialer.usage.StatRecorder
import com.game.matrix_luckygame.R
import rx.Subscription

object GameStart {
    @JvmStatic
    fun dispatch(context: Context, gameData: GameBodyCell, page: String, where: String, next: OnNext? = null): Subscription? {
        return dispatch(context, gameData, "0", page, where, next)
    }

    @JvmStatic
    fun dispatch(context: Context, gameData: GameBodyCell, startMode: String, page: String, where: String, next: OnNext? = null): Subscription? {
        // Stays null for toasts, for droid games and while the permission dialog is shown; in the
        // dialog case the later subscription reaches the caller only through next.
        var subscription: Subscription? = null
        when (gameData.status) {
            2 -> ToastUtil.showMessage(context, context.getString(R.string.home_game_click_coming_toast))
            3 -> ToastUtil.showMessage(context, context.getString(R.string.home_game_click_upgrade_toast))
            else -> {
                // Done for every status other than 2 and 3, before any permission check.
                GameCellUtil.updateGameEzApkInfo(gameData)
                // H5 and own games skip the SD-card check entirely.
                if (gameData.isH5Game || gameData.isOwnGame) {
                    subscription = startGame(context, gameData, startMode, page, where)
                } else if (hasSDCardPermission()) {
                    subscription = startGame(context, gameData, startMode, page, where)
                } else if (context is FragmentActivity && ContextUtil.activityIsAlive(context)) {
                    // The dialog gets the trial-game message only for trial games, an empty
                    // message otherwise.
                    val fragment = SDCardPermissionDialogFragment.newInstance(
                            if (gameData.isTrialGame) "首次打开试玩福利需要SD卡权限方能流畅运行，首次开启后将获得1000金币奖励，请您允许开启权限" else "",
                            object : SDCardPermissionDialogFragment.ISDCardPermissionDialogListener {
                                override fun onPermissionGranted() {
                                    // Runs after dispatch has returned, so this assignment cannot
                                    // change the value already returned; next is the only way the
                                    // caller receives it.
                                    subscription = startGame(context, gameData, startMode, page, where)
                                    next?.next(subscription)
                                }

                                override fun isConfirmNoPermission(): Boolean {
                                    return true
                                }
                            })
                    // commitAllowingStateLoss lets the dialog be added even after the activity's
                    // state was saved.
                    context.supportFragmentManager.beginTransaction().add(fragment, "SDCardPermissionDialogFragment").commitAllowingStateLoss()
                }
            }
        }
        return subscription
    }

    @JvmStatic
    private fun startGame(context: Context, cell: GameBodyCell, startMode: String, page: String, where: String): Subscription? {
        // Droid games open GameDetailActivity instead of launching, so no subscription is
        // produced.
        if (cell.isDroidGame) {
            startDroidGameDetail(context, cell, page, where)
            return null
        }
        return doStart(context, cell, startMode, page, where)
    }

    @JvmStatic
    fun start(context: Context, gameData: GameBodyCell, startMode: String, page: String, where: String): Subscription? =
        if (gameData.isDroidGame) {
            startDroidGame(context, gameData, startMode, page, where)
            RecentPlay.played(gameData)
            null
        } else {
            doStart(context, gameData, startMode, page, where)
        }

    private fun startDroidGameDetail(context: Context, cell: GameBodyCell, page: String, where: String) {
        GameDetailActivity.start(context, cell, page, where)
        val map = HashMap<String, Any>()
        map["event"] = "3rd_game_detail"
        map["gamename"] = cell.apkTitle
        map["source"] = where
        StatRecorder.record("path_3rd_game_detail", map)
    }

    private fun startDroidGame(context: Context, cell: GameBodyCell, startMode: String, page: String, where: String) {
        // Same three pref keys doStart writes, so readers see the latest launch on either path.
        PrefUtil.setKey("start_game_mode", startMode)
        PrefUtil.setKey("start_game_where_from", where)
        PrefUtil.setKey("start_game_page_from", page)
        UniversalFloatManager.preStart(cell)
        DroidApkManager.startDroidGame(context, cell)
    }

    @JvmStatic
    private fun doStart(context: Context, cell: GameBodyCell, startMode: String, page: String, where: String): Subscription? {
        PrefUtil.setKey("start_game_mode", startMode)
        PrefUtil.setKey("start_game_where_from", where)
        PrefUtil.setKey("start_game_page_from", page)
        var subscription: Subscription? = null
        // The measured time covers only the native start call and the recent-play update.
        val start = System.currentTimeMillis()
        // H5 games launch nothing here; only the prefs and the click stat are written.
        if (!cell.isH5Game) {
            // Trial games skip preStart but still launch and are recorded in recent play.
            if (!cell.isTrialGame) {
                UniversalFloatManager.preStart(cell)
            }
            subscription = startNativeGame(context, cell)
            RecentPlay.played(cell)
        }
        val map = HashMap<String, Any>()
        map["event"] = "game_card_entry_click"
        map["game"] = cell.packageName
        map["time"] = System.currentTimeMillis() - start
        StatRecorder.record("path_silent_download", map)
        return subscription
    }

    private fun startNativeGame(context: Context, cell: GameBodyCell): Subscription? {
        // A non-Activity context falls back to the top activity from ActivityStack.
        return if (context is Activity) {
            GameCellUtil.onGameCellClicked(context, cell)
        } else {
            GameCellUtil.onGameCellClicked(ActivityStack.getInst().currActivity(), cell)
        }
    }

    @JvmStatic
    private fun hasSDCardPermission(): Boolean {
        // Needs sdCardPermission to hold at least two entries, and both must be granted.
        return PermissionUtil.isPermissionGranted(SDCardPermissionDialogFragment.sdCardPermission[0])
                && PermissionUtil.isPermissionGranted(SDCardPermissionDialogFragment.sdCardPermission[1])
    }
}
