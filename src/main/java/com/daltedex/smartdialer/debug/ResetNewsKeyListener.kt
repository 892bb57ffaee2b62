/*
 * On click, sets a UserPref flag to false, calls activity.apply(), retints the button with a
 * random colour from bgColor and shows a short toast.
 */
package com.daltedex.smartdialer.debug

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.module_pixelpaint.util.RandomUtils

class ResetNewsKeyListener(private val button: TextView, private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The key is a fixed prefix plus DayUtil.format of the current time, so the entry reset
        // depends on when the click happens.
        UserPref.setKey("key_task_news_you_meng_showed_" + com.game.idiomhero.a.DayUtil.format(System.currentTimeMillis(), ""), false)
        activity.apply()
        button.backgroundTintList = ColorStateList.valueOf(activity.bgColor[RandomUtils.getInt(0, 8)].toInt())
        Toast.makeText(button.context, "", Toast.LENGTH_SHORT).show()
    }
}
