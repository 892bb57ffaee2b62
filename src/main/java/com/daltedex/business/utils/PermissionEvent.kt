/*
 * Offers a hook for a granted permission; its body does nothing.
 */
package com.daltedex.business.utils

object PermissionEvent {
    fun onPermissionGranted(permission: String) {
    }
}
