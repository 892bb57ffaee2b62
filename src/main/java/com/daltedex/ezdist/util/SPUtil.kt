/*
 * Singleton over the private SharedPreferences file "ezdist". EzUpgradeClient keeps the last
 * offer's rule id here and reads each rule's display record from it. Every call fetches the file
 * again through the app.
 */
package com.daltedex.ezdist.util

import android.content.Context
import android.content.SharedPreferences
import com.daltedex.business.bbase

/**
 * The upgrade client's own store.
 */
class SPUtil private constructor() {
    companion object {
        private val INSTANCE = SPUtil()

        @JvmStatic
        fun getInstance(): SPUtil = INSTANCE
    }

    private fun prefs(): SharedPreferences = bbase.app().getSharedPreferences("ezdist", Context.MODE_PRIVATE)

    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = prefs().getInt(key, def)

    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    /**
     * Null when the key is absent, which EzUpgradeClient reads as no display limit reached.
     */
    fun getString(key: String): String? = prefs().getString(key, null)

    fun putString(key: String, value: String) = prefs().edit().putString(key, value).apply()
}
