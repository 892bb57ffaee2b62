package com.daltedex.business

import android.content.Context
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.smartdialer.utils.ChannelCodeUtils
import com.eldedor.android.mediation.MediationManager

/**
 * The business layer's façade: the app, its channel, the account token it works with, its usage
 * records and its ad layer (carrack).
 */
object bbase {
    private var token: String? = null
    private val carrack = Carrack()

    class Carrack {
        val mediationManager = MediationManager()
    }

    object Usage {
        fun recordNoFireBase(path: String, values: Map<String, Any?>) = StatRecorder.record(path, values)
    }

    @JvmStatic
    fun app(): Context = BaseUtil.getAppContext()

    @JvmStatic
    fun getChannelCode(): String = ChannelCodeUtils.getChannelCode(app())

    @JvmStatic
    fun getToken(): String? = token

    @JvmStatic
    fun setToken(token: String?) {
        this.token = token
    }

    @JvmStatic
    fun usage(): Usage = Usage

    @JvmStatic
    fun carrack(): Carrack = carrack
}
