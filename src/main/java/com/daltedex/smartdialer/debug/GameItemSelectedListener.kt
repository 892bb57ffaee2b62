/*
 * Logs the apkUrl of whichever adapter item the spinner or list reports as selected, at error
 * level under the cloud_test tag.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.AdapterView

import com.daltedex.base.tplog.TLog

class GameItemSelectedListener(private val adapter: DebugActivity.GameAdapter) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        TLog.e("cloud_test", "选择的游戏是" + adapter.getItem(position).apkUrl)
    }

    /**
     * A cleared selection is ignored.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
