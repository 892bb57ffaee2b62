package com.daltedex.ezdist

/**
 * The client of the upgrade service; it asks with the account's token.
 */
object EzUpgradeClient {
    private var token: String? = null

    fun setToken(token: String?) {
        this.token = token
    }
}
