/*
 * Deletes the preference key typed into etSpKeyDelete from UserPref on click, then gives the
 * button a background tint picked at random from activity.bgColor as visible feedback.
 */
package com.daltedex.smartdialer.debug

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.module_pixelpaint.util.RandomUtils
import com.game.matrix_luckygame.R

class DeleteKeyListener(private val button: Button, private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing view or null text becomes an empty key, which is still passed to deleteKey.
        val key = (activity.getView(R.id.etSpKeyDelete) as EditText?)?.text?.toString() ?: ""
        UserPref.deleteKey(key)
        button.backgroundTintList = ColorStateList.valueOf(activity.bgColor[RandomUtils.getInt(0, 8)].toInt())
    }
}
