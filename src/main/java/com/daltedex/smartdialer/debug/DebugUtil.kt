package com.daltedex.smartdialer.debug

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.daltedex.smartdialer.gamecenter.activity.CellLoadingActivity
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.qihoo360.replugin.RePlugin
import java.io.File

object DebugUtil {

    /**
     * Installs the game's package from the app's games folder on external storage (where a test
     * build is put, or a download left it) and starts the game; false when there is none or it
     * does not install or start.
     */
    @JvmStatic
    fun startDebugGame(activity: Activity, cell: GameBodyCell): Boolean {
        val path = CellLoadingActivity.DEFAULT_FILE_DIR + cell.apkName
        if (!File(path).isFile || !RePlugin.preload(RePlugin.install(path))) {
            return false
        }
        val intent = Intent()
        intent.component = ComponentName(cell.packageName, cell.launchMode)
        return RePlugin.startActivity(activity, intent)
    }
}
