/*
 * Switches the encryption SDK preference on each click and labels the button 开 or 关 from the
 * resulting status.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

/**
 * 类说明：切换加密库开关
 */
internal class EncryptSdkClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Defaults to true when the key is absent, so the first toggle stores false.
        val encrypt_sdk_open_switch = PrefUtil.getKeyBoolean("encrypt_sdk_open", true)
        PrefUtil.setKey("encrypt_sdk_open", !encrypt_sdk_open_switch)
        // The label comes from DaltedexUtils.encryptSdkOpen(), not from the raw preference.
        val status = if (DaltedexUtils.encryptSdkOpen()) "开" else "关"
        button.text = "Encrypt开关:$status"
    }

}
