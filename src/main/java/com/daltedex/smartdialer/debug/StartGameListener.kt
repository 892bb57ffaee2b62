/*
 * Starts the game selected in gameSpinner through DebugUtil.startDebugGame and reports progress
 * and the outcome with toasts.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Spinner
import com.daltedex.module_pixelpaint.util.ToastUtil
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.game.matrix_luckygame.R

class StartGameListener(private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // No selection, a missing spinner or a selected item that is not a GameBodyCell only shows
        // a prompt to choose a game.
        if ((activity.getView(R.id.gameSpinner) as Spinner?)?.selectedItem == null || (activity.getView(R.id.gameSpinner) as Spinner?)?.selectedItem !is GameBodyCell) {
            ToastUtil.showToast(activity, "先选择一个游戏！！！")
        } else {
            ToastUtil.showToast(activity, "正在安装，请稍候...")
            // The Boolean result picks the toast, and a failure asks the user to check the apk and
            // storage permission.
            if (DebugUtil.startDebugGame(activity, (activity.getView(R.id.gameSpinner) as Spinner?)?.selectedItem as GameBodyCell)) {
                ToastUtil.showToast(activity, "启动成功！！！")
            } else {
                ToastUtil.showToast(activity, "启动失败，确定apk是否存在，和开启SD卡存储权限！")
            }
        }
    }
}
